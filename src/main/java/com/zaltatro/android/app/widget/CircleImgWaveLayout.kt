/*
 * Shows two same-sized circles stacked at its centre: one stays still, and the other fades out
 * while growing in an endless one-second loop. The constructor builds both views from the
 * wave_diameter attribute, starts the animator and then hides both. setWaveVisible switches the
 * two views together, and the animator keeps running in either state.
 */
package com.zaltatro.android.app.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zaltatro.android.R
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

class CircleImgWaveLayout @JvmOverloads constructor(
    val ctx: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(ctx, attrs, defStyle) {
    private val mAnimValueAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART //重新启动
            repeatCount = ValueAnimator.INFINITE //无限重复
        }
    }

    private var firstWave: View? = null
    private var secondWave: View? = null

    init {
        val ta = ctx.obtainStyledAttributes(attrs, R.styleable.CircleImgWaveLayout)
        // A missing attribute gives a diameter of 0, so both views have zero size.
        val diameter = ta.getDimension(R.styleable.CircleImgWaveLayout_wave_diameter, 0f).toInt()
        ta.recycle()
        var view = View(ctx)
        var diameter1 = diameter
        var diameter2 = diameter
        var lp = LayoutParams(diameter1, diameter2)
        lp.addRule(CENTER_IN_PARENT)

        addView(view, lp)
        view.setBackgroundResource(com.zaltatro.common.R.drawable.kg_userinfo_wave_img_layout_bg1)
        firstWave = view
        view = View(ctx)
        diameter1 = diameter
        diameter2 = diameter
        lp = LayoutParams(diameter1, diameter2)
        lp.addRule(CENTER_IN_PARENT)
        addView(view, lp)
        view.setBackgroundResource(com.zaltatro.common.R.drawable.kg_userinfo_wave_img_layout_bg1)
        secondWave = view
        clearAnimation()

        // Cancelling and clearing first leaves this WaveUpdateListener as the only listener on the
        // animator.
        mAnimValueAnimator.cancel()
        mAnimValueAnimator.removeAllUpdateListeners()
        // Only secondWave is animated; firstWave stays at full alpha and scale 1.
        mAnimValueAnimator.addUpdateListener(WaveUpdateListener(secondWave))
        mAnimValueAnimator.start()
        setWaveVisible(false)

    }

    fun setWaveVisible(show: Boolean) {
        if (show) {
            secondWave?.visibility = View.VISIBLE
            firstWave?.visibility = View.VISIBLE
        } else {
            secondWave?.visibility = View.GONE
            firstWave?.visibility = View.GONE
        }
    }

    class WaveUpdateListener(
        animView: View?,
    ) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Holding the view weakly means the running animator does not keep it alive. Once the view
         * is collected, updates do nothing.
         */
        private val targetView: WeakReference<View?>? = animView?.run { WeakReference(this) }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            targetView?.get()?.also { view ->
                val input = animation.animatedValue as Float
                // The value is clamped to 0..1. Alpha is 1 - a and scale is 1 + a/5, so at a = 0.5
                // the view is half transparent at 1.1x, and at the loop's end it is invisible at
                // 1.2x.
                val i = 0f.coerceAtLeast(input)
                val a = i.coerceAtMost(1f)
                val alphaMiu = 1f - a
                view.alpha = alphaMiu
                val scale = 1.0f + (a / 5)
                view.scaleX = scale
                view.scaleY = scale
            }
        }


    }


}
