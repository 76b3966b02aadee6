/*
 * When a banner animation ends, this returns the fragment's banner cover to its resting state:
 * hidden, fully opaque, not shifted, full width, with the overlay opaque again.
 */
package com.zaltatro.android.app.nplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 动画结束监听器
 */
class AnimationEndListener(private val fragment: AuthorPlayerFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.bannerCover.setVisibility(View.GONE)
        fragment.bannerCover.setAlpha(1f)
        fragment.bannerCover.setTranslationX(0f)
        fragment.topicBannerOverlay.setAlpha(1f)

        // 重置宽度
        var layoutParams = fragment.bannerCover.getLayoutParams()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        fragment.bannerCover.setLayoutParams(layoutParams)

        // Dropping the finished animator set means the fragment no longer holds a reference to it.
        fragment.bannerAnimatorSet = null
    }
}
