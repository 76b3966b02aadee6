/*
 * Plays a 440 ms shrink-and-fade of a view toward the center of a target layout, then runs a
 * callback. The view scales from full size to zero around a pivot set at the target's center,
 * measured relative to the view's own top-left, while alpha goes from 1 to 0. Both animations fill
 * after and share the optional interpolator. An AnimationEndHider built with the view and the
 * callback is set as the listener; when the animation is skipped, or either view is null, the
 * callback runs at once.
 */
package com.norratra.ad.storage2

import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout

object ViewShrinkAnimator {
    /**
     * @param decorView 动画的target view
     * @param rect 动画结束后，fade view到达的位置
     */
    fun startShrinkAnimation(
        decorView: ViewGroup?,
        rect: RelativeLayout?,
        skipAnimation: Boolean,
        interpolator: Interpolator?,
        endAnimationCallback: () -> Unit
    ) {
        // The callback still runs when nothing is animated, so the caller's end step happens on
        // every path.
        if (skipAnimation || decorView == null || rect == null) {
            endAnimationCallback()
            return
        }
        val animationDuration: Long = 440L
        val endXY = IntArray(2)
        rect.getLocationOnScreen(endXY)
        // Center of the target in screen coordinates, the point the view shrinks toward.
        val endX = endXY[0] + rect.measuredWidth / 2f
        val endY = endXY[1] + rect.measuredHeight / 2f

        val start = IntArray(2)
        decorView.getLocationOnScreen(start)
        val lastX = endX.toInt()
        val lastY = endY.toInt()
        // Both end scale factors are zero, so the view collapses to a point.
        val lastWidth = 0f * decorView.measuredWidth.toFloat()
        val lastHeight = 0f * decorView.measuredHeight.toFloat()
        // The pivot is given as a fraction of the view's own size; for a view at x=0 that is 1000
        // px wide and a target center at x=800, pivotX is 0.8.
        val pxValue = (lastX - start[0]).toFloat() / decorView.measuredWidth.toFloat()
        val pxValue1 = (lastY - start[1]).toFloat() / decorView.measuredHeight.toFloat()
        val scaleAnimation = ScaleAnimation(
            1f,
            lastWidth,
            1f,
            lastHeight,
            Animation.RELATIVE_TO_SELF,
            pxValue,
            Animation.RELATIVE_TO_SELF,
            pxValue1
        )
        scaleAnimation.setDuration(animationDuration)
        scaleAnimation.setFillAfter(true)

        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.setDuration(animationDuration)
        alphaAnimation.setFillAfter(true)

        // With true, the set's interpolator applies to both child animations.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        interpolator?.let {
            animationSet.interpolator = interpolator
        }

        val additionalListener = AnimationEndHider(endAnimationCallback, decorView)
        animationSet.setAnimationListener(additionalListener)

        decorView.startAnimation(animationSet)
    }

}
