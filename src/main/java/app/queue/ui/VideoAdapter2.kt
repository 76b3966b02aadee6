/*
 * Shows liked videos as VmCommonVideoItemView rows, followed by one extra loading row while more
 * data is being loaded. The list is replaced with submitList or extended with appendItems.
 * setLoadState toggles the loading row and tells RecyclerView exactly what changed at index
 * items.size. The footer shows only when both hasMore and isLoadingMore are true, and the count
 * leaves it out when the list is empty. Clicks on a row or on its more button are forwarded to the
 * callbacks set through the setters.
 */
package app.queue.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.common.widget.KG11CommLoadingView
import com.norratra.cylevel.widget.video.VmCommonVideoItemView

import app.favorite.list.LikedVideoItem
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds

class VideoAdapter2 : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_VIDEO = 0
        private const val VIEW_TYPE_LOAD_MORE = 1
    }

    /**
     * Only data rows are stored here. The loading row is virtual and sits at index items.size.
     */
    private val items = mutableListOf<LikedVideoItem>()
    private var hasMore: Boolean = false
    private var isLoadingMore: Boolean = false
    var itemClickListener: ((LikedVideoItem) -> Unit)? = null
        private set
    var moreClickListener: ((LikedVideoItem) -> Unit)? = null
        private set

    fun setOnItemClickListener(listener: ((LikedVideoItem) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnMoreClickListener(listener: ((LikedVideoItem) -> Unit)?) {
        moreClickListener = listener
    }

    /**
     * Replaces all rows and redraws everything. The loading row follows the current flags and is
     * not touched here.
     */
    fun submitList(newItems: List<LikedVideoItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Inserted rows start at the old size, so a visible loading row is pushed below them. For
     * example, with 10 rows plus the footer, appending 5 inserts rows 10 to 14 and moves the
     * footer to 15.
     */
    fun appendItems(newItems: List<LikedVideoItem>) {
        if (newItems.isEmpty()) {
            return
        }
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /**
     * Compares footer visibility before and after the update. The footer's index is items.size in
     * both states, so one notify call is enough. For example, with 10 rows, flags going from off
     * to on call notifyItemInserted(10) and the count becomes 11. When the flags are on both
     * before and after, notifyItemChanged(10) rebinds the loading row.
     */
    fun setLoadState(hasMore: Boolean, isLoadingMore: Boolean) {
        val before = shouldShowLoadMore()
        this.hasMore = hasMore
        this.isLoadingMore = isLoadingMore
        val after = shouldShowLoadMore()
        val position = items.size
        when {
            before && !after -> notifyItemRemoved(position)
            !before && after -> notifyItemInserted(position)
            before && after -> notifyItemChanged(position)
            else -> Unit
        }
    }

    fun getHasMore(): Boolean = hasMore

    fun isLoadingMore(): Boolean = isLoadingMore

    override fun getItemCount(): Int {
        // An empty list reports zero rows even when both loading flags are set.
        if (items.isEmpty()) {
            return items.size
        }
        return if (shouldShowLoadMore()) {
            items.size + 1
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The index equal to items.size exists only while the footer is shown.
        return if (shouldShowLoadMore() && position == items.size) {
            VIEW_TYPE_LOAD_MORE
        } else {
            VIEW_TYPE_VIDEO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.itemLoadMore, parent, false)
            return LoadingViewHolder(view)
        }
        val context = parent.context
        val itemView = VmCommonVideoItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        return VideoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The loading row never reads items, which matters because its position equals items.size.
        if (holder is LoadingViewHolder) {
            holder.bindLoading()
            return
        }
        (holder as? VideoViewHolder)?.bind(items[position])
    }

    fun getDataCount(): Int = items.size

    /**
     * Returns each item's video id, in list order.
     */
    fun getItemNames(): List<String> = items.map { it.getVideoId() }

    private fun shouldShowLoadMore(): Boolean {
        // Both flags must hold, so hasMore alone does not show the footer.
        return hasMore && isLoadingMore
    }

    inner class VideoViewHolder(
        private val videoItemView: VmCommonVideoItemView
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(videoItemView) {

        fun bind(item: LikedVideoItem) {
            videoItemView.bind(item.toSummary())
            // The callbacks are reassigned on each bind, so a recycled view forwards clicks for
            // its current item. The adapter callback is read at click time.
            videoItemView.onItemClickListener = {
                itemClickListener?.invoke(item)
            }
            videoItemView.onMoreClickListener = {
                moreClickListener?.invoke(item)
            }
        }
    }

    inner class LoadingViewHolder(
        itemView: View
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        private val loadingView: KG11CommLoadingView = itemView.findViewById(ViewIds.loadingView)

        init {
            // Applied once, when the holder is created, not on each bind.
            loadingView.setType(3)
        }

        fun bindLoading() {
            // Re-checks the same condition as shouldShowLoadMore. A rebind after the flags change
            // therefore either shows the indicator and restarts its loading, or hides it and ends
            // the loading.
            if (hasMore && isLoadingMore) {
                loadingView.visibility = View.VISIBLE
                loadingView.restartLoading()
            } else {
                loadingView.visibility = View.GONE
                loadingView.endLoading()
            }
        }
    }
}
