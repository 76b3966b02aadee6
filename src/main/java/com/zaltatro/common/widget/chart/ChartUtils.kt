package com.zaltatro.common.widget.chart

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

object ChartUtils {
    /**
     * A "nice" axis maximum for [value]: the y axis has [precision] grid lines, so (precision - 1)
     * equal steps; the step is rounded up to 1, 2 or 5 times a power of ten, and at least 1 since
     * the axis labels are whole numbers. For example 4 lines and a largest value of 37 give steps of
     * 20 and a maximum of 60. A value of 0 or less gives one step per line.
     */
    fun nice(value: Float, precision: Int): Float {
        val steps = (precision - 1).coerceAtLeast(1)
        if (value <= 0f) {
            return steps.toFloat()
        }
        val rawStep = value.toDouble() / steps
        val magnitude = 10.0.pow(floor(log10(rawStep)))
        val residual = rawStep / magnitude
        val niceFactor = when {
            residual <= 1.0 -> 1.0
            residual <= 2.0 -> 2.0
            residual <= 5.0 -> 5.0
            else -> 10.0
        }
        val step = (niceFactor * magnitude).coerceAtLeast(1.0)
        return (step * steps).toFloat()
    }
}
