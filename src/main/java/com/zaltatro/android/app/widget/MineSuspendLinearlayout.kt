/*
 * Paints a linear layout with a skin gradient picked from its on-screen top and height, refreshed
 * after each layout and on skin changes. A solid or night skin gets a flat colour instead. The top
 * first seen while visible at y 0 is kept as a limit, and once the view sits lower than that the
 * background is left as it is.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.DebugLog
import nightmode.NightModeUtils
import skin.custom.SkinManager

open class MineSuspendLinearlayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ISkinViewUpdate {

    /**
     * Position and height of the last gradient drawn. updateSkin reuses them, so before any layout
     * it asks for a gradient at 0 and 0.
     */
    private var lastTop = 0
    private var lastHeight = 0
    private var normalTop = 0

    open fun updateBackground() {
        val rect = Rect()
        getGlobalVisibleRect(rect)

        // Global visible top plus y. For example, a top of 200 and a y of 50 give 250, which with
        // normalTop 200 skips the refresh below.
        val cury = rect.top + y.toInt()

        if (NightModeUtils.isSolidColorSkin() ||
            NightModeUtils.isNightSkin()
        ) {
            setBackgroundColor(NightModeUtils.getSolidBackgroundColor())
            return
        }

        //已低于初始位置时不刷新背景
        if (normalTop > 0 && cury > normalTop) {
            return
        }

        // Skips rebuilding a drawable when nothing has moved.
        if (lastTop == cury && lastHeight == height) {
            return
        }

        lastTop = cury
        lastHeight = height
        val bg = SkinManager.getGradientBackground(cury, height)
        setBackground(bg)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateBackground()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val rect = Rect()
        getGlobalVisibleRect(rect)
        if (normalTop == 0) {
            if (visibility == VISIBLE && y.toInt() == 0) {
                if (rect.top > 0) {
                    normalTop = rect.top
                    DebugLog.logDebug("qzl_mine  normalTop ${normalTop} y ${y.toInt()}")
                }
            }
        }
    }

    override fun updateSkin() {
        DebugLog.logDebug("qzl_mine MineSuspendLinearlayout updateSkin $lastTop $lastHeight")
        if (NightModeUtils.isSolidColorSkin() ||
            NightModeUtils.isNightSkin()
        ) {
            return
        }
        val bg = SkinManager.getGradientBackground(lastTop, lastHeight)
        setBackground(bg)
    }
}
