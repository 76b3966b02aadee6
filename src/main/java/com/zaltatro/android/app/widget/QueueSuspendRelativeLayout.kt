/*
 * Paints this layout with a skin gradient sized to its width, height and on-screen top, but only
 * after setAutoSetBg(true). Layout passes and skin changes refresh it, and solid and night skins
 * get a fixed flat colour from getPureBg. The first visible top seen at y 0 caps later refreshes,
 * and the last gradient position is cached for skin updates.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.DebugLog
import nightmode.NightModeUtils
import skin.custom.SkinManager

class QueueSuspendRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ISkinViewUpdate {

    private var autoSetBg = false

    /**
     * Takes effect at once, so turning it on paints without waiting for the next layout.
     */
    fun setAutoSetBg(auto: Boolean) {
        autoSetBg = auto
        updateBackground()
    }

    private var lastTop = 0
    private var lastHeight = 0
    private var normalTop = 0

    fun updateBackground() {
        if (!autoSetBg) return

        val rect = Rect()
        getGlobalVisibleRect(rect)
        // A zero visible top, such as when getGlobalVisibleRect fills nothing, leaves the
        // background and the cache untouched.
        if (rect.top == 0) {
            return
        }
        val cury = rect.top + y.toInt()

        DebugLog.logDebug("qzl_mine  refreshBackground  ${rect.top} y ${y.toInt()}")

        if (NightModeUtils.isSolidColorSkin() ||
            NightModeUtils.isNightSkin()
        ) {
            val color = getPureBg()
            setBackground(ColorDrawable(color))
            return
        }

        //已低于初始位置时不刷新背景
        if (normalTop > 0 && cury > normalTop) {
            return
        }

        if (lastTop == cury && lastHeight == height) {
            return
        }

        lastTop = cury
        lastHeight = height
        val bg = SkinManager.getGradientBackgroundForWidth(cury, width, height)
        setBackground(bg)
    }

    /**
     * Returns a fixed colour for each mode and 0 when neither mode is on. updateBackground calls
     * it only when one of them is.
     */
    fun getPureBg(): Int {
        if (NightModeUtils.isSolidColorSkin()) {
            return Color.parseColor("#F1F2F5")
        } else if (NightModeUtils.isNightSkin()) {
            return Color.parseColor("#212227")
        }
        return 0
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
                    // Set only once, so later calls keep the first recorded top.
                    normalTop = rect.top
                }
            }
        }
        DebugLog.logDebug("qzl_mine  setVisibility  ${rect.top} y ${y.toInt()}")
    }


    override fun updateSkin() {
        if (!autoSetBg) return
        if (NightModeUtils.isSolidColorSkin() ||
            NightModeUtils.isNightSkin()
        ) {
            return
        }
        // Uses the current width but the cached top and height.
        val bg = SkinManager.getGradientBackgroundForWidth(lastTop, width, lastHeight)
        setBackground(bg)
    }

}
