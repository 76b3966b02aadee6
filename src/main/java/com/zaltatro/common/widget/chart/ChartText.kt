package com.zaltatro.common.widget.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * An axis label of a chart, drawn next to its anchor [point] on the side [align] names:
 * [TOP] above it, [LEFT] to its left (the y-axis labels at the start of each horizontal line),
 * [RIGHT] to its right, [BOTTOM] below it (the x-axis labels at the foot of each vertical line).
 * The text is centred on the anchor along the other axis, half a text size away from it.
 */
class ChartText(val text: String, val point: PointF, val align: Int) {
    companion object {
        const val TOP = 0
        const val LEFT = 1
        const val RIGHT = 2
        const val BOTTOM = 3
    }

    fun draw(canvas: Canvas, paint: Paint) {
        val width = paint.measureText(text)
        val metrics = paint.fontMetrics
        val gap = paint.textSize / 2
        // Baseline offset that centres the text vertically on a y coordinate.
        val centreBaseline = -(metrics.ascent + metrics.descent) / 2
        val x: Float
        val y: Float
        when (align) {
            TOP -> {
                x = point.x - width / 2
                y = point.y - gap - metrics.descent
            }
            LEFT -> {
                x = point.x - gap - width
                y = point.y + centreBaseline
            }
            RIGHT -> {
                x = point.x + gap
                y = point.y + centreBaseline
            }
            else -> {
                x = point.x - width / 2
                y = point.y + gap - metrics.ascent
            }
        }
        canvas.drawText(text, x, y, paint)
    }
}
