/*
 * Sets the seek bar's layout height to the given pixel value; it does nothing when the view or its
 * layout params are missing.
 */
package com.norratra.cylevel.video.player

import android.view.View

internal object BottomReserveLayouter {
    fun setBottomReserveHeight(root: View?, bottomReserveHeightPx: Int) {
        val seekBar = root?.findViewById<View>(ViewIds.seekBar) ?: return
        val params = seekBar.layoutParams ?: return
        // An equal height returns early, so layoutParams is not reassigned and no relayout is
        // requested.
        if (params.height == bottomReserveHeightPx) {
            return
        }
        params.height = bottomReserveHeightPx
        seekBar.layoutParams = params
    }
}
