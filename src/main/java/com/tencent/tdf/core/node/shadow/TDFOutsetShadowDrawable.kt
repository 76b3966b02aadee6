/*
 * Draws an outset shadow as a filled, optionally blurred rounded rectangle. The rectangle is
 * larger than the view by extraWidth on each side and shifted by the shadow offsets. Its size,
 * shift and bounds are fixed in the constructor from viewWidth and viewHeight. draw checks once
 * per invalidation whether the view has any area, then translates and fills. The fill is placed
 * relative to the canvas origin; the bounds are not used.
 */
package com.tencent.tdf.core.node.shadow

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFOutsetShadowDrawable(
    val shadowData: TDFShadowData,
    val viewWidth: Int,
    val viewHeight: Int,
) : Drawable() {

    private var top = 0f
    private var left = 0f
    /**
     * Uses integer math: blur 10 and spread 3 give 10/4 + 3 = 5, so a 100x50 view yields a 110x60
     * shadow.
     */
    private var extraWidth = ((shadowData.blur / 4) + shadowData.spread)
    private var shadowWidth: Float = (viewWidth + extraWidth * 2).toFloat()
    private var shadowHeight: Float = (viewHeight + extraWidth * 2).toFloat()
    private var needDraw = false
    private var isCalculated = false

    init {
        // Subtracting extraWidth centers the enlarged rectangle on the view before the offset
        // applies; for example, hOffset 4 with extraWidth 5 gives left -1.
        left = shadowData.hOffset.toFloat() - extraWidth
        top = shadowData.vOffset.toFloat() - extraWidth
        // The bounds match the enlarged shadow size at the origin.
        setBounds(0, 0, shadowWidth.toInt(), shadowHeight.toInt())
    }

    private fun doDraw(canvas: Canvas) {
        if (!needDraw) {
            return
        }

        // Temporarily moves the canvas to the shadow's position and then undoes the move, leaving
        // the canvas as it was for later drawing.
        canvas.translate(left, top)
        drawOutsetShadow(canvas)
        canvas.translate(-left, -top)
    }

    private fun doPrepare() {
        // Depends only on constructor values, so every invalidation yields the same result.
        if (viewWidth == 0 || viewHeight == 0) {
            needDraw = false
        } else {
            needDraw = true
        }
    }

    private fun drawOutsetShadow(canvas: Canvas) {
        val rect = RectF(0f, 0f, shadowWidth, shadowHeight)
        // A new paint and path are built on each draw; nothing here is cached.
        val paint = Paint().apply {
            isAntiAlias = true
            color = shadowData.color
            style = Paint.Style.FILL
            // With zero blur the fill keeps hard edges.
            if (shadowData.blur > 0) {
                maskFilter = BlurMaskFilter(shadowData.blur.toFloat(), BlurMaskFilter.Blur.NORMAL)
            }
        }
        val path = Path()
        if (shadowData.borderRadiusTL > 0f || shadowData.borderRadiusTR > 0f || shadowData.borderRadiusBR > 0f || shadowData.borderRadiusBL > 0f) {
            // Corners with a zero radius stay square; the others grow by extraWidth to fit the
            // enlarged rectangle, so radius 8 with extraWidth 5 becomes 13.
            val r = FloatArray(8)
            if (shadowData.borderRadiusTL > 0f) {
                val value = shadowData.borderRadiusTL + extraWidth
                r[0] = value
                r[1] = value
            }
            if (shadowData.borderRadiusTR > 0f) {
                val value = shadowData.borderRadiusTR + extraWidth
                r[2] = value
                r[3] = value
            }
            if (shadowData.borderRadiusBR > 0f) {
                val value = shadowData.borderRadiusBR + extraWidth
                r[4] = value
                r[5] = value
            }
            if (shadowData.borderRadiusBL > 0f) {
                val value = shadowData.borderRadiusBL + extraWidth
                r[6] = value
                r[7] = value
            }
            path.addRoundRect(rect, r, Path.Direction.CCW)
        } else {
            path.addRect(rect, Path.Direction.CCW)
        }
        canvas.drawPath(path, paint)
    }

    private fun prepare() {
        if (isCalculated) {
            return
        }
        isCalculated = true
        doPrepare()
    }

    override fun draw(canvas: Canvas) {
        prepare()
        doDraw(canvas)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    /**
     * Makes the next draw re-run doPrepare.
     */
    override fun invalidateSelf() {
        isCalculated = false
        super.invalidateSelf()
    }

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
