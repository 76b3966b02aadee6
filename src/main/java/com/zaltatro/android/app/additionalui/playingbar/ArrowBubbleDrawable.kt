/*
 * Draws a speech-bubble shape: a rounded rectangle filling the bounds except a strip of
 * arrowHeight at the bottom, plus a downward triangle in that strip whose tip touches the bottom
 * edge. The same shape is painted twice, first with the background color and then with the overlay
 * color on top. The drawable-level alpha is folded into each paint's alpha, so setColors and
 * setAlpha both recompute the paints and then invalidate.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import math.MathUtils2

/**
 * 气泡背景：圆角矩形主体加底部向下的箭头。
 * - 箭头由传入参数控制高度、半宽和距右边缘的位置。
 * - 背景色与叠加色两层依次绘制同一形状。
 */
internal class ArrowBubbleDrawable(
    colors: BubbleColors,
    private val radius: Float,
    private val arrowHeight: Float,
    private val arrowHalfWidth: Float,
    private val arrowCenterFromEnd: Float
) : Drawable() {

    /**
     * Both paints use fill style, so borderPaint covers the whole shape with the overlay color
     * rather than drawing an outline.
     */
    private val fillPaint = createPaint()
    private val borderPaint = createPaint()
    /**
     * Reused on every draw and rebuilt from the current bounds, so no shape objects are allocated
     * while drawing.
     */
    private val bodyRect = RectF()
    private val arrowPath = Path()

    private var colors: BubbleColors = colors

    private var alpha: Int = 255

    init {
        // The paints need colors before the first draw.
        updatePaints()
    }

    private fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    private fun updatePaints() {
        applyColor(fillPaint, colors.backgroundColor)
        applyColor(borderPaint, colors.overlayColor)
    }

    private fun applyColor(paint: Paint, @ColorInt color: Int) {
        paint.color = color
        // Setting color also sets its alpha, which this line then overwrites. Example: color alpha
        // 128 with drawable alpha 128 gives 128*128/255 = 64 after integer division.
        paint.alpha = Color.alpha(color) * this.alpha / 255
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Empty bounds draw nothing.
        if (bounds.width() <= 0 || bounds.height() <= 0) return

        bodyRect.set(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat() - arrowHeight
        )
        // Example: right edge 400 and arrowCenterFromEnd 30 give a tip at x 370, with the base
        // spanning 370±arrowHalfWidth at bottom−arrowHeight.
        val centerX = bounds.right - arrowCenterFromEnd

        arrowPath.reset()
        arrowPath.moveTo(centerX - arrowHalfWidth, bounds.bottom - arrowHeight)
        arrowPath.lineTo(centerX, bounds.bottom.toFloat())
        arrowPath.lineTo(centerX + arrowHalfWidth, bounds.bottom - arrowHeight)
        arrowPath.close()

        // The fill goes first so the overlay blends over it.
        drawShape(canvas, fillPaint)
        drawShape(canvas, borderPaint)
    }

    private fun drawShape(canvas: Canvas, paint: Paint) {
        canvas.drawRoundRect(bodyRect, radius, radius, paint)
        canvas.drawPath(arrowPath, paint)
    }

    fun setColors(colors: BubbleColors) {
        this.colors = colors
        updatePaints()
        invalidateSelf()
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        this.alpha = MathUtils2.clamp(alpha, 0, 255)
        updatePaints()
        invalidateSelf()
    }

    /**
     * The filter goes on both paints so the two layers stay consistent.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        borderPaint.colorFilter = colorFilter
        invalidateSelf()
    }
}
