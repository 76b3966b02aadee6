/*
 * Starts one fixed AnimatorSet each time the observed animator ends; the start, cancel and repeat
 * callbacks are ignored.
 */
package com.norratra.ad.reward3

import android.animation.Animator
import android.animation.AnimatorSet

public class AnimatorSetRestartListener(@JvmField public val animatorSet: AnimatorSet) : Object(), Animator.AnimatorListener {

    public override fun onAnimationEnd(animation: Animator) {
        // If this listener is added to the very set it starts, that set replays after every end.
        this.animatorSet.start()
    }

    public override fun onAnimationStart(animation: Animator) {
    }

    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }
}
