/*
 * Builds a loading indicator: a vertical, centered layout with a spinner image above white loading
 * text, and an animator that spins the image without end. All three pieces are created lazily. The
 * container and the animator both read the same lazy image, so whichever is used first creates it.
 * show() makes the container visible and starts the spin, and hide() sets it GONE and cancels the
 * animator.
 */
package com.norratra.ad.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import resource.R
import kotlin.lazy
import com.norratra.ad.player2.PlayerControl

class RotatingSpinnerView(private val context: Context?) : PlayerControl {

    private val spinnerViewLazy = lazy {
        createSpinnerImage()
    }

    private val containerLazy = lazy {
        createContainer()
    }

    private val rotateAnimatorLazy = lazy {
        createRotateAnimator()
    }

    fun getContainer(): View {
        return containerLazy.value
    }

    private fun createRotateAnimator(): ObjectAnimator {
        // One turn from 0 to 360 degrees takes 1200 ms, and it repeats forever from the start with
        // linear timing, so the speed stays at 300 degrees per second.
        return ObjectAnimator.ofFloat(spinnerViewLazy.value, "rotation", 0F, 360F).apply {
            repeatCount = ObjectAnimator.INFINITE;
            repeatMode = ObjectAnimator.RESTART
            //RepeatMode表示动画重复策略，RESTART表示每次执行动画都是重新开始执行
            duration = 1200L; //动画持续时间
            interpolator = LinearInterpolator(); //插值器，控制这个动画如何根据时间流逝来改变这个属性值
        }
    }

    private fun createContainer(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(spinnerViewLazy.value)
            addView(TextView(context).apply {
                // Inside apply, context means the TextView's own non-null context and not the
                // nullable constructor parameter, so no null check is needed.
                setText(context.getString(R.string.loading))
                setTextColor(Color.WHITE)
            })
        }
    }

    private fun createSpinnerImage(): ImageView {
        return ImageView(context).apply {
            setImageResource(  R.drawable.tme_ad_loading_spinner)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    override fun getView(): View? {
        return getContainer()
    }

    override fun show() {
        getContainer().visibility = View.VISIBLE
        rotateAnimatorLazy.value.start()
    }

    /**
     * cancel() stops the rotation at its current angle. The next show() starts again from 0
     * degrees, because the animator's start value is fixed at 0F.
     */
    override fun hide() {
        getContainer().visibility = View.GONE
        rotateAnimatorLazy.value.cancel()
    }

    /**
     * Left empty, so any progress value is ignored.
     */
    override fun setProgress(progress: Int) {

    }

    /**
     * This builds the container if needed. A new view is VISIBLE, so this returns true even before
     * show() is called.
     */
    override fun isVisible(): Boolean {
        return getContainer().visibility == View.VISIBLE
    }
}
