package com.zaltatro.common.widget.chart

/**
 * The view side of a chart as ChartConfig sees it: the config forwards redraws, delayed posts and
 * the data it lays out to the view that owns it.
 */
interface IChartView {
    fun invalidate()

    fun postDelayed(runnable: Runnable, delay: Long)

    /** The points to plot, in x order. */
    fun getData(): List<ChartData>
}
