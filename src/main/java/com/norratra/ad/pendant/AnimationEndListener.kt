/*
 * Runs the given callback when an animation ends and ignores the start, repeat and cancel events.
 */
package com.norratra.ad.pendant

import android.animation.Animator

internal class AnimationEndListener(val callback: (()->Unit)) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        callback.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {

    }

}
