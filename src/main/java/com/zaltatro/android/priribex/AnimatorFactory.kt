/*
 * Builds, without starting, an ObjectAnimator that fades and slides a view at once: alpha and
 * translationY run from their start to end values over one duration, after one start delay, both
 * in milliseconds.
 */
package com.zaltatro.android.priribex

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

class AnimatorFactory {
    companion object {
        fun createFadeSlideAnimator(target: View?, alphaStart: Float, alphaEnd: Float,
                                    yStart: Float, yEnd: Float, duration: Int, startDelay: Int): ObjectAnimator {
            val translationHolder = PropertyValuesHolder.ofFloat("translationY", yStart, yEnd)
            val alphaHolder = PropertyValuesHolder.ofFloat("alpha", alphaStart, alphaEnd)
            val animator = ObjectAnimator.ofPropertyValuesHolder(target, alphaHolder, translationHolder)
            animator.startDelay = startDelay.toLong()
            animator.duration = duration.toLong()
            return animator
        }
    }
}
