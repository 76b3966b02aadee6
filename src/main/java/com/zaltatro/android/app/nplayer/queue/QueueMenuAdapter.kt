/*
 * Shows queue menu entries, each sized to a quarter of the screen width, and reports taps with the
 * entry and its current adapter position. setData swaps the list and refreshes the whole view.
 * Each view holder binds an icon and a title and installs its own click handler.
 */
package com.zaltatro.android.app.nplayer.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.R
import playqueue.MenuItem

class QueueMenuAdapter : RecyclerView.Adapter<QueueMenuAdapter.QueueMenuViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: MenuItem)
    }

    private val items = mutableListOf<MenuItem>()
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: QueueMenuViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_queue_menu, parent, false)
        val layoutParams = view.layoutParams
        // On a 1080px-wide screen each entry is 270px wide, so four fit across; the parent's own
        // width is not used.
        layoutParams.width = parent.context.resources.displayMetrics.widthPixels / 4
        view.layoutParams = layoutParams
        return QueueMenuViewHolder(view)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * A null list is ignored and keeps the current entries, while an empty list clears them.
     */
    fun setData(dataList: List<MenuItem>?) {
        if (dataList != null) {
            items.clear()
            items.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Inner, so the click handler reads the adapter's listener at tap time and a listener set
     * after binding still receives clicks.
     */
    inner class QueueMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playerController: ImageView = itemView.findViewById(R.ViewIdResources.iv_menu_icon)
        private val textView: TextView = itemView.findViewById(R.ViewIdResources.tv_menu_text)

        fun bind(item: MenuItem) {
            playerController.setImageResource(item.iconRes())
            textView.text = item.title()
            itemView.setOnClickListener {
                // The position is looked up at tap time; NO_POSITION, seen while the row is being
                // removed or laid out, drops the click.
                val adapterPosition = adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(adapterPosition, item)
                }
            }
        }
    }
}
