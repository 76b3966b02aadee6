/*
 * Draws and clears a highlight rectangle on a view's overlay with BoundsDrawable. setHighlighted
 * converts a screen-space Rect into the view's local coordinates and adds the drawable built for
 * them. removeHighlight removes whatever BoundsDrawable.getInstance returns for that view and
 * screen density.
 */
package com.tencent.tdf.develop.util

import android.graphics.Rect
import android.view.View
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object HighlightedOverlay {

    init {
        SdkLoadIndicator_111.trigger()
    }

    // Overlay was introduced in api level 18
    private val VIEW_OVERLAY_SUPPORT = true

    fun removeHighlight(targetView: View) {
        if (VIEW_OVERLAY_SUPPORT) {
            val displayMetrics = targetView.context.resources.displayMetrics
            val pixelsPerDip = displayMetrics.density
            targetView.overlay.remove(BoundsDrawable.getInstance(targetView, pixelsPerDip))
        }
    }

    fun setHighlighted(
        cardView: View,
        boundsToScreen: Rect
    ) {
        if (VIEW_OVERLAY_SUPPORT) {
            val targetLocation = IntArray(2)
            cardView.getLocationOnScreen(targetLocation)
            val targetX = targetLocation[0]
            val targetY = targetLocation[1]
            // Subtracting the view's screen origin gives local coordinates: with the view at (100,
            // 300) and bounds (120, 320, 220, 420), the drawable gets (20, 20, 120, 120).
            val targetBounds = Rect(
                boundsToScreen.left - targetX,
                boundsToScreen.top - targetY,
                boundsToScreen.right - targetX,
                boundsToScreen.bottom - targetY
            )

            val displayMetrics = cardView.context.resources.displayMetrics
            val pixelsPerDip = displayMetrics.density

            val boundsDrawable = BoundsDrawable.getInstance(
                cardView,
                pixelsPerDip,
                null,
                null,
                targetBounds
            )

            cardView.overlay.add(boundsDrawable)
        }
    }
}
