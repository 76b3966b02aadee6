/*
 * Shows RecentVideoItem rows with an optional loading footer for a list that grows page by page at
 * its end. Callers replace the data with submitList, append pages with addItems and report paging
 * progress through updateLoadState. The footer row exists only while both hasMore and
 * isLoadingMore are true. Video rows forward clicks and more-clicks to listeners held on the
 * adapter.
 */
package app.queue.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.common.widget.KG11CommLoadingView
import com.norratra.cylevel.widget.video.VmCommonVideoItemView

import app.favorite.list.RecentVideoItem
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds

class VideoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<RecentVideoItem>()
    private var hasMore: Boolean = false
    private var isLoadingMore: Boolean = false
    private var moreClickListener: ((RecentVideoItem) -> Unit)? = null
    private var itemClickListener: ((RecentVideoItem) -> Unit)? = null

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * The footer is the single position right after the last data item, e.g. with 20 items it is
     * position 20.
     */
    override fun getItemViewType(position: Int): Int =
        if (shouldShowLoadingFooter() && position == items.size) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM

    /**
     * With no data items no footer row is counted, even while loading; otherwise the footer adds
     * one row, e.g. 20 items plus the footer gives 21.
     */
    override fun getItemCount(): Int =
        if (items.isEmpty() || !shouldShowLoadingFooter()) items.size else items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_LOADING) {
            LoadingHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.mv_list_loading_item, parent, false))
        } else {
            VideoHolder(VmCommonVideoItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoHolder -> holder.bind(items[position])
            is LoadingHolder -> holder.updateLoading()
        }
    }

    /**
     * Listeners are looked up when the click happens, so setting them after binding still takes
     * effect.
     */
    inner class VideoHolder(private val videoItemView: VmCommonVideoItemView) : RecyclerView.ViewHolder(videoItemView) {
        fun bind(item: RecentVideoItem) {
            videoItemView.bind(item.toSummary())
            videoItemView.onItemClickListener = {
                itemClickListener?.invoke(item)
            }
            videoItemView.onMoreClickListener = {
                moreClickListener?.invoke(item)
            }
        }
    }

    inner class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loadingView = itemView.findViewById<KG11CommLoadingView>(ViewIds.loading_view)

        init {
            loadingView.setType(3)
        }

        /**
         * Reads the adapter's current flags at bind time; the notifyItemChanged sent by
         * updateLoadState triggers this rebind.
         */
        fun updateLoading() {
            if (hasMore && isLoadingMore) {
                loadingView.visibility = View.VISIBLE
                loadingView.restartLoading()
            } else {
                loadingView.visibility = View.GONE
                loadingView.endLoading()
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row. It leaves the paging flags as they are, so
     * callers set those through updateLoadState.
     */
    fun submitList(list: List<RecentVideoItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current data, and an empty page sends no event. The insert range starts at
     * the old size, e.g. 20 items plus 10 new gives inserts at positions 20 to 29.
     */
    fun addItems(list: List<RecentVideoItem>) {
        if (list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Compares footer visibility before and after the new flags so that only the matching remove,
     * insert or change event is sent; if the footer stays hidden, nothing is notified.
     */
    fun updateLoadState(newHasMore: Boolean, newIsLoadingMore: Boolean) {
        val before = shouldShowLoadingFooter()
        this.hasMore = newHasMore
        this.isLoadingMore = newIsLoadingMore
        val after = shouldShowLoadingFooter()

        // The footer row sits right after the data items
        val dataCount = items.size
        when {
            before && !after -> notifyItemRemoved(dataCount)
            !before && after -> notifyItemInserted(dataCount)
            before && after -> notifyItemChanged(dataCount)
        }
    }

    private fun shouldShowLoadingFooter(): Boolean = hasMore && isLoadingMore

    fun hasMore(): Boolean = hasMore
    fun isLoadingMore(): Boolean = isLoadingMore
    fun getDataSize(): Int = items.size
    fun setItemClickListener(listener: ((RecentVideoItem) -> Unit)?) {
        itemClickListener = listener
    }
    fun setMoreClickListener(listener: ((RecentVideoItem) -> Unit)?) {
        moreClickListener = listener
    }
    fun getItemClickListener() = itemClickListener
    fun getMoreClickListener() = moreClickListener
}
