/*
 * Animator listener that makes the given view INVISIBLE, keeping its layout space, when the
 * animation ends or is cancelled. Start and repeat are ignored.
 */
package com.norratra.ad.rewardui

import android.animation.Animator
import android.view.View

class HideOnAnimationEnd(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationStart(animation: Animator) {
    }


}
