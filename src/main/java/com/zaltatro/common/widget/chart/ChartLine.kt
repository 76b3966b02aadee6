package com.zaltatro.common.widget.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/** A grid line of a chart, from [start] to [end] in view pixels. */
class ChartLine(val start: PointF, val end: PointF) {
    fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint)
    }
}
