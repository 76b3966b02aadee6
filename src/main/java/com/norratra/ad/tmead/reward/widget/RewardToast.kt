/*
 * Inflates a small reward toast showing an icon loaded from a URL and a "+amount" label. Once
 * scheduleDismiss is called, it waits two seconds and then fades the view's alpha from 1 to 0 over
 * 1.5 seconds, with a listener attached for when the animation ends. Detaching from the window
 * cancels both the pending dismissal and any running fade.
 */
package com.norratra.ad.tmead.reward.widget

import android.animation.ValueAnimator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.rewardui.HideOnAnimationEnd
import app.resources5.IdRes2
import app.resources5.LayoutRes2

class RewardToast @JvmOverloads constructor(
    context: FragmentActivity,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val iconUrl: String,
    private val amount: Int
) : LinearLayout(context, set, defStyleAttr) {

    /**
     * Lazy, so one Runnable instance is reused; removeCallbacks only removes a post made with that
     * same instance.
     */
    private val toastAction by lazy { Runnable { fadeOutSelf(this) } }
    private var animator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes2.reward_toast_layout, this)
        bindData()
    }

    fun bindData() {
        ImageLoader.getInstance().load(iconUrl, findViewById<ImageView>(IdRes2.toast_icon))
        findViewById<TextView>(IdRes2.toast_text).text = "+$amount"
    }

    fun scheduleDismiss() {
        postDelayed(toastAction, 2000L)
    }

    fun fadeOutSelf(view: View) {
        // Cancels any earlier fade so two animators never write alpha at the same time.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1500L
            addListener(HideOnAnimationEnd(view))
            addUpdateListener { updateAlpha(view, it) }
        }
        animator?.start()
    }

    private fun updateAlpha(view: View, animator: ValueAnimator) {
        view.alpha = animator.animatedValue as Float
    }

    /**
     * Without this, the delayed runnable or the fade could still run against a view that is no
     * longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        removeCallbacks(toastAction)
    }
}
