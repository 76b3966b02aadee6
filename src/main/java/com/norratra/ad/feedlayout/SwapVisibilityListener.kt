/*
 * Animator listener that swaps two text views as soon as the animation starts. fromView becomes
 * INVISIBLE and keeps its layout space, and toView becomes VISIBLE. A null view is skipped, and
 * the end, cancel and repeat callbacks do nothing.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import android.view.View
import android.widget.TextView

class SwapVisibilityListener(val fromView: TextView?, val toView: TextView?) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        fromView?.visibility = View.INVISIBLE
        toView?.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
