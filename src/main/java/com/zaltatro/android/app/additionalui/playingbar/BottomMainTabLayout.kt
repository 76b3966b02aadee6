/*
 * Lays out the bottom navigation tabs in a LinearLayout with equal weights. addTab gives each tab
 * zero width and weight 1. applySkinColor refits every BottomTabItemView child to the current
 * orientation, reapplies the horizontal shift for the tabs tagged inspire and message, and tints
 * Lottie-based icons when a colour is given.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.ui.dpToPxInt

import com.zaltatro.common.base.bar.BottomTabItemView

import ui.bottomtab.LottieTabIcon

class BottomMainTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 6 dp in pixels; at density 3 this is about 18 px of shift.
     */
    private val tabOffset = dpToPxInt(6).toFloat()

    private fun applyTabTranslation(tab: BottomTabItemView) {
        // A vertical layout gets no shift; in a horizontal layout, inspire moves left by
        // tabOffset, message moves right by it, and all other tags stay in place.
        val translationX = if (orientation == VERTICAL) {
            0f
        } else {
            when (tab.tag) {
                "inspire" -> -tabOffset
                "message" -> tabOffset
                else -> 0f
            }
        }
        tab.translationX = translationX
    }

    private fun updateChildLayout(view: View?, width: Int, height: Int, weight: Float) {
        if (view == null) return
        val lp = view.layoutParams
        // Params are rewritten and reassigned only when one of the values differs, so an unchanged
        // child triggers no new layout request.
        if (lp is LinearLayout.LayoutParams &&
            (lp.width != width || lp.height != height || lp.weight != weight)
        ) {
            lp.weight = weight
            lp.width = width
            lp.height = height
            view.layoutParams = lp
        }
    }

    fun addTab(tab: BottomTabItemView) {
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        params.weight = 1f
        applyTabTranslation(tab)
        addView(tab, params)
    }

    fun clearTabs() {
        removeAllViews()
    }

    fun applySkinColor(color: Int?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !is BottomTabItemView) continue
            applyTabTranslation(child)
            // Vertical means full width with a weighted height; horizontal means a weighted width
            // with full height, so the tabs share the main axis equally.
            if (orientation == VERTICAL) {
                updateChildLayout(child, LayoutParams.MATCH_PARENT, 0, 1f)
            } else {
                updateChildLayout(child, 0, LayoutParams.MATCH_PARENT, 1f)
            }

            // A null colour leaves the tint untouched, and skin modes other than LottieTabIcon are
            // ignored.
            color?.let { tintColor ->
                when (val mode = child.skinMode) {
                    is LottieTabIcon -> mode.setColor(tintColor)
                }
            }
        }
    }
}
