/*
 * Draws a head image with two centred ring views and animates a pulse from a ValueAnimator's
 * progress. The anim ring fades out while it grows, and the head shrinks slightly before returning
 * to full size. The view is its own AnimatorUpdateListener, so onAnimationUpdate receives each
 * frame's value. Both rings start invisible. resetAnimation cancels the animator and hides the
 * rings again, and detaching from the window runs the same reset.
 */
package com.zaltatro.ktv.android.oblerex.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.FloatRange

import com.zaltatro.common.R
import com.zaltatro.common.widget.ViewUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ObleRexOnlineAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {
    private var animator: ValueAnimator? = null
    private var headImage: ImageView? = null
    private var animRingView: View? = null
    private var innerRingView: View? = null
    /**
     * Sizes are in pixels. The value 50 is only a starting point, replaced in init by the
     * attribute, which also defaults to 50.
     */
    private var innerRingWidth = 50
    private var animRingWidth = 50
    private var headWidth = 50
    private var innerRingDrawable: Drawable? = null
    private var animRingDrawable: Drawable? = null

    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ObleRexOnlineAnimView)
        // try/finally recycles the TypedArray even if reading an attribute throws.
        try {
            innerRingWidth = a.getDimensionPixelSize(
                R.styleable.ObleRexOnlineAnimView_ktv_inner_ring_width, 50
            )
            animRingWidth = a.getDimensionPixelSize(
                R.styleable.ObleRexOnlineAnimView_ktv_anim_ring_width, 50
            )
            headWidth = a.getDimensionPixelSize(R.styleable.ObleRexOnlineAnimView_ktv_head_width, 50)
            innerRingDrawable = a.getDrawable(R.styleable.ObleRexOnlineAnimView_ktv_inner_ring_drawable)
            animRingDrawable = a.getDrawable(R.styleable.ObleRexOnlineAnimView_ktv_anim_ring_drawable)
            addRingViews()
        } finally {
            a.recycle()
        }
    }

    /**
     * A size of zero or less skips that child and leaves its field null, which the setters below
     * tolerate. Children are added in the order head, anim ring, inner ring, so both rings draw
     * above the head.
     */
    private fun addRingViews() {
        removeAllViews()
        if (headWidth > 0) {
            headImage = ImageView(context)
            val layoutParams = LayoutParams(headWidth, headWidth)
            layoutParams.gravity = Gravity.CENTER
            headImage?.layoutParams = layoutParams
            addView(headImage)
        }

        if (animRingWidth > 0) {
            animRingView = View(context)
            val layoutParams = LayoutParams(animRingWidth, animRingWidth)
            layoutParams.gravity = Gravity.CENTER
            animRingView?.layoutParams = layoutParams
            addView(animRingView)
        }

        if (innerRingWidth > 0) {
            innerRingView = View(context)
            val layoutParams = LayoutParams(innerRingWidth, innerRingWidth)
            layoutParams.gravity = Gravity.CENTER
            innerRingView?.layoutParams = layoutParams
            addView(innerRingView)
        }
        // Both rings go through ViewUtils.setInvisible right after creation, the same call
        // resetAnimation makes, so a new view and a reset view start out alike.
        ViewUtils.setInvisible(animRingView, innerRingView)
    }


    private fun cancelAnimator() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 137000867313169L).isSupported) {
            return
        }
        // Listeners are removed before cancel, so cancelling fires no callbacks into this view.
        // The field is then cleared.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    private fun setViewAlpha(view: View?, @FloatRange(from = .0, to = 1.0) alpha: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, alpha, this, 137005162280466L).isSupported) {
            return
        }
        if (view == null) {
            return
        }
        view.alpha = alpha
    }

    private fun setViewScaleX(view: View?, scale: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, scale, this, 137009457247763L).isSupported) {
            return
        }
        if (view == null) {
            return
        }
        // NaN and infinite scales are skipped and the view keeps its old scale. NaN fails every
        // comparison, and infinities lie outside the range.
        if (scale !in -Float.MAX_VALUE..Float.MAX_VALUE) {
            return
        }
        view.scaleX = scale
    }

    private fun setViewScaleY(view: View?, scale: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, scale, this, 137013752215060L).isSupported) {
            return
        }
        if (view == null) {
            return
        }
        if (scale !in -Float.MAX_VALUE..Float.MAX_VALUE) {
            return
        }
        view.scaleY = scale
    }

    /**
     * 重置动画
     */
    fun resetAnimation() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136996572345872L).isSupported) {
            return
        }
        cancelAnimator()
        ViewUtils.setInvisible(animRingView, innerRingView)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast throws unless the animator produces Float values. The value is clamped to 0..1
        // only when animRingView exists; without it, the head uses the raw value.
        var value = animation.animatedValue as Float
        animRingView?.also { ring ->
            value = value.toDouble().coerceAtLeast(.0).toFloat()
            value = value.coerceAtMost(1f)
            // At a value of 0.5 the ring has alpha 0.5 and scale 1.1. At 1 it is fully transparent
            // at scale 1.2.
            setViewAlpha(ring, 1 - value)
            val scale = 1 + value / 5
            setViewScaleX(ring, scale)
            setViewScaleY(ring, scale)
        }
        headImage?.also { head ->
            if (value >= 0f && value < 0.6f) {
                val scale = 1 - value / 7.5f
                setViewScaleX(head, scale)
                setViewScaleY(head, scale)
            } else {
                val scale = 1 - (1 - value) * 0.2f
                setViewScaleX(head, scale)
                setViewScaleY(head, scale)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resetting on detach drops the animator along with its listener reference to this view.
        resetAnimation()
    }
}
