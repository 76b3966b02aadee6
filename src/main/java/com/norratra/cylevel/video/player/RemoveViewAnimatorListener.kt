/*
 * Removes the given image view from its layout when the attached Animator stops.
 */
package com.norratra.cylevel.video.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.FrameLayout
import android.widget.ImageView

internal class RemoveViewAnimatorListener(
    private val layout: FrameLayout,
    private val view: ImageView
) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.removeView(view)
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so removeView can run twice, and removing
     * a child that is already gone has no effect.
     */
    override fun onAnimationCancel(animation: Animator) {
        layout.removeView(view)
    }
}
