/*
 * Shows singer search results in a RecyclerView: one row per SingerUiModel, then a footer that
 * either spins a loading indicator or only pads the list by a bottom inset. setData replaces the
 * whole list and redraws everything, while setBottomInset rebinds just the footer. Rows receive
 * the keyword for highlighting and both click callbacks through SingerViewHolder; the footer view
 * comes from the companion factory.
 */
package app.search.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.view.dpToPxInt
import app.common.view.dpToPxIntView
import app.search.model.SingerUiModel
import com.zaltatro.common.widget.KG11CommLoadingView

class SingerListAdapter(
    private val onClick: (SingerUiModel) -> Unit,
    private val onFollowClick: (SingerUiModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<SingerUiModel>()
    private var keyword = ""
    private var hasMore = false
    private var bottomInset = 0 // 底部安全距离

    /**
     * The footer exists when there are rows or more pages are pending: no rows with hasMore false
     * gives a count of 0, while 3 rows with hasMore false give 4 items, the last being a bare
     * inset spacer.
     */
    private fun showFooter(): Boolean = items.isNotEmpty() || hasMore

    override fun getItemCount(): Int = items.size + if (showFooter()) 1 else 0 // 加载显示尾部项

    /**
     * Type 1 is only the footer, which always sits at index items.size.
     */
    override fun getItemViewType(position: Int): Int = // 数据/加载
        if (position < items.size) 0 else 1

    fun setData(items: List<SingerUiModel>, hasMore: Boolean, keyword: String, bottomInset: Int) {
        this.items.clear()
        this.items.addAll(items)
        this.keyword = keyword
        this.hasMore = hasMore
        this.bottomInset = bottomInset
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1：加载尾部
        return if (viewType == 1) {
            LoadingFooterHolder(LoadingFooterFactory.buildLoadingFooter(parent))
        } else {
            SingerViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SingerViewHolder -> holder.bind(items[position], keyword, onClick, onFollowClick)
            is LoadingFooterHolder -> holder.bind(hasMore, bottomInset)
        }
    }

    fun setBottomInset(newInset: Int) {
        // Equal values return early, so no needless footer rebind happens.
        if (bottomInset == newInset) return
        bottomInset = newInset
        if (showFooter()) {
            // The footer's adapter position is items.size, so only it rebinds with the new inset.
            notifyItemChanged(items.size)
        }
    }

    // holder
    private class LoadingFooterHolder(
        private val root: FrameLayout
    ) : RecyclerView.ViewHolder(root) {
        // 加载+底部安全距离
        fun bind(hasMore: Boolean, bottomInset: Int) {
            val loadingHeight = root.dpToPxIntView(if (hasMore) 50 else 0) // 有更多：50
            // With hasMore true and a 34 px inset the footer is 50 dp in px plus 34; with hasMore
            // false it is just 34.
            val totalHeight = loadingHeight + bottomInset
            val layoutParams = root.layoutParams as? RecyclerView.LayoutParams
            // Params are reassigned only when the height differs, since assigning them requests a
            // new layout.
            if (layoutParams != null && layoutParams.height != totalHeight) {
                layoutParams.height = totalHeight
                root.layoutParams = layoutParams
            }
            val loadingView = root.getChildAt(0) as? KG11CommLoadingView
            // With nothing more to load, the spinner is hidden and its animation ended, leaving
            // only the inset space.
            loadingView?.visibility = if (hasMore) View.VISIBLE else View.GONE
            if (hasMore) {
                loadingView?.restartLoading()
            } else {
                loadingView?.endLoading()
            }
        }
    }

    companion object LoadingFooterFactory {
        // 加载布局
        private fun buildLoadingFooter(parent: ViewGroup): FrameLayout {
            val context = parent.context
            val footer = FrameLayout(context).apply {
                clipChildren = false
                clipToPadding = false
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    0
                )
            }
            val loadingView = KG11CommLoadingView(context).apply {
                setType(3)
            }
            val size = context.dpToPxInt(50)
            footer.addView(
                loadingView,
                FrameLayout.LayoutParams(
                    size,
                    size,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                )
            )
            return footer
        }
    }

}
