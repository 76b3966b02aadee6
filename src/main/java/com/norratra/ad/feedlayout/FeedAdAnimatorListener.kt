/*
 * Restores adLogoView and hides subAdLogoView when the delayed description fade in
 * DefaultFeedAdLayout starts. Its other callbacks do nothing.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import android.view.View

/**
 * @Description 信息流广告动画回调，副标题动画
 **/
internal class FeedAdAnimatorListener(private val layout: DefaultFeedAdLayout) :
    Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        layout.adLogoView?.visibility = View.VISIBLE
        layout.subAdLogoView?.visibility = View.INVISIBLE
    }
}
