/*
 * Animator listener that runs an optional callback when an animation ends; the other events do
 * nothing.
 */
package com.norratra.ad.pendant

import android.animation.Animator

internal class OptionalAnimatorListener(val callback: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // A null callback makes the end event a no-op.
        callback?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
