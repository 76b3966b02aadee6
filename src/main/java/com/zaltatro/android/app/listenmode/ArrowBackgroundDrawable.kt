package com.zaltatro.android.app.listenmode

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape
import android.view.animation.Interpolator

/**
 * Fill of a popup card with an arrow on its top edge: a rounded rectangle from arrowHeight down,
 * and a triangle whose tip is at (arrowCenterX, 0) and whose base is 2 * arrowHalfWidth wide.
 * buildPath gives the same shape for a size, so other layers (blur, clip) can share it.
 * Paint, alpha, colour filter and opacity are ShapeDrawable's.
 */
class ArrowBackgroundDrawable(
    color: Int,
    private val cornerRadius: Float,
    private val arrowHeight: Float,
    private val arrowHalfWidth: Float,
    private val arrowCenterX: Float
) : ShapeDrawable() {

    private var colorAnimator: ValueAnimator? = null

    init {
        paint.style = Paint.Style.FILL
        paint.color = color
        shape = ArrowShape()
    }

    fun buildPath(width: Int, height: Int): Path {
        val body = Path()
        body.addRoundRect(
            RectF(0f, arrowHeight, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
        val arrow = Path()
        arrow.moveTo(arrowCenterX - arrowHalfWidth, arrowHeight)
        arrow.lineTo(arrowCenterX, 0f)
        arrow.lineTo(arrowCenterX + arrowHalfWidth, arrowHeight)
        arrow.close()
        body.op(arrow, Path.Op.UNION)
        return body
    }

    /** Moves the fill from its current colour to color over duration ms; a running change is cancelled first. */
    fun animateColor(color: Int, duration: Long, interpolator: Interpolator?) {
        cancelAnimation()
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), paint.color, color)
        animator.duration = duration
        animator.interpolator = interpolator
        animator.addUpdateListener {
            paint.color = it.animatedValue as Int
            invalidateSelf()
        }
        colorAnimator = animator
        animator.start()
    }

    fun cancelAnimation() {
        colorAnimator?.cancel()
        colorAnimator = null
    }

    /** The card shape for the drawable's size (ShapeDrawable resizes it and translates to the bounds). */
    private inner class ArrowShape : Shape() {
        override fun draw(canvas: Canvas, paint: Paint) {
            if (width <= 0f || height <= 0f) return
            canvas.drawPath(buildPath(width.toInt(), height.toInt()), paint)
        }
    }
}
