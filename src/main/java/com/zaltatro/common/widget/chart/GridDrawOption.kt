/*
 * Computes and draws grid lines with axis labels. onSizeChanged runs computeGrid, which puts one
 * vertical line per data entry and getPrecision() horizontal lines, each with a label, into the
 * pending lists. onDataUpdated copies them into the lists that draw reads, and draw paints every
 * line and then every label on top, in the selected colour at factor 0.2.
 */
package com.zaltatro.common.widget.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

import com.zaltatro.common.utils.SystemUtils

import app.skin2.SkinColorUtil

class GridDrawOption(private val config: ChartConfig) : ChartBaseOption(config) {
    private val lines = arrayListOf<ChartLine>()
    private val pendingLines = arrayListOf<ChartLine>()
    private val texts = arrayListOf<ChartText>()
    private val pendingTexts = arrayListOf<ChartText>()
    private val linePaint = Paint()
    private val textPaint = Paint()

    init {
        linePaint.apply {
            style = Paint.Style.STROKE
            textSize = config.getSpacing()
            strokeWidth = SystemUtils.dipToPx(0.5F).toFloat()
        }
        textPaint.apply {
            textSize = SystemUtils.dipToPx(12F).toFloat()
            textSize = config.getSpacing()
            style = Paint.Style.FILL
            strokeWidth = SystemUtils.dipToPx(0.5F).toFloat()
        }
    }

    private fun computeGrid() {
        if (config.getWidth() == 0F || config.getHeight() == 0F || config.getData().size <= 1) return
        val xLineCount = config.getDataCount()
        // Dividing by count - 1 puts the first and last lines on the chart edges: left 0, right
        // 300 and 4 entries give dx 100 and lines at 0, 100, 200 and 300. The floor of 1 avoids
        // dividing by zero for a single entry.
        val gridXLineCount = (xLineCount - 1).coerceAtLeast(1)
        val dx = (config.getChartRight() - config.getChartLeft()) / gridXLineCount
        val xLines = arrayListOf<ChartLine>()
        for (i in 0 until xLineCount) {
            val x = (i * dx)
            val start = PointF(config.getChartLeft() + x, config.getChartTop())
            val end = PointF(config.getChartLeft() + x, config.getChartHeight())
            val line = ChartLine(start = start, end = end)
            xLines.add(line)
        }
        // Integer step between labelled entries on middle lines: 10 entries and 4 lines give 10 /
        // 3 = 3, so the middle lines show entries 3 and 6, while the ends always show the first
        // and last entry.
        val step = (config.getData().size / (xLines.size - 1).coerceAtLeast(1))
        val xTexts = arrayListOf<ChartText>()
        xLines.forEachIndexed { index, chartLine ->
            when (index) {
                // With a single line, index 0 matches this branch before the last-index one.
                0 -> {
                    val firstItem = config.getData().first()
                    val text = ChartText(firstItem.xLabel, chartLine.end, 3)
                    xTexts.add(text)
                }
                xLines.size - 1 -> {
                    val lastItem = config.getData().last()
                    val text = ChartText(lastItem.xLabel, chartLine.end, 3)
                    xTexts.add(text)
                }
                else -> {
                    // An index past the data yields an empty label rather than an exception.
                    val currentItem = config.getData().getOrNull(index * step)
                    val xLabel = currentItem?.xLabel.orEmpty()
                    val text = ChartText(xLabel, chartLine.end, 3)
                    xTexts.add(text)
                }
            }
        }
        val yLineCount = config.getPrecision()
        val gridYLineCount = (yLineCount - 1).coerceAtLeast(1)
        val dy = (config.getChartHeight() - config.getChartTop()) / gridYLineCount
        val yLines = arrayListOf<ChartLine>()
        for (i in 0 until yLineCount) {
            val y = (i * dy)
            val start = PointF(config.getChartLeft(), config.getChartTop() + y)
            val end = PointF(config.getChartRight(), config.getChartTop() + y)
            val line = ChartLine(start = start, end = end)
            yLines.add(line)
        }
        val valueD = config.getNiceMaxValue()
        val yTexts = arrayListOf<ChartText>()
        yLines.forEachIndexed { index, chartLine ->
            val value = (yLines.size - 1 - index) * (valueD / (yLines.size - 1).coerceAtLeast(1))
            val text = ChartText(value.toInt().toString(), chartLine.start, 1)
            yTexts.add(text)
        }
        pendingLines.clear()
        pendingLines.addAll(xLines)
        pendingLines.addAll(yLines)
        pendingTexts.clear()
        pendingTexts.addAll(xTexts)
        pendingTexts.addAll(yTexts)
    }

    override fun draw(canvas: Canvas) {
        textPaint.color = SkinColorUtil.hybridAlphaColor(config.getSelectedIndex(), 0.2f)
        linePaint.color = SkinColorUtil.hybridAlphaColor(config.getSelectedIndex(), 0.2f)
        lines.forEach {
            it.draw(canvas, linePaint)
        }
        texts.forEach {
            it.draw(canvas, textPaint)
        }
    }

    /**
     * draw shows nothing until this runs after a computeGrid.
     */
    override fun onDataUpdated() {
        lines.clear()
        lines.addAll(pendingLines)
        texts.clear()
        texts.addAll(pendingTexts)
    }

    override fun onSizeChanged(width: Float, height: Float) {
        computeGrid()
    }
}
