/*
 * Draws a smoothed line with a gradient-filled area under it. onSizeChanged rebuilds the gradient,
 * and computeSmoothPoints turns config data into pixel points and Bezier control points in the
 * pending lists. onDataUpdated copies those into the lists that draw reads, so a size change
 * followed by onDataUpdated must happen before anything shows. draw builds a fill path and a
 * stroke path from the same cubic segments inside a layer bounded by the chart area.
 */
package com.zaltatro.common.widget.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader

import com.zaltatro.common.utils.SystemUtils

import app.skin2.SkinColorUtil

class DataDrawOption(private val config: ChartConfig) : ChartBaseOption(config) {
    /**
     * Sets how far along the horizontal gap to a neighbour each control point sits; a point at x
     * 100 with its left neighbour at 60 gets a left control x of 100 - 40 * 0.5 = 80.
     */
    private val smoothFactor = 0.5f
    private val strokeWidth = SystemUtils.dipToPx(2F).toFloat()
    /**
     * points and controlPoints are what draw reads; the pending lists are filled by
     * computeSmoothPoints and only become visible through onDataUpdated.
     */
    private val points = arrayListOf<PointF>()
    private val pendingPoints = arrayListOf<PointF>()
    private val controlPoints = arrayListOf<PointF>()
    private val pendingControlPoints = arrayListOf<PointF>()
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: Shader? = null
    private val fillPath = Path()
    private val linePath = Path()
    /**
     * Holds the selected index the current gradient was built for; draw compares it with config to
     * decide whether to rebuild.
     */
    private var colorKey: Int = 0
    /**
     * Caches the layer's right edge from config at construction and on each size change.
     */
    private var right: Float = 0F

    init {
        configurePaints(bgPaint, valuePaint)
        colorKey = config.getSelectedIndex()
        right = config.getChartRight()
    }

    private fun configurePaints(bgPaint: Paint, valuePaint: Paint) {
        bgPaint.apply {
            style = Paint.Style.FILL
        }
        valuePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@DataDrawOption.strokeWidth
        }
    }

    /**
     * Needs a non-zero size and at least two data points; otherwise it returns early and the
     * pending lists keep what an earlier run left. The first point adds only a right control, the
     * last only a left, and each middle point adds a left then a right, so n points give 2(n-1)
     * entries.
     */
    private fun computeSmoothPoints() {
        if (config.getWidth() == 0F || config.getHeight() == 0F || config.getData().size <= 1) return
        val data = config.getData()
        val maxValue = config.getMaxValue()
        val niceMaxValue = config.getNiceMaxValue()
        val tempPoints = arrayListOf<PointF>()
        data.forEach {
            val x = config.valueToX(it.xValue, maxValue)
            // Each y is clamped a full stroke width inside chartTop and the chart bottom,
            // getChartHeight(), so the stroke stays within the layer bounds that draw uses.
            val y = config.valueToY(it.yValue, niceMaxValue)
                .coerceAtMost(config.getChartHeight() - strokeWidth)
                .coerceAtLeast(config.getChartTop() + strokeWidth)
            tempPoints.add(PointF(x, y))
        }
        pendingPoints.clear()
        pendingPoints.addAll(tempPoints)
        pendingControlPoints.clear()
        tempPoints.forEachIndexed { index, point->
            when(index) {
                // End points reuse their own y, so the curve meets them horizontally.
                0-> {
                    val rightPoint = tempPoints[index + 1]
                    val controlX = point.x + (rightPoint.x - point.x) * smoothFactor
                    val controlY = point.y.coerceAtMost(config.getChartHeight() - strokeWidth)
                        .coerceAtLeast(config.getChartTop() + strokeWidth)
                    pendingControlPoints.add(PointF(controlX, controlY))
                }
                tempPoints.size - 1 -> {
                    val leftPoint = tempPoints[index - 1]
                    val controlX = point.x - (point.x - leftPoint.x) * smoothFactor
                    val controlY = point.y.coerceAtMost(config.getChartHeight() - strokeWidth)
                        .coerceAtLeast(config.getChartTop() + strokeWidth)
                    pendingControlPoints.add(PointF(controlX, controlY))
                }
                else -> {
                    val leftPoint = tempPoints[index - 1]
                    val rightPoint = tempPoints[index + 1]
                    // A middle point's two controls lie on the line through it parallel to the
                    // chord between its neighbours, which keeps the curve's direction continuous
                    // through the point.
                    val slop = (rightPoint.y - leftPoint.y) / (rightPoint.x - leftPoint.x)
                    val intercept = point.y - (slop * point.x)
                    val leftControlX = point.x - (point.x - leftPoint.x) * smoothFactor
                    val leftControlY = (slop * leftControlX + intercept)
                        .coerceAtMost(config.getChartHeight() - strokeWidth)
                        .coerceAtLeast(config.getChartTop() + strokeWidth)
                    pendingControlPoints.add(PointF(leftControlX, leftControlY))
                    val rightControlX = point.x + (rightPoint.x - point.x) * smoothFactor
                    val rightControlY = (slop * rightControlX + intercept)
                        .coerceAtMost(config.getChartHeight() - strokeWidth)
                        .coerceAtLeast(config.getChartTop() + strokeWidth)
                    pendingControlPoints.add(PointF(rightControlX, rightControlY))
                }
            }
        }
    }

    /**
     * Returns without drawing until onDataUpdated has published points. The fill runs from the
     * bottom under the first point, along the curve, down under the last point and closes, giving
     * the area under the line.
     */
    override fun draw(canvas: Canvas) {
        if (points.isEmpty() || controlPoints.isEmpty()) return
        // The gradient is rebuilt only when the selected index differs from colorKey; here its top
        // colour uses factor 0.3.
        if (colorKey != config.getSelectedIndex()) {
            gradient = LinearGradient(
                config.getChartLeft(),
                config.getChartTop(),
                config.getChartLeft(),
                config.getChartHeight(),
                SkinColorUtil.hybridAlphaColor(config.getSelectedIndex(), 0.3f),
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            colorKey = config.getSelectedIndex()
        }
        bgPaint.color = SkinColorUtil.hybridAlphaColor(config.getSelectedIndex(), 0.8f)
        valuePaint.color = SkinColorUtil.hybridAlphaColor(config.getSelectedIndex(), 0.8f)
        fillPath.reset()
        linePath.reset()
        // The layer clips both paths to the chart rectangle, and bgPaint is passed as the layer
        // paint that Android applies when restoreToCount composites the layer.
        val count = canvas.saveLayer(config.getChartLeft(), config.getChartTop(), right, config.getChartHeight(), bgPaint, Canvas.ALL_SAVE_FLAG)
        val startPoint = points.first()
        fillPath.moveTo(startPoint.x, config.getChartHeight())
        fillPath.lineTo(startPoint.x, startPoint.y)
        linePath.moveTo(startPoint.x, startPoint.y)
        // Segment i/2 runs from points[i/2] to points[i/2 + 1] using controlPoints[i] and [i+1];
        // with 3 points, i takes 0 and 2.
        for (i in 0 until (points.size - 1) * 2 step 2) {
            val controlPoint1 = controlPoints[i]
            val controlPoint2 = controlPoints[i + 1]
            val endPoint = points[i / 2 + 1]
            fillPath.cubicTo(
                controlPoint1.x,
                controlPoint1.y,
                controlPoint2.x,
                controlPoint2.y,
                endPoint.x,
                endPoint.y
            )
            linePath.cubicTo(
                controlPoint1.x,
                controlPoint1.y,
                controlPoint2.x,
                controlPoint2.y,
                endPoint.x,
                endPoint.y
            )
        }
        val lastPoint = points.last()
        fillPath.lineTo(lastPoint.x, config.getChartHeight())
        fillPath.close()
        bgPaint.setShader(gradient)
        canvas.drawPath(fillPath, bgPaint)
        canvas.drawPath(linePath, valuePaint)
        canvas.restoreToCount(count)
    }

    /**
     * Republishes whatever computeSmoothPoints last stored, even if its latest run returned early.
     */
    override fun onDataUpdated() {
        points.clear()
        points.addAll(pendingPoints)
        controlPoints.clear()
        controlPoints.addAll(pendingControlPoints)
    }

    /**
     * The recomputed points are not drawn until onDataUpdated runs.
     */
    override fun onSizeChanged(width: Float, height: Float) {
        right = config.getChartRight()
        gradient = LinearGradient(
            config.getChartLeft(),
            config.getChartTop(),
            config.getChartLeft(),
            config.getChartHeight(),
            SkinColorUtil.hybridAlphaColor(config.getSelectedIndex(), 0.4f),
            Color.TRANSPARENT,
            Shader.TileMode.CLAMP
        )
        colorKey = config.getSelectedIndex()
        computeSmoothPoints()
    }
}
