/*
 * Runs the optional endAction only when the animation ends; the start, repeat and cancel callbacks
 * do nothing.
 */
package com.norratra.ad.mask

import android.animation.Animator

class MaskAnimatorListener(
    private val endAction: (() -> Unit)?
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        endAction?.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
