package com.norratra.ad.viewability

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.log3.CoreLog

/**
 * Strict visibility: besides being on screen, the view must not be covered by views drawn above
 * it (later siblings of the view and of each ancestor). isVisible takes the largest share of the
 * view's area that may be hidden, off screen or covered.
 */
class StrictVisibilityChecker(private val view: View, private val context: Context, private val posId: String?) {

    fun isVisible(maxHiddenRatio: Float): Boolean {
        if (!VisibilityUtil.isScreenOn(context) || !view.isShown || view.parent == null) {
            log("view not show")
            return false
        }
        val totalArea = view.width.toLong() * view.height
        val visibleRect = Rect()
        if (totalArea <= 0L || !view.getGlobalVisibleRect(visibleRect)) {
            log("view not visible")
            return false
        }
        val visibleArea = visibleRect.width().toLong() * visibleRect.height()
        // Covered parts of several views may overlap; the sum is capped at the visible area.
        val coveredArea = coveredArea(visibleRect).coerceAtMost(visibleArea)
        val hiddenRatio = (totalArea - visibleArea + coveredArea).toFloat() / totalArea
        log("hiddenRatio = $hiddenRatio, maxHiddenRatio = $maxHiddenRatio")
        return hiddenRatio <= maxHiddenRatio
    }

    private fun coveredArea(visibleRect: Rect): Long {
        var covered = 0L
        var child: View = view
        var parent = child.parent
        while (parent is ViewGroup) {
            val index = parent.indexOfChild(child)
            for (i in index + 1 until parent.childCount) {
                val sibling = parent.getChildAt(i)
                if (sibling.visibility != View.VISIBLE || sibling.alpha < 0.001f) {
                    continue
                }
                val siblingRect = Rect()
                if (sibling.getGlobalVisibleRect(siblingRect) && siblingRect.intersect(visibleRect)) {
                    covered += siblingRect.width().toLong() * siblingRect.height()
                }
            }
            child = parent
            parent = child.parent
        }
        return covered
    }

    private fun log(msg: String) {
        CoreLog.debug("StrictVisibilityChecker", "posId = $posId, $msg")
    }
}
