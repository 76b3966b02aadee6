/*
 * Shows two RecyclerView adapters as one list, with all header items first and all content items
 * after them. A position below the header's item count goes to the header adapter unchanged. Any
 * other position goes to the content adapter after subtracting that count. Change notifications
 * from both inner adapters are forwarded with the same shift. Recycle callbacks are routed by
 * holder class, not by position.
 */
package app.msgcenter.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.msgcenter.adapter.VmMessageCategoryHeaderAdapter

// View types are offset by 1000 (header) and 2000 (content) so the two adapters' types don't collide.
class HeaderContentAdapter(header: RecyclerView.Adapter<*>, content: RecyclerView.Adapter<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * The unchecked cast lets holders of any type be passed straight to the inner adapter's
     * methods.
     */
    private val header: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        header as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val content: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        content as RecyclerView.Adapter<RecyclerView.ViewHolder>

    override fun getItemCount(): Int {
        return header.getItemCount() + content.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        val headerCount = header.getItemCount()
        // With 3 header items, position 5 becomes content position 2, and its view type is the
        // content type plus 2000.
        return if (position < headerCount) header.getItemViewType(position) + 1000 else content.getItemViewType(
            position - headerCount
        ) + 2000
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerCount = header.getItemCount()
        if (position < headerCount) {
            header.onBindViewHolder(holder, position)
        } else {
            content.onBindViewHolder(holder, position - headerCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types of 2000 or more go to content after subtracting 2000; all others go to header
        // after subtracting 1000.
        return if (viewType >= 2000) content.onCreateViewHolder(
            parent,
            viewType - 2000
        ) else header.onCreateViewHolder(parent, viewType - 1000)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        // Only CategoryViewHolder instances count as header holders; every other holder goes to
        // content.
        return if (holder is VmMessageCategoryHeaderAdapter.CategoryViewHolder) header.onFailedToRecycleView(
            holder
        ) else content.onFailedToRecycleView(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is VmMessageCategoryHeaderAdapter.CategoryViewHolder) {
            header.onViewRecycled(holder)
        } else {
            content.onViewRecycled(holder)
        }
    }

    /**
     * Registered at construction, so every later change in either inner adapter reaches this
     * adapter's observers.
     */
    init {
        header.registerAdapterDataObserver(ForwardingObserver(true))
        content.registerAdapterDataObserver(ForwardingObserver(false))
    }

    private inner class ForwardingObserver(private val isHeader: Boolean) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(offset + positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            notifyItemRangeChanged(offset + positionStart, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(offset + positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(offset + positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // A single-item move is shifted and forwarded as is; a multi-item move is sent as a
            // full refresh, since notifyItemMoved describes one item.
            if (itemCount == 1) {
                notifyItemMoved(offset + fromPosition, offset + toPosition)
            } else {
                notifyDataSetChanged()
            }
        }

        /**
         * Read again on every notification, so content positions follow the header's current size.
         * For example, with 2 header items, content inserting at 0 is reported as an insert at 2.
         */
        private val offset: Int
            get() = if (isHeader) 0 else header.getItemCount()
    }
}
