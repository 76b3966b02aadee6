package com.zaltatro.android.msgcenter.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The message categories' header of the message list (the header half of HeaderContentAdapter):
 * the holder type its rows are built on, by which HeaderContentAdapter routes a holder back to it.
 */
class VmMessageCategoryHeaderAdapter {
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
