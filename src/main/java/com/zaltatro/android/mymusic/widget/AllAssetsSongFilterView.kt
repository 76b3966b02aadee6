/*
 * Shows seven filter buttons inflated from a layout and keeps one of them highlighted to match
 * selectType. onClick maps a tapped view id to a FilterType. selectFilter then resets every
 * button, highlights the chosen one, stores the type and notifies listener. refreshSelection
 * repeats the restyling without notifying, and updateSkin calls it when the skin changes.
 */
package com.zaltatro.android.mymusic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TableRow
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import skin.custom.SkinManager
import skincolor.SkinColorKey as SkinColorType

/**
 * 【我的音乐】音乐库子Tab【所有资产】-歌曲筛选View
 * */
class AllAssetsSongFilterView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), View.OnClickListener, ISkinViewUpdate {

    companion object

    /**
     * Called after every tap on a filter button, including a tap on the button that is already
     * selected.
     */
    interface OnFilterChangeListener {

        fun onFilterChanged(selectType: FilterType)
    }

    /**
     * Each value maps to one button in selectFilter and in refreshSelection; both when blocks are
     * exhaustive, so a new value needs a button in each.
     */
    enum class FilterType {

        All,
        Fav,
        Recent,
        Local,
        Cloud,
        Bought,
        RecycleBin
    }

    var itemView: View

    var allTypeBtn: KGUILinearLayout
    var favTypeBtn: KGUILinearLayout
    var recentTypeBtn: KGUILinearLayout
    var localTypeBtn: KGUILinearLayout
    var cloudTypeBtn: KGUILinearLayout
    var boughtTypeBtn: KGUILinearLayout
    var recycleBinTypeBtn: KGUILinearLayout
    var tableRowSecond: TableRow
    var spaceBetweenFirstAndSecond: Space

    var listener: OnFilterChangeListener? = null
    /**
     * Starts as All to match the button highlighted in init; refreshSelection restyles from this
     * value without notifying listener.
     */
    var selectType = FilterType.All
    /**
     * Background colors are read once when the view is built and reused by the style helpers. Text
     * and border colors are fetched from SkinManager on every call.
     */
    var unSelectDrawable: Int =
        SkinManager.getInstance().getColor(SkinColorType.LINE)
    var selectDrawable: Int = SkinManager.getInstance().getColor(SkinColorType.GRADIENT_COLOR)

    /**
     * The button lookups must run before click listeners and styling are attached. Only All is
     * highlighted here, the other buttons keep their layout styling, and listener is not notified
     * of this initial state.
     */
    init {
        itemView =
            LayoutInflater.from(context).inflate(R.layout.kg_my_all_assets_song_filter, this)
        allTypeBtn = itemView.findViewById(R.id.btn_filter_all)
        favTypeBtn = itemView.findViewById(R.id.btn_filter_fav)
        recentTypeBtn = itemView.findViewById(R.id.btn_filter_recent)
        localTypeBtn = itemView.findViewById(R.id.btn_filter_local)
        cloudTypeBtn = itemView.findViewById(R.id.btn_filter_cloud)
        boughtTypeBtn = itemView.findViewById(R.id.btn_filter_bought)
        recycleBinTypeBtn = itemView.findViewById(R.id.btn_filter_recycle_bin)
        tableRowSecond = itemView.findViewById(R.id.table_row_second)
        spaceBetweenFirstAndSecond = itemView.findViewById(R.id.space_between_first_second)

        allTypeBtn.setOnClickListener(this)
        favTypeBtn.setOnClickListener(this)
        recentTypeBtn.setOnClickListener(this)
        localTypeBtn.setOnClickListener(this)
        cloudTypeBtn.setOnClickListener(this)
        boughtTypeBtn.setOnClickListener(this)
        recycleBinTypeBtn.setOnClickListener(this)

        setSelectState(allTypeBtn)
    }

    /**
     * Resetting all seven buttons first clears the previous highlight, whichever it was.
     * selectType is stored before notifying, so a listener that reads it back sees the new value.
     */
    private fun selectFilter(selectType: FilterType) {
        setNormalState(allTypeBtn)
        setNormalState(favTypeBtn)
        setNormalState(recentTypeBtn)
        setNormalState(localTypeBtn)
        setNormalState(cloudTypeBtn)
        setNormalState(boughtTypeBtn)
        setNormalState(recycleBinTypeBtn)
        val btn = when (selectType) {
            FilterType.All -> allTypeBtn
            FilterType.Fav -> favTypeBtn
            FilterType.Recent -> recentTypeBtn
            FilterType.Local -> localTypeBtn
            FilterType.Cloud -> cloudTypeBtn
            FilterType.Bought -> boughtTypeBtn
            FilterType.RecycleBin -> recycleBinTypeBtn
        }
        setSelectState(btn)
        this.selectType = selectType
        if (listener != null) {
            listener!!.onFilterChanged(selectType)
        }
    }

    /**
     * A zero border width removes the outline that setSelectState adds; the label color changes
     * only when the first child is a TextView.
     */
    private fun setNormalState(btn: KGUILinearLayout) {
        btn.setBackgroundColor(unSelectDrawable)
        btn.setBorderWidth(0)
        val tvChild = btn.getChildAt(0)
        if (tvChild != null && tvChild is TextView) {
            tvChild.setTextColor(
                SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT)
            )
        }
    }

    private fun setSelectState(btn: KGUILinearLayout) {
        btn.setBackgroundColor(selectDrawable)
        btn.setBorderWidth(SystemUtils.dp2px(0.5f))
        btn.setBorderColor(SkinManager.getInstance().getColor(SkinColorType.GRADIENT_COLOR))
        // Drawable alpha runs from 0 to 255, so 26 leaves about 10% opacity: a faint tint inside
        // the 0.5 dp border.
        btn.background.alpha = 26
        val tvChild = btn.getChildAt(0)
        if (tvChild != null && tvChild is TextView) {
            tvChild.setTextColor(
                SkinManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT)
            )
        }
    }

    /**
     * Same restyling as selectFilter for the stored type, but nothing is stored and listener is
     * not called.
     */
    fun refreshSelection() {
        setNormalState(allTypeBtn)
        setNormalState(favTypeBtn)
        setNormalState(recentTypeBtn)
        setNormalState(localTypeBtn)
        setNormalState(cloudTypeBtn)
        setNormalState(boughtTypeBtn)
        setNormalState(recycleBinTypeBtn)
        val btn = when (selectType) {
            FilterType.All -> allTypeBtn
            FilterType.Fav -> favTypeBtn
            FilterType.Recent -> recentTypeBtn
            FilterType.Local -> localTypeBtn
            FilterType.Cloud -> cloudTypeBtn
            FilterType.Bought -> boughtTypeBtn
            FilterType.RecycleBin -> recycleBinTypeBtn
        }
        setSelectState(btn)
    }

    /**
     * Ids other than the seven buttons are ignored.
     */
    override fun onClick(view: View) {
        val id = view.id

        if (id == R.id.btn_filter_all) {
            selectFilter(FilterType.All)
        } else if (id == R.id.btn_filter_fav) {
            selectFilter(FilterType.Fav)
        } else if (id == R.id.btn_filter_recent) {
            selectFilter(FilterType.Recent)
        } else if (id == R.id.btn_filter_local) {
            selectFilter(FilterType.Local)
        } else if (id == R.id.btn_filter_cloud) {
            selectFilter(FilterType.Cloud)
        } else if (id == R.id.btn_filter_bought) {
            selectFilter(FilterType.Bought)
        } else if (id == R.id.btn_filter_recycle_bin) {
            selectFilter(FilterType.RecycleBin)
        }
    }

    /**
     * Restyles the buttons for the new skin while keeping the current selection.
     */
    override fun updateSkin() {
        refreshSelection()
    }
}
