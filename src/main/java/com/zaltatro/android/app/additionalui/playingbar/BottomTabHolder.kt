/*
 * Shows a bottom tab either as its default icon group or as a text label, depending on whether the
 * play entry is enabled. Views are looked up once from itemView, and each step skips any view that
 * is missing. The label and text color are stored, so setLabel, setTextColor and refresh redraw
 * the text only while in text mode. Text style follows itemView.isSelected, so refresh must be
 * called after the selection changes for the style to update.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils

import typeface.TypefaceCache

/**
 * 管理「听歌」Tab 的内容渲染。
 * 播放入口开启时显示默认图标；关闭后改为文字展示。
 */
class BottomTabHolder(
    private val itemView: View
) {
    private val tabLayout: View? = itemView.findViewById(R.id.bottom_tab_ly)
    private val tabText: TextView? = itemView.findViewById(R.id.bottom_tab_tv)
    /**
     * This is the parent of the default icon, so hiding it hides the whole icon group.
     */
    private val iconContainer: ViewGroup? = itemView.findViewById<View?>(R.id.bottom_tab_icon_default)?.parent as? ViewGroup

    /**
     * Stays empty until setLabel receives non-empty text.
     */
    private var label: String = ""

    private var textColor: Int = Color.WHITE

    /**
     * Starts true, so the setters do not draw text until setPlayEntryEnabled(false) is called.
     */
    private var playEntryEnabled = true

    /** 切换为文字模式：隐藏原始图标容器，显示文字内容。 */
    private fun showText() {
        iconContainer?.visibility = View.GONE
        tabText?.let {
            it.text = label
            // Selected: 15sp, full alpha, typeface 4. Unselected: 14sp, alpha 0.5, typeface 3.
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (itemView.isSelected) 15f else 14f)
            it.setTextColor(textColor)
            it.alpha = if (itemView.isSelected) 1f else 0.5f
            it.typeface = TypefaceCache.getInstance(itemView.context)
                .getTypeface(if (itemView.isSelected) 4 else 3)
            it.visibility = View.VISIBLE
        }
        // 调整布局：文字居中
        applyLayout(true)
    }

    /** 恢复默认图标模式。 */
    private fun showIcon() {
        iconContainer?.visibility = View.VISIBLE
        tabText?.visibility = View.GONE
        // 恢复布局：顶部对齐图标
        applyLayout(false)
    }

    /**
     * 根据模式调整 bottom_tab_ly 的布局参数。
     * @param textMode true=文字居中模式，false=图标顶部模式
     */
    private fun applyLayout(textMode: Boolean) {
        val tabLayout = this.tabLayout ?: return
        // Only RelativeLayout params are adjusted; with any other parent the layout is left
        // unchanged.
        val params = tabLayout.layoutParams as? RelativeLayout.LayoutParams ?: return

        if (textMode) {
            // 文字模式：固定高度内居中
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.height = SystemUtils.dp2px(32f)
            params.topMargin = SystemUtils.dp2px(8f)
            if (tabLayout is LinearLayout) {
                tabLayout.gravity = Gravity.CENTER
            }
        } else {
            // 图标模式
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.topMargin = SystemUtils.dp2px(8f)
            if (tabLayout is LinearLayout) {
                tabLayout.gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        // Assigning the params back is what makes the layout pick up the changes.
        tabLayout.layoutParams = params
    }

    /** 切换播放入口：开启时显示图标，关闭时显示文字。 */
    fun setPlayEntryEnabled(enabled: Boolean) {
        // Computed before the assignment and used only for logging; the mode is applied again even
        // when unchanged.
        val changed = playEntryEnabled != enabled
        playEntryEnabled = enabled
        if (enabled) showIcon() else showText()
        if (DebugLog.enabled && changed) {
            DebugLog.d(TAG, "ting bottom entry changed, playEntryEnabled=$enabled")
        }
    }

    /** 根据当前选中状态刷新文字样式。 */
    fun refresh() {
        if (!playEntryEnabled) showText()
    }

    fun setTextColor(color: Int) {
        textColor = color
        if (!playEntryEnabled) showText()
    }

    /** 设置文字内容。 */
    fun setLabel(text: String) {
        // Empty text is ignored and the previous label is kept.
        if (text.isEmpty()) return
        label = text
        if (!playEntryEnabled) showText()
    }

    companion object {
        private const val TAG = "lsl_bottom_tab"
    }
}
