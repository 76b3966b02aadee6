/*
 * Shows a list of queue menu entries, each with an icon, a title, an optional subtitle and a "New"
 * badge, and reports taps through an optional listener. setData replaces the list and redraws
 * everything. Each item's width is set in two places. When creating a view, the width is a fifth
 * of the screen, but only if ControlDialog reports no positive width. When binding, it becomes a
 * sixth of that dialog width, with a minimum size. A payload of "subtitle" alone refreshes just
 * the subtitle text.
 */
package com.norratra.cylevel.mediaqueue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.queue.MenuLayouts
import app.queue.MenuViewIds
import app.queue.QueueMenuItem
import app.ui.dpToPxInt
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.utils.SystemUtils

class QueueMenuAdapter : RecyclerView.Adapter<QueueMenuAdapter.ItemViewHolder>() {
    
    /**
     * Null means taps are ignored. ItemViewHolder is an inner class so its click handler can read
     * this field at click time.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private val items = mutableListOf<QueueMenuItem>()
    
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, item: QueueMenuItem)
    }
    
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }
    
    /**
     * A null list is ignored and the current items stay. A non-null list replaces every item and
     * triggers a full redraw.
     */
    fun setData(dataList: List<QueueMenuItem>?) {
        if (dataList != null) {
            items.clear()
            items.addAll(dataList)
            notifyDataSetChanged()
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(MenuLayouts.menuItem, parent, false)
        
        // 动态设置item宽度：屏幕宽度的1/5
        val dialogWidth = ControlDialog.getDialogWidth("D_DIALOG_KEY")
        // Fallback width only. When the dialog width is positive, onBindViewHolder sets the width
        // instead. For example, a 1080px-wide screen gives 216px.
        if (dialogWidth <= 0) {
            // 如果获取不到dialog宽度，使用备用方案
            val layoutParams = view.layoutParams
            layoutParams.width = parent.context.resources.displayMetrics.widthPixels / 5
            view.layoutParams = layoutParams
        }
        
        return ItemViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
        
        val dialogWidth = ControlDialog.getDialogWidth("D_DIALOG_KEY")
        // Width is max(dialogWidth / 6, minimum). For example, a 1200px dialog gives 200px, unless
        // the converted 67 or 75 dp minimum is larger.
        if (dialogWidth > 0) {
            val layoutParams = holder.itemView.layoutParams
            val minItemWidth = (if (SystemUtils.isFoldScreen()) 67 else 75).dpToPxInt()
            val calculatedWidth = dialogWidth / 6
            layoutParams.width = if (calculatedWidth >= minItemWidth) calculatedWidth else minItemWidth
            holder.itemView.layoutParams = layoutParams
            // Fold screens also get 6 dp of horizontal padding, but only inside this
            // positive-width branch.
            if(SystemUtils.isFoldScreen()){
                holder.itemView.setPadding(6.dpToPxInt(),0,6.dpToPxInt(),0)
            }
        }
    }
    
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Every payload must equal "subtitle" for the cheap update. Any other payload, or none at
        // all, falls back to a full bind, which also resizes the item.
        if (payloads.isNotEmpty()) {
            // 只更新指定的payload内容
            val shouldUpdate = payloads.all { it == "subtitle" }
            
            if (shouldUpdate) {
                holder.setSubtitle(items[position].subtitle)
            } else {
                onBindViewHolder(holder, position)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int = items.size
    
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(MenuViewIds.ivIcon)
        private val titleView: TextView = itemView.findViewById(MenuViewIds.tvTitle)
        private val subtitleView: TextView = itemView.findViewById(MenuViewIds.tvSubtitle)
        private val badgeView: TextView = itemView.findViewById(MenuViewIds.tvBadge)
        
        fun bind(item: QueueMenuItem) {
            // 绑定图标
            iconView.setImageResource(item.iconRes)
            
            // 绑定文字
            titleView.setText(item.textRes)
            
            // 绑定副标题
            setSubtitle(item.subtitle)
            
            // 绑定New标签显示状态
            badgeView.visibility = if (item.showNewBadge) View.VISIBLE else View.GONE
            
            // 设置点击事件
            itemView.setOnClickListener {
                // The position is read when the tap happens, not when the item is bound. Taps on a
                // holder with no current adapter position are dropped. The item passed on is the
                // one captured at bind time.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(position, item)
                }
            }
        }
        
        // 支持部分更新的方法
        fun setSubtitle(subtitle: CharSequence?) {
            subtitleView.text = subtitle
            // Hidden for both null and empty text, so an empty subtitle takes up no space.
            subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }
    
    companion object
}
