/*
 * Draws a lyric label badge on top of the inherited ClimaxBadge state, using its paint,
 * textBounds, bitmap and text. Each draw fills a faint rounded background, places the icon at the
 * right edge, then writes the text at half strength. All alpha passes through applyAlpha2, which
 * either dims strongly or scales by alphaScale.
 */
package app.assistant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import app.lyric.render.ClimaxBadge
import lyricutil.ArrayUtils
import com.zaltatro.framework.lyricanim.ColorFilterHelper

class LyricLabelCell(context: Context) : ClimaxBadge(context) {

    private var dimmed2 = false

    private var leftPadding = ArrayUtils.dp2px(context, 10.0f)
    private var rightPadding = ArrayUtils.dp2px(context, 10.0f)
    private var titleTextSize = ArrayUtils.dp2px(context, 12.0f)
    private var subtitleTextSize = ArrayUtils.dp2px(context, 11.0f)
    private var cornerRadius2 = ArrayUtils.dp2px(context, 5.0f)

    private var currentColor: Int = 0

    /**
     * In mode 1 the text ends just left of the icon; in any other mode it starts at the left
     * inset.
     */
    private fun drawLabel2(mode: Int, canvas: Canvas) {
        val bitmapWidth = bitmap?.width?.toFloat() ?: 0f
        if (!TextUtils.isEmpty(text)) {
            applyTextSize2(subtitleTextSize.toFloat())
            val start = paint.measureText(text)
            val textBounds = textBounds
            // This centres the text vertically. With top 0, bottom 40, ascent -12 and descent 3,
            // the baseline is 20 - (-4.5) = 24.5.
            val baselineY =
                ((textBounds.top + textBounds.bottom) / 2.0 - (fontMetrics.descent + fontMetrics.ascent) / 2.0).toFloat()
            val startX =
                if (mode == 1) textBounds.right - rightPadding - bitmapWidth - start
                else textBounds.left + rightPadding
            applyAlpha2(127)
            canvas.drawText(text, startX, baselineY, paint)
        }
    }

    /**
     * The fallback -0x1 is opaque white in ARGB. The colour and filter are rebuilt only when the
     * colour differs from the last one applied.
     */
    private fun updateColor2() {
        val color = lyric?.getTextColor() ?: -0x1
        if (currentColor != color) {
            val destPaint = paint ?: return
            currentColor = color
            destPaint.color = currentColor
            destPaint.colorFilter = ColorFilterHelper.createColorFilter(currentColor)
        }
    }

    /**
     * With dimmed2 set, an alpha of 127 becomes 25; otherwise it is multiplied by the inherited
     * alphaScale.
     */
    private fun applyAlpha2(alpha: Int) {
        paint.alpha = if (dimmed2) (alpha * 0.2).toInt() else (alpha * alphaScale).toInt()
    }

    /**
     * The font metrics are refreshed only on a size change. drawLabel2 reads fontMetrics right
     * after this call.
     */
    private fun applyTextSize2(size: Float) {
        val destPaint = paint ?: return
        destPaint.textSize = size
        if (textSize != size) {
            fontMetrics = paint.fontMetrics
        }
        textSize = size
    }

    override fun draw(canvas: Canvas?, mode: Int) {
        canvas ?: return
        updateColor2()
        // The fill alpha is 38 of 255, about 15 percent, before scaling.
        applyAlpha2(38)
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(textBounds, cornerRadius2.toFloat(), cornerRadius2.toFloat(), paint)
        applyAlpha2(255)
        applyTextSize2(titleTextSize.toFloat())
        bitmap?.let {
            srcRect.set(0, 0, it.width, it.height)
            // The icon is centred vertically: bounds 40 high with a 24 px bitmap gives top =
            // bounds.top + 8.
            val top = textBounds.top + (textBounds.height() - it.height) / 2.0f
            val bottom = top + it.height
            dstRect.set(
                textBounds.right - it.width - leftPadding,
                top,
                textBounds.right - rightPadding,
                bottom,
            )
            canvas.drawBitmap(it, srcRect, dstRect, paint)
        }
        drawLabel2(mode, canvas)
    }

    /**
     * The stored bounds are already inset by the padding on each side, so every drawing step works
     * inside that inset.
     */
    override fun setBounds(left: Float, right: Float, top: Float, bottom: Float) {
        textBounds.apply {
            this.left = left + leftPadding
            this.right = right - rightPadding
            this.top = top
            this.bottom = bottom
        }
    }
}
