package com.zaltatro.android.msgcenter.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.msgcenter4.MsgCenterEntity

/**
 * Shows the message list of an aggregate message page (VmAggregateMessageFragment) in its
 * RecyclerView; VmAggregateListRendererFactory makes one per list style.
 */
interface VmAggregateListRenderer {

    /** A tap on a message row. */
    fun interface OnMessageClickListener {
        fun onMessageClick(entity: MsgCenterEntity)
    }

    /** Sets the renderer's adapter on the list; taps go to the listener. */
    fun attach(recyclerView: RecyclerView, context: Context, listener: OnMessageClickListener)

    /** Shows these messages (the whole list, in order). */
    fun submitList(list: List<MsgCenterEntity>)

    /** Takes the adapter off the list and drops the listener. */
    fun release()
}
