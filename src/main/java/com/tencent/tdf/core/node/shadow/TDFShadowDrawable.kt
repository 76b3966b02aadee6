/*
 * Picks an inset or outset shadow drawable from shadowData, caches it, and delegates drawing to
 * it. Assigning a different shadowData invalidates the cache. The next draw, or an explicit
 * prepare call, then builds a new child from the current bounds. A change of bounds alone does not
 * rebuild the child.
 */
package com.tencent.tdf.core.node.shadow

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFShadowDrawable : Drawable() {

    /**
     * Null until the first prepare; doDraw draws nothing while it is null.
     */
    private var cacheDrawable: Drawable? = null
    private var isCalculated = false
    var shadowData: TDFShadowData? = null
        set(value) {
            // TDFShadowData does not override equals, so only a different instance triggers
            // invalidation.
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    private fun doDraw(canvas: Canvas) {
        cacheDrawable?.draw(canvas)
    }

    private fun doPrepare() {
        // shadowData must be set before draw or prepare, or this throws.
        val shadowData = shadowData!!
        val shadowDrawable = when (shadowData.inset) {
            true -> {
                val drawable = TDFInsetShadowDrawable(shadowData)
                // The inset child clips to these bounds, while the outset child gets only the
                // width and height and positions itself from the canvas origin.
                drawable.bounds = bounds
                drawable
            }
            false -> {
                val viewWidth = bounds.width()
                val viewHeight = bounds.height()
                TDFOutsetShadowDrawable(shadowData, viewWidth, viewHeight)
            }
        }
        this.cacheDrawable = shadowDrawable
    }

    override fun draw(canvas: Canvas) {
        prepare()
        doDraw(canvas)
    }

    /**
     * Before prepare, this falls back to the Drawable default.
     */
    override fun getIntrinsicHeight(): Int {
        return cacheDrawable?.intrinsicHeight ?: super.getIntrinsicHeight()
    }

    override fun getIntrinsicWidth(): Int {
        return cacheDrawable?.intrinsicWidth ?: super.getIntrinsicWidth()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun invalidateSelf() {
        isCalculated = false
        super.invalidateSelf()
    }

    /**
     * Public, so callers can build the child before the first draw.
     */
    fun prepare() {
        if (isCalculated) {
            return
        }
        isCalculated = true
        doPrepare()
    }

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
