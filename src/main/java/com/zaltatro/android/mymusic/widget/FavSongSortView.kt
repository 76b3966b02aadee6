/*
 * Shows seven sort buttons and keeps one highlighted, remembered in selectType. onClick maps the
 * view id to a SortType. selectLevel then repaints all seven as normal, highlights the match,
 * stores the type and notifies listener. Initializers and init run in source order, so the button
 * fields declared below the nested types are found before init attaches clicks and highlights
 * Custom.
 */
package com.zaltatro.android.mymusic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltatro.common.R

import skin.custom.SkinManager
import skincolor.SkinColorKey as SkinColorType

class FavSongSortView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),
    View.OnClickListener {

    var itemView: View = LayoutInflater.from(context).inflate(R.layout.kg_my_fav_song_sorter, this)
    /**
     * Only selectLevel changes this. resetSelection repaints the buttons but leaves this value as
     * it was and does not notify.
     */
    var selectType = SortType.Custom // 当前选中的排序项
    /**
     * Both colors are read from SkinManager once when the view is built and reused on every
     * repaint.
     */
    var unSelectDrawable = SkinManager.getInstance().getColor(SkinColorType.LINE)
    var selectDrawable = SkinManager.getInstance().getColor(SkinColorType.GRADIENT_COLOR)
    /**
     * Receives the new type after the buttons are repainted. Tapping the button that is already
     * selected notifies again with the same type.
     */
    var listener: OnSortChangeListener? = null

    companion object {}

    // 排序类型枚举
    enum class SortType {
        Custom,         // 自定义
        AddTimeDesc,    // 添加时间降序
        AddTimeAsc,     // 添加时间升序
        SongName,       // 歌曲名字母排序
        SingerName,     // 歌手名字母排序
        FavLevel,       // 喜爱星级
        PlayCount       // 播放次数
    }

    // 排序变化监听器
    fun interface OnSortChangeListener {
        fun onSortChanged(selectType: SortType)
    }
    var customBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_custom)!!
    var addTimeDescBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_time_desc)!!
    var addTimeAscBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_time_asc)!!
    var songNameBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_song_name)!!
    var singerNameBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_singer_name)!!
    var favLevelBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_fav_level)!!
    var playCountBtn: ViewGroup = itemView.findViewById(R.id.btn_sort_play_count)!!

    init {
        customBtn.setOnClickListener(this)
        addTimeDescBtn.setOnClickListener(this)
        addTimeAscBtn.setOnClickListener(this)
        songNameBtn.setOnClickListener(this)
        singerNameBtn.setOnClickListener(this)
        favLevelBtn.setOnClickListener(this)
        playCountBtn.setOnClickListener(this)
        setSelectState(customBtn)
    }

    /**
     * 选择排序项
     * @param type 要切换的排序类型
     */
    private fun selectLevel(type: SortType) {
        // 重置所有按钮为普通状态
        setNormalState(customBtn)
        // All seven go back to normal first, so switching from FavLevel to PlayCount leaves only
        // playCountBtn highlighted.
        setNormalState(addTimeDescBtn)
        setNormalState(addTimeAscBtn)
        setNormalState(songNameBtn)
        setNormalState(singerNameBtn)
        setNormalState(favLevelBtn)
        setNormalState(playCountBtn)
        // 根据类型获取对应的按钮
        val targetTab = when (type) {
            SortType.Custom -> customBtn
            SortType.AddTimeDesc -> addTimeDescBtn
            SortType.AddTimeAsc -> addTimeAscBtn
            SortType.SongName -> songNameBtn
            SortType.SingerName -> singerNameBtn
            SortType.FavLevel -> favLevelBtn
            SortType.PlayCount -> playCountBtn
        }
        setSelectState(targetTab)

        // Stored after repainting and before the callback, so a listener that reads selectType
        // sees the new value.
        selectType = type
        listener?.onSortChanged(type)
    }

    /**
     * 设置按钮为普通状态
     * @param tab 要设置的按钮
     */
    private fun setNormalState(tab: ViewGroup) {
        // Unselected buttons keep the line color at full opacity. The first child, if it is a
        // TextView, gets the secondary text color.
        tab.setBackgroundColor(unSelectDrawable)
        val tv = tab.getChildAt(0)
        if (tv is TextView) {
            tv.setTextColor(SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT))
        }
    }

    /**
     *  * 设置按钮为选中状态
     * @param tab 要设置的按钮
     */
    private fun setSelectState(tab: ViewGroup) {
        tab.setBackgroundColor(selectDrawable)
        // 26 of 255 gives about 10% opacity. It must follow setBackgroundColor, which supplies the
        // drawable being faded.
        tab.background.alpha = 26
        val tv = tab.getChildAt(0)
        if (tv is TextView) {
            tv.setTextColor(SkinManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT))
        }
    }

    /**
     * 重置按钮显示为默认"自定义"
     */
    fun resetSelection() {
        // customBtn is not reset here because setSelectState repaints it right after.
        setNormalState(addTimeDescBtn)
        setNormalState(addTimeAscBtn)
        setNormalState(songNameBtn)
        setNormalState(singerNameBtn)
        setNormalState(favLevelBtn)
        setNormalState(playCountBtn)
        // 设置自定义为选中状态
        setSelectState(customBtn)
    }

    /**
     * 点击事件处理
     */
    override fun onClick(view: View) {
        // Ids outside the seven buttons are ignored.
        val currentId = view.id
        when (currentId) {
            R.id.btn_sort_custom -> selectLevel(SortType.Custom)
            R.id.btn_sort_time_desc -> selectLevel(SortType.AddTimeDesc)
            R.id.btn_sort_time_asc -> selectLevel(SortType.AddTimeAsc)
            R.id.btn_sort_song_name -> selectLevel(SortType.SongName)
            R.id.btn_sort_singer_name -> selectLevel(SortType.SingerName)
            R.id.btn_sort_fav_level -> selectLevel(SortType.FavLevel)
            R.id.btn_sort_play_count -> selectLevel(SortType.PlayCount)
        }
    }

}
