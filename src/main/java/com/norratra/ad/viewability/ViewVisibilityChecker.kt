package com.norratra.ad.viewability

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Rect
import android.view.View

/**
 * Plain visibility checks of a single view: screen on, shown and attached, at least
 * judgeAreaPercent of its area on screen, plus the optional lock-screen, background and
 * window-focus conditions.
 */
object ViewVisibilityChecker {

    /**
     * @param judgeLockScreen true: a locked keyguard counts as not visible
     * @param judgeViewBackground true: a view without a background counts as not visible
     * @param checkWindowFocus true: the view's window must have focus
     */
    @JvmStatic
    fun check(
        view: View,
        judgeAreaPercent: Int,
        judgeLockScreen: Boolean,
        judgeViewBackground: Boolean,
        checkWindowFocus: Boolean
    ): Boolean {
        val context = view.context
        if (!VisibilityUtil.isScreenOn(context)) {
            VisibilityUtil.log("screen off")
            return false
        }
        if (judgeLockScreen) {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            if (keyguardManager?.isKeyguardLocked == true) {
                VisibilityUtil.log("screen locked")
                return false
            }
        }
        if (judgeViewBackground && view.background == null) {
            VisibilityUtil.log("view has no background")
            return false
        }
        if (!view.isShown || view.parent == null) {
            VisibilityUtil.log("view not show")
            return false
        }
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) {
            VisibilityUtil.log("view not visible")
            return false
        }
        // Areas are long so that the percent product cannot overflow int.
        val visibleArea = rect.width().toLong() * rect.height()
        val totalArea = view.width.toLong() * view.height
        if (totalArea <= 0L || visibleArea * 100L < judgeAreaPercent * totalArea) {
            VisibilityUtil.log("view not visible than $judgeAreaPercent")
            return false
        }
        if (checkWindowFocus && !view.hasWindowFocus()) {
            VisibilityUtil.log("view has no window focus")
            return false
        }
        return true
    }

    @JvmStatic
    fun isVisible(
        view: View,
        judgeAreaPercent: Int,
        judgeLockScreen: Boolean,
        judgeViewBackground: Boolean,
        checkWindowFocus: Boolean
    ): Boolean = check(view, judgeAreaPercent, judgeLockScreen, judgeViewBackground, checkWindowFocus)

    /**
     * Visible share of the view's area in whole percent (0 to 100).
     */
    @JvmStatic
    fun getExposeRatio(view: View): Int {
        val percent = VisibilityUtil.getVisiblePercent(view, true, null)
        if (percent.isNaN() || percent <= 0.0) {
            return 0
        }
        return (percent.coerceAtMost(1.0) * 100).toInt()
    }

    @JvmStatic
    fun calculateExposeRatio(view: View): Int = getExposeRatio(view)
}
