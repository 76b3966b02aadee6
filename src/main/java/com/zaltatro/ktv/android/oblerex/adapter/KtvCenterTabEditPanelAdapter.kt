/*
 * Binds tab entities as rounded, text-only cells in a RecyclerView edit panel, acting as both the
 * multi-type adapter and its single item delegate. The shared state is the edit mode and the list
 * of uneditable tab ids, and updateItemBackground reads both to choose each item's alpha and
 * stroke. convert tags the text view with its entity, and isUneditable and updateEditMode later
 * read entities back from view tags. Clicks and long clicks go through static companion
 * dispatchers to an optional listener, together with whether the tab is uneditable. Most methods
 * first offer the call to SwordProxy and return early when it reports support.
 */
package com.zaltatro.ktv.android.oblerex.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter
import com.zaltatro.ktv.android.common.adapter.recyclerview.base.ItemViewDelegate
import com.zaltatro.ktv.android.oblerex.entity.KtvTabEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import skincolor.SkinColorKey

import nightmode.NightModeUtils

import skin.custom.SkinManager

import ui.holder2.SparseViewHolder

class KtvCenterTabEditPanelAdapter constructor(context: Context) :
        MultiItemTypeAdapter<KtvTabEntity>(context), ItemViewDelegate<KtvTabEntity> {

    /**
     * Starts at 0, and only the value 1 counts as edit mode in updateItemBackground; any other
     * value draws items normally.
     */
    private var editMode = 0

    /**
     * Tab ids that are dimmed in edit mode and reported as uneditable to the listener;
     * setUneditableIds replaces the whole list.
     */
    private val uneditableIds = ArrayList<Int>()

    private var itemClickListener2: ItemClickListener? = null

    init {
        // Registers the adapter as its own only delegate, so every item uses this layout and
        // convert.
        addItemViewDelegate(this)
    }

    // Item background colour: white in night mode, otherwise the skin's line colour
    private val mPanelColor: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 137438953983511L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            val color = SkinManager.getInstance().getColor(SkinColorKey.LINE, 0.15f)
            return if (NightModeUtils.isNightMode()) -1 else color
        }

    override fun getItemViewLayoutId() = R.layout.ktv_center_tab_edit_panel_item_layout

    /**
     * Returns true whenever the proxy does not handle the call, because this is the only delegate
     * registered.
     */
    override fun isForViewType(item: KtvTabEntity?, position: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(item, position, this, 137417479147026L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return true
    }

    override fun convert(vh: SparseViewHolder?, t: KtvTabEntity?, position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(vh, t, position, this, 137421774114323L).isSupported) {
            return
        }
        t?:return

        // Computed once at bind time, so the flag passed to the listeners reflects uneditableIds
        // at the last bind, not at the moment of the click.
        val uneditable = uneditableIds.contains(t.tabId)
        val itemView = vh?.findView(R.id.ktv_center_edit_item_tv) as TextView?
        itemView?.text = t.tabName
        // The tag lets updateEditMode restyle the visible children later without going back to the
        // data list.
        itemView?.tag = t
        itemView?.let { updateItemBackground(it, t) }

        vh?.itemView?.apply {
            // Captures the row view and the adapter so the listeners can hand both to the static
            // companion dispatchers.
            val tmp1 = this
            val tmp2 = this@KtvCenterTabEditPanelAdapter

            this.setOnClickListener { view -> dispatchClick(tmp2, tmp1, position, t, uneditable, view) }
            this.setOnLongClickListener { view -> dispatchLongClick(tmp2, tmp1, position, t, uneditable, view) }
        }
    }

    /**
     * Builds a new rounded drawable on each call, coloured with mPanelColor and given a 3dp corner
     * radius converted to pixels.
     */
    private fun updateItemBackground(itemView: View, itemData: KtvTabEntity) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(itemView, itemData, this, 137434659016214L).isSupported) {
            return
        }

        val bkgDrawable = GradientDrawable()
        bkgDrawable.setColor(mPanelColor)
        bkgDrawable.cornerRadius = SystemUtils.dipToPxWith(context, 3f).toFloat()

        // In mode 1, uneditable tabs get alpha 0.4 and no stroke, while editable ones get a 1px
        // stroke at full alpha. Alpha is set in every branch because a recycled view may still
        // carry 0.4 from an earlier item.
        if (editMode == 1) {
            if (uneditableIds.contains(itemData.tabId)) {
                itemView.alpha = 0.4f
            } else {
                bkgDrawable.setStroke(1, SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET, 0.2f))
                itemView.alpha = 1f
            }
        } else {
            itemView.alpha = 1f
        }
        itemView.background = bkgDrawable
    }

    fun isUneditable(vh: RecyclerView.ViewHolder): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(vh, this, 137443248951312L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A missing tag, or a tag that is not a KtvTabEntity, counts as editable, so the method
        // returns false.
        val tag = vh.itemView.tag
        val tabEntity = if (tag is KtvTabEntity) tag else null
        return if (tabEntity != null) uneditableIds.contains(tabEntity.tabId) else false
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 137413184179729L).isSupported) {
            return
        }
        this.itemClickListener2 = listener
    }

    /**
     * Restyles only the children currently attached; items off screen take the new mode when
     * convert binds them next. A null recycler view leaves editMode unchanged.
     */
    fun updateEditMode(recyclerView: RecyclerView?, mode: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(recyclerView, mode, this, 137430364048917L).isSupported) {
            return
        }
        recyclerView?:return

        editMode = mode

        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val tag = child?.tag
            val tabEntity = if (tag is KtvTabEntity) tag else null
            tabEntity?.let {
                updateItemBackground(child, tabEntity)
            }
        }
    }

    fun setUneditableIds(ids: List<Int>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ids, this, 137426069081620L).isSupported) {
            return
        }
        // A null list is ignored and the previous ids are kept, while an empty list clears them.
        // Visible items keep their current look until they are rebound or updateEditMode runs.
        ids?:return

        uneditableIds.clear()
        ids.forEach {
            uneditableIds.add(it)
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View, pos: Int, data: KtvTabEntity, uneditable: Boolean)

        fun onItemLongClick(view: View, pos: Int, data: KtvTabEntity, uneditable: Boolean)
    }

    companion object {

        private fun dispatchClick(adapter: KtvCenterTabEditPanelAdapter, itemView: View, pos: Int, data: KtvTabEntity, uneditable: Boolean, cls: View?) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy6Arg(adapter, itemView, pos, data, uneditable, cls, null, 137447543918609L).isSupported) {
                return
            }

            // Does nothing when no listener is set; the listener receives the row view captured at
            // bind time, not the clicked view argument.
            adapter.itemClickListener2?.onItemClick(itemView, pos, data, uneditable)
        }

        private fun dispatchLongClick(adapter: KtvCenterTabEditPanelAdapter, itemView: View, pos: Int, data: KtvTabEntity, uneditable: Boolean, cls: View?): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy6Arg(adapter, itemView, pos, data, uneditable, cls, null, 137451838885906L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            adapter.itemClickListener2?.onItemLongClick(itemView, pos, data, uneditable)
            // Returns false when the proxy does not handle the call, so the framework does not
            // treat the long click as consumed.
            return false
        }
    }
}
