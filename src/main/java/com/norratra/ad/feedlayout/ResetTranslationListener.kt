/*
 * Animator listener that resets the layout's translationY to 0 when an animation ends. Android
 * also calls onAnimationEnd after a cancel, so a cancelled slide still lands at its resting
 * position.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout

class ResetTranslationListener(val layout: ConstraintLayout) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        this.layout.translationY = 0.0f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
