package com.norratra.ad.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text (the ad label at the end of a feed ad's description) as a tag: a rounded
 * box in [backgroundColor] (filled or outlined by [style]) holding the "D" logo and then the text in
 * [textColor], both at [descriptionTextSize] px. Inside the box: [paddingStart] before the logo,
 * [dMarginEnd] between logo and text, [paddingStart] again after the text. The box is as tall as the
 * line and centred on it.
 */
class TagBackgroundSpan(
    private val textColor: Int,
    private val backgroundColor: Int,
    private val cornerRadius: Int,
    private val paddingStart: Int,
    private val dLogoBitmap: Bitmap?,
    private val dMarginEnd: Int,
    private val style: Paint.Style,
    private val descriptionTextSize: Int
) : ReplacementSpan() {

    /** The logo scaled to the text size's height; 0 wide without a logo. */
    private fun logoWidth(): Int {
        val logo = dLogoBitmap ?: return 0
        if (logo.height <= 0) return 0
        return logo.width * descriptionTextSize / logo.height
    }

    private fun textWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        if (text == null) return 0f
        val oldSize = paint.textSize
        paint.textSize = descriptionTextSize.toFloat()
        val width = paint.measureText(text, start, end)
        paint.textSize = oldSize
        return width
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val logoPart = if (dLogoBitmap != null) logoWidth() + dMarginEnd else 0
        return (paddingStart + logoPart + textWidth(paint, text, start, end) + paddingStart).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val oldColor = paint.color
        val oldStyle = paint.style
        val oldSize = paint.textSize

        val width = getSize(paint, text, start, end, null)
        paint.color = backgroundColor
        paint.style = style
        canvas.drawRoundRect(
            RectF(x, top.toFloat(), x + width, bottom.toFloat()),
            cornerRadius.toFloat(), cornerRadius.toFloat(), paint
        )

        paint.style = Paint.Style.FILL
        paint.textSize = descriptionTextSize.toFloat()
        val centerY = (top + bottom) / 2f
        var left = x + paddingStart
        val logo = dLogoBitmap
        if (logo != null) {
            val logoWidth = logoWidth()
            val logoTop = centerY - descriptionTextSize / 2f
            canvas.drawBitmap(
                logo, null,
                RectF(left, logoTop, left + logoWidth, logoTop + descriptionTextSize), paint
            )
            left += logoWidth + dMarginEnd
        }
        if (text != null) {
            paint.color = textColor
            val metrics = paint.fontMetrics
            val baseline = centerY - (metrics.ascent + metrics.descent) / 2f
            canvas.drawText(text, start, end, left, baseline, paint)
        }

        paint.color = oldColor
        paint.style = oldStyle
        paint.textSize = oldSize
    }
}
