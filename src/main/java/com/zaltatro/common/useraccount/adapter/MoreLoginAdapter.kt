/*
 * Shows further login methods as rows of an icon and a title, one ThirdLoginViewV3.LoginEntry per
 * row. There is a single view type: onCreateDataViewHolder inflates one item layout, and each
 * holder's refresh fills it from the entry and binds a click listener that passes that entry to
 * the OnItemClickListener set through setOnItemClickListener4. In elder mode, large text is
 * applied to each row after it is bound.
 */
package com.zaltatro.common.useraccount.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.app.ThirdLoginViewV3
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import app.elder.ElderModeUtils

class MoreLoginAdapter(private val context: Context) :
    AbstractKGRecyclerAdapter<ThirdLoginViewV3.LoginEntry>() {

    interface OnItemClickListener {
        fun onItemClick(data: ThirdLoginViewV3.LoginEntry)
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener4(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun onBindDataViewHolder(holder: KGRecyclerView.ViewHolder<*>?, position: Int) {
        if (holder is MoreLoginViewHolder) {

            // Positions index straight into getItems(), since this adapter adds no extra rows.
            holder.refresh(getItems()[position], position)
            if (ElderModeUtils.isElderModeEnabled()) {
                ElderModeUtils.applyLargeText(holder.itemView)
            }

        }
    }

    override fun onCreateDataViewHolder(viewGroup: ViewGroup?, type: Int): KGRecyclerView.ViewHolder<*> {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.kg_more_login_dialog_item, viewGroup, false)
        return MoreLoginViewHolder(view)
    }

    inner class MoreLoginViewHolder(itemView: View) : KGRecyclerView.ViewHolder<ThirdLoginViewV3.LoginEntry>(itemView) {
        private val titleText = itemView.findViewById<TextView>(R.id.more_login_title)
        private val rootLayout = itemView.findViewById<View>(R.id.cl_login_root)
        private val iconImage = itemView.findViewById<ImageView>(R.id.more_login_icon)
        override fun refresh(data: ThirdLoginViewV3.LoginEntry, position: Int) {
            
            // Rebound on each refresh so that a recycled row reports the entry it now shows.
            itemView.setOnClickListener {
                itemClickListener?.onItemClick(data)
            }
            iconImage.setImageResource(data.iconResId)

            // Only the entry labelled "weibo" is tinted; SRC_IN keeps the icon's shape and fills
            // it with the given colour.
            if (data.label == "weibo") {
                iconImage.setColorFilter(
                    Color.parseColor("#EC264C"),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
            // The title comes from a string resource id on the entry, not from a literal string.
            titleText.setText(data.textResId)
            bindExtras()
        }

        fun bindExtras() {
            // Nothing extra to bind.
        }
    }
}
