/*
 * Turns a component's style description into Android view settings: size strings become integer
 * values, the background becomes a GradientDrawable with fill, corner radii and border, and
 * display and visibility become view visibility. Every member is static and the companion holds no
 * state. setBorderRadii is private and runs only while a background drawable is being built.
 */
package com.zaltatro.modulekux.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import app.context2.AppState
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.base.KuxModule

/**
 * 组件的样式等通用处理
 */
open class KuxComponentUtils {
    companion object {
        /**
         * Fills the drawable's eight-value cornerRadii array, which holds x,y pairs for top-left,
         * top-right, bottom-right and bottom-left in that order. The per-corner fields count only
         * when borderRadius has exactly one entry and the field is above 0. With zero or more than
         * four entries nothing is set, so the new drawable keeps square corners.
         */
        @JvmStatic
        private fun setBorderRadii(drawable: GradientDrawable, css: BaseBean.Props.Style) {
            when (css.borderRadius.size) {
                1 -> {
                    // Example: borderRadius [8] with borderTopLeftRadius 12 gives
                    // [12,12,8,8,8,8,8,8]; radius3 is bottom-left, so it fills the last pair after
                    // bottom-right.
                    val radius =
                        if (css.borderTopLeftRadius > 0) css.borderTopLeftRadius else css.borderRadius[0]
                    val radius2 =
                        if (css.borderTopRightRadius > 0) css.borderTopRightRadius else css.borderRadius[0]
                    val radius3 =
                        if (css.borderBottomLeftRadius > 0) css.borderBottomLeftRadius else css.borderRadius[0]
                    val radius4 =
                        if (css.borderBottomRightRadius > 0) css.borderBottomRightRadius else css.borderRadius[0]
                    drawable.cornerRadii = floatArrayOf(
                        radius,
                        radius,
                        radius2,
                        radius2,
                        radius4,
                        radius4,
                        radius3,
                        radius3
                    )
                }

                // With [a,b], a goes on top-left and bottom-right, and b goes on top-right and
                // bottom-left.
                2 -> drawable.cornerRadii = floatArrayOf(
                    css.borderRadius[0],
                    css.borderRadius[0],
                    css.borderRadius[1],
                    css.borderRadius[1],
                    css.borderRadius[0],
                    css.borderRadius[0],
                    css.borderRadius[1],
                    css.borderRadius[1]
                )

                // With [a,b,c], top-left is a, top-right and bottom-left are b, and bottom-right
                // is c.
                3 -> drawable.cornerRadii = floatArrayOf(
                    css.borderRadius[0],
                    css.borderRadius[0],
                    css.borderRadius[1],
                    css.borderRadius[1],
                    css.borderRadius[2],
                    css.borderRadius[2],
                    css.borderRadius[1],
                    css.borderRadius[1]
                )

                4 -> drawable.cornerRadii = floatArrayOf(
                    css.borderRadius[0],
                    css.borderRadius[0],
                    css.borderRadius[1],
                    css.borderRadius[1],
                    css.borderRadius[2],
                    css.borderRadius[2],
                    css.borderRadius[3],
                    css.borderRadius[3]
                )
            }
        }

        /**
         * 将尺寸字符串转换为int像素值
         * 该方法会根据输入的字符串格式（vw、vh或px）将其转换为实际的像素值
         *
         * @param size 表示尺寸的字符串，可以是以vw（视口宽度百分比）、vh（视口高度百分比）或px（像素）为单位
         * @return 返回转换后的像素值，如果转换失败或输入为null，则返回defaultSize
         */
        @JvmStatic
        fun parseSize(size: String?, defaultSize: Int): Int {
            if (null == size) {
                return defaultSize
            }
            val dp: Int = defaultSize
            try {
                // Units are found with contains, checked in the order vh, vw, %. For vh and vw the
                // number is a percentage of the screen size, truncated to whole pixels before
                // pxToDip. Example: "50vh" on a 2000 px tall screen passes 1000.
                if (size.contains("vh")) {
                    val percentage = size.replace("vh", "").toFloat()

                    // 获取屏幕高度（以像素为单位）
                    val screenHeight: Int =
                        SystemUtils.getScreenHeight(
                            AppState.getContext()
                        )

                    // 计算实际高度（以 vh 为单位）
                    val actualHeight = screenHeight * percentage / 100

                    return SystemUtils.pxToDip(actualHeight.toInt().toFloat())
                } else if (size.contains("vw")) {
                    // Example: "33.5vw" on a 1080 px wide screen gives 361.8, truncated to 361.
                    val percentage = size.replace("vw", "").toFloat()

                    // 获取屏幕宽度（以像素为单位）
                    val screenHeight: Int = SystemUtils.getScreenWidth()

                    // 计算实际宽度（以 vw 为单位）
                    val actualHeight = screenHeight * percentage / 100

                    return SystemUtils.pxToDip(actualHeight.toInt().toFloat())
                } else if (size.contains("%")) {
                    // The percentage is not taken relative to anything: "40%" passes 40 straight
                    // to pxToDip.
                    var s = size.replace("%", "").toFloat()
                    val new = s.toInt()
                    return SystemUtils.pxToDip(new.toFloat())
                } else {
                    // Any other input must parse whole as a float, with its fraction dropped:
                    // "12.7" returns 12. Text that does not parse is logged below, and defaultSize
                    // is returned.
                    return size.toFloat().toInt()
                }
            } catch (e: Exception) {
                DebugLog.logErrorPair(KuxModule.TAG, e.toString())
            }
            return dp
        }

        /**
         * Always sets a new GradientDrawable as the view's background. The fill is solid or a
         * two-stop gradient when background is set, and transparent otherwise. Both cases get the
         * same radii, plus a stroke only when borderColor is non-empty and borderWidth is not 0.
         */
        @JvmStatic
        fun setBackgroundDrawable(view: View, css: BaseBean.Props.Style) {
            val bg = css.background.orEmpty()
            var drawable: GradientDrawable
            if (!TextUtils.isEmpty(css.background)) {
                drawable = GradientDrawable()
                if (bg.contains("linear-gradient")) {
                    try {
                        val space = " "
                        val braces = "\\("
                        // Split on commas, the direction is the text after "(" in the first piece.
                        // Each colour is the token after the first space in the second and third
                        // pieces, so only two stops are read, and each needs a space after its
                        // comma.
                        val colors = bg.split(",").toTypedArray()
                        val orientation = colors[0].split(braces.toRegex()).toTypedArray()[1]
                        val startColor = colors[1].split(space).toTypedArray()[1]
                        val endColor = colors[2].split(space).toTypedArray()[1]
                        drawable.colors = intArrayOf(
                            Color.parseColor(startColor),
                            Color.parseColor(endColor)
                        )
                        // Only a direction containing "to bottom" is vertical; every other
                        // direction becomes left-to-right.
                        if (orientation.contains("to bottom")) {
                            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                        } else {
                            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        }
                    } catch (e: Exception) {
                        // On failure the drawable is still used without colours, and it still gets
                        // its radii and border.
                        DebugLog.logErrorPair("rendering", "渲染线性渐变背景失败$e")
                    }
                } else {
                    drawable.setColor(Color.parseColor(bg))
                }
                setBorderRadii(drawable, css)
                if (!TextUtils.isEmpty(css.borderColor) && css.borderWidth != 0) {
                    drawable.setStroke(css.borderWidth, Color.parseColor(css.borderColor))
                }
                view.setBackgroundDrawable(drawable)
            } else {
                drawable = GradientDrawable()
                drawable.setColor(Color.TRANSPARENT)
                setBorderRadii(drawable, css)
                if (!TextUtils.isEmpty(css.borderColor) && css.borderWidth != 0) {
                    drawable.setStroke(css.borderWidth, Color.parseColor(css.borderColor))
                }
                view.setBackgroundDrawable(drawable)
            }
        }

        /**
         * 设置view的显示隐藏
         */
        @JvmStatic
        fun setVisibility(view: View, css: BaseBean.Props.Style) {
            // If both fields are empty the view is left as it is. display "none" wins over
            // visibility "hidden", and any other set value shows the view. Example: display "flex"
            // with visibility "hidden" gives INVISIBLE.
            if (!TextUtils.isEmpty(css.visibility) || !TextUtils.isEmpty(css.display)) {
                if (TextUtils.equals(css.display, "none")) {
                    view.visibility = View.GONE
                } else if (TextUtils.equals(css.visibility, "hidden")) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        }
    }
}
