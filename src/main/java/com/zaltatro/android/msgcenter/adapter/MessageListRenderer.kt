package com.zaltatro.android.msgcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.msgcenter4.MsgCenterEntity

/**
 * The message list renderer: rows of MessageListAdapter (title and message). With an item layout
 * (the aggregate style's item_message_list_aggregate) each row is placed in that layout's frame;
 * without one (0) the plain rows are shown.
 */
class MessageListRenderer @JvmOverloads constructor(
    @LayoutRes private val itemLayoutRes: Int = 0
) : VmAggregateListRenderer {

    private var recyclerView: RecyclerView? = null
    private var adapter: MessageListAdapter? = null

    override fun attach(
        recyclerView: RecyclerView,
        context: Context,
        listener: VmAggregateListRenderer.OnMessageClickListener
    ) {
        val listAdapter = if (itemLayoutRes != 0) FramedAdapter(context, itemLayoutRes) else MessageListAdapter(context)
        listAdapter.setOnItemClickListener { item, _ -> listener.onMessageClick(item) }
        this.adapter = listAdapter
        this.recyclerView = recyclerView
        recyclerView.adapter = listAdapter
    }

    override fun submitList(list: List<MsgCenterEntity>) {
        adapter?.setItems(list)
    }

    override fun release() {
        adapter?.setOnItemClickListener(null)
        recyclerView?.adapter = null
        adapter = null
        recyclerView = null
    }

    /** MessageListAdapter whose rows sit inside the inflated item layout. */
    private class FramedAdapter(context: Context, @LayoutRes private val layoutRes: Int) :
        MessageListAdapter(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            val frame = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false) as ViewGroup
            frame.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            frame.addView(holder.itemView)
            return ItemHolder(frame, holder.title, holder.message)
        }
    }
}
