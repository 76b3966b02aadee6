/*
 * Shows four filter buttons, one for all levels and three for single levels, and keeps the chosen
 * filters in selectTypes. onClick maps each view id either to a reset to All or to selectLevel.
 * Both paths repaint the buttons and then pass the same list to listener. singleMode decides
 * whether a level tap replaces the selection or toggles it. Initializers and init run in source
 * order, so the layout is inflated and the buttons are found before clicks are attached.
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

class FavSongFilterView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),
    View.OnClickListener {

    /**
     * Called after every click-driven change with the live selectTypes list, not a copy; assigning
     * it fires nothing.
     */
    var listener: OnFilterChangeListener? = null
    var itemView: View = LayoutInflater.from(context).inflate(R.layout.kg_my_fav_song_fliter, this)
    /**
     * Starts as [All]. All is removed before any level is added, so it is never listed next to a
     * level. In multi mode the list can become empty after the last level is toggled off.
     */
    var selectTypes = mutableListOf(LevelType.All) // 当前选中的筛选项
    var singleMode = true // 单选/多选
    /**
     * Both colors are read once when the view is built and reused on every repaint.
     */
    var unSelectDrawable = SkinManager.getInstance().getColor(SkinColorType.LINE)
    var selectDrawable = SkinManager.getInstance().getColor(SkinColorType.GRADIENT_COLOR)
    var allBtn: ViewGroup = itemView.findViewById(R.id.btn_all_level)!!
    var levelOneBtn: View = itemView.findViewById(R.id.btn_level_one)!!
    var levelTwoBtn: View = itemView.findViewById(R.id.btn_level_two)!!
    var levelThreeBtn: View = itemView.findViewById(R.id.btn_level_three)!!

    // 等级定义
    val levelMap = mapOf(
        1 to LevelType.LevelOne,
        2 to LevelType.LevelTwo,
        3 to LevelType.LevelThree
    )

    companion object {}

    // 筛选类型枚举
    enum class LevelType {
        All,       // 总级
        LevelOne,  // 一级
        LevelTwo,  // 二级
        LevelThree // 三级
    }

    // 筛选变化监听器
    fun interface OnFilterChangeListener {
        fun onSelectionChanged(selectTypes: List<LevelType>)
    }

    init {
        allBtn.setOnClickListener(this)
        levelOneBtn.setOnClickListener(this)
        levelTwoBtn.setOnClickListener(this)
        levelThreeBtn.setOnClickListener(this)
        setSelectState(allBtn)
    }

    /**
     * 选择筛选项
     * @param selectType 要切换的筛选类型
     */
    private fun selectLevel(selectType: LevelType) {
        val targetBtn = getBtnByType(selectType)

        // 如果点击的是"总级"
        if (targetBtn == allBtn) {
            selectAllAndNotify() // 处理总级选择逻辑
            return
        }

        // 取消总级选择
        selectTypes.remove(LevelType.All)
        // Tapping any level clears All, both its list entry and its look.
        setNormalState(allBtn)

        // 单选模式
        if (singleMode) {
            // 重置所有等级按钮为非选中状态
            levelOneBtn.setBackgroundColor(unSelectDrawable)
            levelTwoBtn.setBackgroundColor(unSelectDrawable)
            levelThreeBtn.setBackgroundColor(unSelectDrawable)

            // 设置当前按钮为选中状态
            targetBtn.setBackgroundColor(selectDrawable)
            // 26 of 255 is about 10% opacity. It must follow setBackgroundColor, which supplies
            // the drawable being faded; unselected buttons stay fully opaque.
            targetBtn.background.alpha = 26
            // 更新选中类型列表（只保留当前选中项）
            selectTypes.clear()
            selectTypes.add(selectType)
        } else {
            // 多选模式
            if (selectTypes.contains(selectType)) {
                // 如果已选中则取消选择
                selectTypes.remove(selectType)
                // Multi mode example: from [All], tapping one gives [LevelOne], tapping two gives
                // [LevelOne, LevelTwo], and tapping one again gives [LevelTwo].
                targetBtn.setBackgroundColor(unSelectDrawable)
            } else {
                // 如果未选中则添加到选择列表
                selectTypes.add(selectType)
                targetBtn.setBackgroundColor(selectDrawable)
                targetBtn.background.alpha = 26
            }
        }

        // Fires even when a toggle leaves the list empty.
        listener?.onSelectionChanged(selectTypes)
    }

    /**
     * 选择"总级"并通知监听器
     */
    private fun selectAllAndNotify() {
        // Unlike a direct resetSelection call, this path also notifies the listener.
        resetSelection() // 重置所有选择为默认"总级"
        listener?.onSelectionChanged(selectTypes)
    }

    /**
     * 设置按钮为普通状态
     * @param tab 要设置的按钮
     */
    private fun setNormalState(tab: ViewGroup) {
        // Only allBtn goes through these helpers. They recolor text only when the first child is a
        // TextView.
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
        tab.background.alpha = 26
        val tv = tab.getChildAt(0)
        if (tv is TextView) {
            tv.setTextColor(SkinManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT))
        }
    }

    /**
     * 重置所有选择为默认"总级"
     */
    fun resetSelection() {
        // Restores [All] and repaints without calling the listener.
        selectTypes.clear()
        selectTypes.add(LevelType.All)
        levelOneBtn.setBackgroundColor(unSelectDrawable)
        levelTwoBtn.setBackgroundColor(unSelectDrawable)
        levelThreeBtn.setBackgroundColor(unSelectDrawable)
        // 设置总级为选中状态
        setSelectState(allBtn)
    }
    /**
     * Reads only the first entry. [All] or an empty list gives -1, [LevelTwo] gives 2, and in
     * multi mode [LevelThree, LevelOne] gives 3.
     */
    fun getCurrentLevel(): Int {
        if (selectTypes.isEmpty()) return -1
        val level = when (selectTypes[0]) {
            LevelType.All -> -1
            LevelType.LevelOne -> 1
            LevelType.LevelTwo -> 2
            LevelType.LevelThree -> 3
        }

        return level
    }
    /**
     * Returns the backing list itself, so edits made through it change the selection without
     * repainting or notifying.
     */
    fun getSelectType(): MutableList<LevelType> {
        return selectTypes
    }
    /**
     * 根据筛选类型获取对应的按钮
     * @param selectType 筛选类型
     * @return 对应的按钮View
     */
    private fun getBtnByType(selectType: LevelType): View {
        return when (selectType) {
            LevelType.All -> allBtn
            LevelType.LevelOne -> levelOneBtn
            LevelType.LevelTwo -> levelTwoBtn
            LevelType.LevelThree -> levelThreeBtn
        }
    }

    /**
     * Counts only the three level buttons, never allBtn. With levelTwoBtn hidden and the other two
     * visible, it returns 2.
     */
    fun getShowingTabCount(): Int {
        var hasTabCount = 0
        if (levelOneBtn.visibility == VISIBLE)
            hasTabCount++
        if (levelTwoBtn.visibility == VISIBLE)
            hasTabCount++
        if (levelThreeBtn.visibility == VISIBLE)
            hasTabCount++
        return hasTabCount
    }

    /**
     * 点击事件处理
     */
    override fun onClick(view: View) {
        val currentId = view.id
        when (currentId) {
            R.id.btn_all_level -> selectAllAndNotify()
            R.id.btn_level_one -> selectLevel(LevelType.LevelOne)
            R.id.btn_level_two -> selectLevel(LevelType.LevelTwo)
            R.id.btn_level_three -> selectLevel(LevelType.LevelThree)
        }
    }

}
