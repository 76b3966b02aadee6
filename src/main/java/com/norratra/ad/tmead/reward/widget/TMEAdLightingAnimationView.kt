/*
 * Draws a slanted white highlight band that sweeps horizontally across a rounded-rectangle area.
 * Band width and corner radius come from XML attributes. startAnimation drives an animator whose
 * value is the band's x position. Each frame rebuilds the paint's gradient shader and invalidates
 * the view. onDraw then clips to the rounded bounds and fills them with that paint.
 */
package com.norratra.ad.tmead.reward.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import resource.R

class TMEAdLightingAnimationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Transparent white at both ends and partly opaque white in the middle, so the band fades
         * in and out across its width.
         */
        private val gradientColors = intArrayOf(0x00FFFFFF, 0x99FFFFFF.toInt(), 0x00FFFFFF)
        private val gradientPositions = floatArrayOf(0f, 0.5f, 1f)
    }

    private val paint = Paint()
    private val clipPath = Path()
    private val bounds = RectF()
    private var shimmerWidth: Int = 0
    private var cornerRadius: Int = 0

    private var animator: ValueAnimator? = null

    init {
        attributeSet?.let {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TMEAdLightingAnimationView)
            typedArray.getInt(R.styleable.TMEAdLightingAnimationView_shimmer_duration, 0)
            shimmerWidth = typedArray.getDimensionPixelSize(R.styleable.TMEAdLightingAnimationView_shimmer_width, 0)
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.TMEAdLightingAnimationView_corner_radius, 0)
            typedArray.recycle()
        }
        paint.run {
            color = Color.TRANSPARENT
        }
    }

    fun startAnimation() {
        // Reads measuredWidth, so this must be called after measurement; before that the width is
        // 0 and the sweep stays near the left edge.
        val width = measuredWidth.toFloat()
        // Clears any shader left by a previous run before the new sweep starts.
        paint.reset()

        animator?.cancel()
        // The range overshoots by twice the band width on each side, so the band starts and ends
        // off-view, e.g. width 300 and shimmerWidth 40 give -80 to 380.
        animator = ValueAnimator.ofFloat(0f - shimmerWidth * 2, width + shimmerWidth * 2).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1880L
            addUpdateListener { updateShader(this@TMEAdLightingAnimationView, it) }
        }
        animator?.start()
    }

    private fun updateShader(view: TMEAdLightingAnimationView, animator: ValueAnimator) {
        val animatedValue = (animator.animatedValue as Float).run { this }
        // The gradient runs from x to x + shimmerWidth, and y is 0.45 times x at each end, which
        // slants the band. E.g. x = 100 with width 40 gives (100, 45) to (140, 63).
        val shimmerX = animatedValue + shimmerWidth
        view.paint.run {
            // Slanted highlight band that follows the animated x position
            shader = LinearGradient(
                animatedValue,
                animatedValue * 0.45f,
                shimmerX,
                shimmerX * 0.45f,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP
            )
        }
        // Forces onDraw so the new shader shows in this frame.
        view.invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the animator stops update callbacks from rebuilding shaders and invalidating a
        // detached view.
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clipPath.reset()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(
            bounds,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
        // Clipping first means drawPaint, which fills the whole canvas, only paints inside the
        // rounded rectangle.
        canvas.clipPath(clipPath)
        canvas.drawPaint(paint)
    }
}
