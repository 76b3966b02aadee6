/*
 * Draws an inset shadow inside the drawable's bounds. It strokes a wide, optionally blurred
 * rounded rectangle, and the inner half of that stroke forms the shadow band. On the first draw,
 * prepare builds the path, the paint and the left/top shift from shadowData; doDraw then paints
 * them clipped to the bounds. invalidateSelf clears isCalculated, so the next draw rebuilds
 * everything. Nothing is drawn when the bounds have zero width or height.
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

import kotlin.math.abs
import kotlin.math.max

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFInsetShadowDrawable(
    val shadowData: TDFShadowData,
) : Drawable() {

    /**
     * Set only by doPrepare, and dereferenced in doDraw only when needDraw is true.
     */
    private var path: Path? = null
    private var paint: Paint? = null
    /**
     * Shift of the stroked rectangle from the bounds' top-left corner, applied in doDraw;
     * doPrepare sets it to zero or a negative value.
     */
    private var top = 0f
    private var left = 0f
    private var needDraw = false
    private var isCalculated = false

    private fun doDraw(canvas: Canvas) {
        if (!needDraw) {
            return
        }

        canvas.save()
        val offsetX = bounds.left.toFloat()
        val offsetY = bounds.top.toFloat()
        // Moves to bounds-local coordinates so the clip and the path can both start at the origin.
        canvas.translate(offsetX, offsetY)

        val clip = Path()
        clip.addRect(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), Path.Direction.CCW)
        //只在自身区域内绘制阴影
        canvas.clipPath(clip)
        // Shifting the rectangle by left/top pushes part of the stroke past the clip, which thins
        // or hides the band on that side.
        canvas.translate(left, top)
        canvas.drawPath(path!!, paint!!)
        canvas.translate(-left, -top)

        canvas.translate(-offsetX, -offsetY)
        canvas.restore()
    }

    private fun doPrepare() {
        val width = bounds.width()
        val height = bounds.height()
        if (width == 0 || height == 0) {
            needDraw = false
            return
        } else {
            needDraw = true
        }
        // Example: hOffset 4, vOffset -10, spread 2 and blur 6 on a 100x50 bounds give offsetX 4,
        // offsetY 10 and offset 10.
        val offsetX = abs(shadowData.hOffset)
        val offsetY = abs(shadowData.vOffset)
        val offset = max(offsetX, offsetY).toFloat()
        //针对四边 inset 扩大矩形区域，将矩形区域凸出的部分，借助 offsetX 和 offsetY，
        //将它们放到画布外面去。抵消四周 inset 带来的“缺损”。
        val insetSpread = shadowData.spread.toFloat()
        val insetBlur = shadowData.blur.toFloat()
        val shadowColor = shadowData.color
        // Half of the stroke falls inside the rectangle, so the inner band is spread + offset +
        // blur/2 wide; the example gives a stroke of (2+10)*2+6 = 30, of which 15 lies inside.
        val strokeWidth = (insetSpread + offset) * 2 + insetBlur
        // Both sides grow by the larger offset, so the far edges sit past the bounds before any
        // shift; the example gives 110x60.
        var insetWidth = width + offset
        var insetHeight = height + offset

        // Only the axis with the smaller offset gets extra size and a negative shift, and when
        // both offsets are equal neither branch runs; the example gives insetWidth 116 and left
        // -6.
        if (offset > offsetX) {
            val inner = offset - offsetX
            insetWidth += inner
            left = 0 - inner
        } else if (offset > offsetY) {
            val inner = offset - offsetY
            insetHeight += inner
            top = 0 - inner
        }

        //左侧、上侧阴影
        if (shadowData.hOffset < 0) {
            left -= offsetX
        }
        // In the example top becomes -10, so the 60-high rectangle spans -10 to 50: its bottom
        // edge meets the bounds while its top edge sits 10 above the clip.
        if (shadowData.vOffset < 0) {
            top -= offsetY
        }
        path = Path()
        val rect = RectF(0f, 0f, insetWidth, insetHeight)
        // Each corner radius is used for both x and y, in TL, TR, BR, BL order.
        if (shadowData.borderRadiusTL > 0f || shadowData.borderRadiusTR > 0f || shadowData.borderRadiusBR > 0f || shadowData.borderRadiusBL > 0f) {
            val r = floatArrayOf(
                shadowData.borderRadiusTL, shadowData.borderRadiusTL,
                shadowData.borderRadiusTR, shadowData.borderRadiusTR,
                shadowData.borderRadiusBR, shadowData.borderRadiusBR,
                shadowData.borderRadiusBL, shadowData.borderRadiusBL,
            )
            path!!.addRoundRect(rect, r, Path.Direction.CCW)
        } else {
            path!!.addRect(rect, Path.Direction.CCW)
        }
        // A zero blur leaves no mask filter, which gives a hard-edged band.
        val maskFilter = if (insetBlur > 0f) {
            BlurMaskFilter(insetBlur, BlurMaskFilter.Blur.NORMAL)
        } else null
        val paint = Paint().apply {
            isAntiAlias = true
            color = shadowColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            this.maskFilter = maskFilter
        }
        this.paint = paint
    }

    /**
     * Runs doPrepare only once per invalidation, so the geometry is not rebuilt on every frame.
     */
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

    /**
     * Reports translucent regardless of the shadow color's alpha.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    /**
     * Marks the geometry stale, so the next draw recomputes it from the current bounds and
     * shadowData.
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
