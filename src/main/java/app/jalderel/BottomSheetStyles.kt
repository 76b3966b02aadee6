package app.jalderel

import com.zaltatro.common.R

/**
 * BottomSheetStyles — 底部弹窗样式表
 *
 * 功能：根据名称查找对应的 BottomSheet 样式资源。
 *
 * 已支持：
 * - fullscreen_sheet 全屏底弹窗样式
 * - transparent_sheet 透明底弹窗样式
 */
object BottomSheetStyles {

    private val STYLES: Map<String, Int> = mapOf(
        "fullscreen_sheet" to R.style.JalderelFullscreenBottomSheetStyle,
        "transparent_sheet" to R.style.JalderelTranslucentBottomSheetStyle,
    )

    /**
     * Lookup is an exact, case-sensitive match; an unknown name returns null, not a default style.
     */
    fun getStyleRes(name: String): Int? = STYLES[name]
}
