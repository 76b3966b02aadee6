/*
 * Fills the canvas's current clip with translucent red and draws a fixed white warning string
 * centered on the drawable's bounds. The text size is 20dp, converted through the app context's
 * display metrics. The text is measured once at construction, so draw only has to compute the
 * position. setAlpha and setColorFilter change only the text paint; the background color is
 * unaffected.
 */
package app.watermark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import app.context2.AppState
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SizeWarningDrawable : Drawable() {

    private val warningText = "尺寸异常，请适配平板！"
    /**
     * ARGB hex: alpha 0x99, roughly 60% opacity, over pure red.
     */
    private val backgroundColor = Color.parseColor("#99FF0000")
    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            AppState.getContext().resources.displayMetrics
        )
        textAlign = Paint.Align.CENTER
    }
    private val textBounds = Rect()

    init {
        // The bounds are relative to the baseline, so exactCenterY is negative for text drawn
        // above it.
        textPaint.getTextBounds(warningText, 0, warningText.length, textBounds)
    }

    override fun draw(canvas: Canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 163857298214934L).isSupported) {
            return
        }
        canvas.drawColor(backgroundColor)
        val x = bounds.centerX()
        // Subtracting the text's vertical center moves the baseline so the glyphs are centered.
        // For example, centerY 100 and exactCenterY -9 give a baseline of 109.
        val y = (bounds.centerY() - textBounds.exactCenterY()).toInt()
        canvas.drawText(warningText, x.toFloat(), y.toFloat(), textPaint)
    }

    override fun setAlpha(alpha: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(alpha, this, 163861593182231L).isSupported) {
            return
        }
        // Only the text fades; the background keeps its fixed alpha.
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(colorFilter, this, 163865888150032L).isSupported) {
            return
        }
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 163870183117329L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return textPaint.alpha
    }
}
