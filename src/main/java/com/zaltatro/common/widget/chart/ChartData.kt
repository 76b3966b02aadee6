package com.zaltatro.common.widget.chart

/**
 * One point of a chart: its position on the x axis (xValue), its value (yValue) and the label
 * shown under the x axis for it (xLabel).
 */
data class ChartData(
    val xValue: Float,
    val yValue: Float,
    val xLabel: String = ""
)
