/*
 * Shows four sort buttons inflated from a layout and keeps one highlighted to match selectType.
 * onClick maps the tapped view id to a SortType. selectSortType then resets all buttons,
 * highlights the chosen one, stores the type and notifies listener. Colors come from SkinManager,
 * and each button's first child is treated as its label.
 */
package com.zaltatro.android.mymusic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import skin.custom.SkinManager
import skincolor.SkinColorKey as SkinColorType

/**
 * 【我的音乐】音乐库子Tab【所有资产】-歌曲排序View
 * */
class AllAssetsSongSortView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), View.OnClickListener {

    companion object

    /**
     * Called after every tap on a sort button, even when that order is already selected.
     */
    interface OnSortChangeListener {

        fun onSortChanged(selectType: SortType)
    }

    /**
     * Each value maps to one button in selectSortType; the when there is exhaustive, so a new
     * value needs a button.
     */
    enum class SortType {

        AddTimeDesc,
        SongName,
        SingerName,
        PlayCount
    }

    var itemView: View

    var addTimeDescBtn: KGUILinearLayout
    var songNameBtn: KGUILinearLayout
    var singerNameBtn: KGUILinearLayout
    var playCountBtn: KGUILinearLayout

    var listener: OnSortChangeListener? = null
    /**
     * Starts as AddTimeDesc to match the button highlighted in init.
     */
    var selectType = SortType.AddTimeDesc
    /**
     * Background colors are read once at construction and reused by every style call.
     */
    var unSelectDrawable: Int = SkinManager.getInstance().getColor(SkinColorType.LINE)
    var selectDrawable: Int = SkinManager.getInstance().getColor(SkinColorType.GRADIENT_COLOR)

    /**
     * The initial highlight does not notify listener, and the other three buttons keep their
     * layout styling until the first tap.
     */
    init {
        itemView =
            LayoutInflater.from(context).inflate(R.layout.kg_my_all_assets_song_sorter, this)
        addTimeDescBtn = itemView.findViewById(R.id.btn_sort_time_desc)
        songNameBtn = itemView.findViewById(R.id.btn_sort_song_name)
        singerNameBtn = itemView.findViewById(R.id.btn_sort_singer_name)
        playCountBtn = itemView.findViewById(R.id.btn_sort_play_count)

        addTimeDescBtn.setOnClickListener(this)
        songNameBtn.setOnClickListener(this)
        singerNameBtn.setOnClickListener(this)
        playCountBtn.setOnClickListener(this)

        setSelectState(addTimeDescBtn)
    }

    /**
     * Every button is reset before the chosen one is highlighted, and selectType is set before the
     * listener runs.
     */
    private fun selectSortType(selectType: SortType) {
        setNormalState(addTimeDescBtn)
        setNormalState(songNameBtn)
        setNormalState(singerNameBtn)
        setNormalState(playCountBtn)
        val btn = when (selectType) {
            SortType.AddTimeDesc -> addTimeDescBtn
            SortType.SongName -> songNameBtn
            SortType.SingerName -> singerNameBtn
            SortType.PlayCount -> playCountBtn
        }
        setSelectState(btn)
        this.selectType = selectType
        if (listener != null) {
            listener!!.onSortChanged(selectType)
        }
    }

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
        // Alpha 26 of 255 leaves about 10% opacity, a faint tint inside the 0.5 dp border.
        btn.background.alpha = 26
        val tvChild = btn.getChildAt(0)
        if (tvChild != null && tvChild is TextView) {
            tvChild.setTextColor(
                SkinManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT)
            )
        }
    }

    /**
     * Taps from views with other ids are ignored.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btn_sort_time_desc) {
            selectSortType(SortType.AddTimeDesc)
        } else if (id == R.id.btn_sort_song_name) {
            selectSortType(SortType.SongName)
        } else if (id == R.id.btn_sort_singer_name) {
            selectSortType(SortType.SingerName)
        } else if (id == R.id.btn_sort_play_count) {
            selectSortType(SortType.PlayCount)
        }
    }
}
