/*
 * Draws a circular countdown badge: a translucent dark disc, the remaining whole seconds centred
 * as text, a faint full ring and a white progress arc. The total duration and the arc angle are
 * set independently from outside. Only setTotalDuration triggers a redraw, so a change to
 * sweepAngle shows on the next redraw.
 */
package com.norratra.ad.tmead.reward.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.storage2.DisplayUtil

class CountDownView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    private val paint = Paint()
    private var fontMetrics: Paint.FontMetrics
    private var text = ""
    private var totalDuration = 0
    private var textWidth = 0f

    // Sweep angle of the progress arc in degrees
    var sweepAngle = 0f

    private val ringColor = Color.parseColor("#4DFFFFFF")
    private val backgroundColor = Color.parseColor("#33000000")
    /**
     * A 6dp inset is shared by the ring and the arc bounds, so both stay inside the view edges.
     */
    private val padding = DisplayUtil.dpToPx(context, 6f).toFloat()

    init {
        fontMetrics = paint.fontMetrics
        paint.apply {
            color = Color.WHITE
            isAntiAlias = true
            textSize = DisplayUtil.dpToPx(context, 14f).toFloat()
            // Re-reads the metrics after the 14dp size is applied; onDraw uses these stored
            // metrics for vertical centring.
            this@CountDownView.fontMetrics = this.fontMetrics
        }
    }

    override fun onDraw(canvas: Canvas) {
        paint.run {
            style = Paint.Style.FILL
            color = backgroundColor
            // The disc radius is 5 px smaller than the ring's radius, so the fill sits inside the
            // 5 px ring stroke drawn later.
            canvas.drawCircle(width / 2f, height / 2f, height / 2f - padding - 5, this)
            color = Color.WHITE
            // Milliseconds are truncated to whole seconds, e.g. 15999 becomes "15" and 999 becomes
            // "0".
            text = (totalDuration / 1000).toString()

            // Three or more digits, e.g. 100000 ms giving "100", switch to a 12dp size so the text
            // fits the circle.
            if (text.length > 2) {
                textSize = DisplayUtil.dpToPx(context, 12f).toFloat()
            } else {
                textSize = DisplayUtil.dpToPx(context, 14f).toFloat()
            }
            textWidth = measureText(text)
            canvas.drawText(
                text,
                (this@CountDownView.width.toFloat() - textWidth) / 2f,
                // 垂直居中
                (this@CountDownView.height - this@CountDownView.fontMetrics.descent + this@CountDownView.fontMetrics.ascent) / 2f -
                        this@CountDownView.fontMetrics.ascent, this
            )

            style = Paint.Style.STROKE
            strokeWidth = 5f
            color = ringColor
            canvas.drawCircle(width / 2f, height / 2f, height / 2f - padding, this)
            color = Color.WHITE
            // An angle of 270 degrees is the top of the circle, so the arc grows clockwise from 12
            // o'clock by sweepAngle degrees.
            canvas.drawArc(padding, padding, width - padding, height - padding, 270f, sweepAngle, false, this)
        }
        super.onDraw(canvas)
    }

    /**
     * Expects milliseconds and schedules a redraw.
     */
    fun setTotalDuration(duration: Int) {
        totalDuration = duration
        invalidate()
    }
}
