// Stand-in for the ad SDK's flip card view (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.content.Context
import android.widget.FrameLayout

/**
 * Plain FrameLayout of the given card size; it shows nothing and never flips (always FRONT).
 */
class FlipCardView(
    context: Context,
    val targetWidth: Int,
    val targetHeight: Int,
    val flipDuration: Long
) : FrameLayout(context) {

    enum class FlipState {
        FRONT,
        BACK
    }

    var currentFlipState: FlipState = FlipState.FRONT
        private set

    val isFlipped: Boolean
        get() = currentFlipState != FlipState.FRONT
}
