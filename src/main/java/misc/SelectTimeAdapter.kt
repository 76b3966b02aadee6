/*
 * Binds a list of time options to rows, creating each row from a layout and handing its item to
 * the holder. Selection lives in each item's flag, so a row shows a change only when it is next
 * bound.
 */
package misc

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.common.R
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.recyclerview.KGRecyclerView

class SelectTimeAdapter(private val context: Context) :
    AbstractKGRecyclerAdapter<SelectTimeItem>() {

    /**
     * 返回当前被选中子项的下标
     * @return 选中的下标，如未选中任何项则为-1
     */
    fun getSelectedPosition(): Int {
        // Returns the first selected index, so if several flags are set the lowest one wins.
        items.forEachIndexed { index, selectTimeItem ->
            if (selectTimeItem.isSelected) {
                return index
            }
        }
        return -1
    }

    /**
     * 设置选中的下标
     * @param selectPos 需要被选择的下标
     */
    fun setSelectedPosition(selectPos: Int) {
        // Every flag is rewritten, so an index outside the list, such as -1, clears the selection.
        items.forEachIndexed { index, selectTimeItem -> selectTimeItem.isSelected = selectPos == index }
    }

    override fun onBindDataViewHolder(kvh: KGRecyclerView.ViewHolder<*>?, position: Int) {
        if (kvh is SelectTimeViewHolder) {
            kvh.refresh(getItem(position), position)
        }
    }

    override fun onCreateDataViewHolder(viewGroup: ViewGroup?, type: Int): KGRecyclerView.ViewHolder<*> {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_teenager_select_time, viewGroup, false)
        return SelectTimeViewHolder(itemView)
    }

}
