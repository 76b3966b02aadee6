/*
 * Plots a list of integers as a smoothed line across seven Monday-to-Sunday columns, with weekday
 * labels along the bottom and a ring marking the last point. setData stores the list and
 * invalidates the view. onDraw rescales every value against the list's maximum, rebuilds the
 * shared linePath from cubic segments, picks the line and point colors from night mode and the
 * skin, then strokes the path and draws the ring. An empty list draws nothing.
 */
package com.zaltatro.common.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class LineChartView extends View {
    private List<Integer> values = new ArrayList<>();
    private Paint linePaint;
    private int lineColor = Color.parseColor("#179CFF");
    private int unusedIndex = 0;
    private Paint pointPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Path linePath = new Path();
    private float strokeWidth = SystemUtils.dipToPx(3);
    private float pointRadius = SystemUtils.dipToPx(4);
    private float labelTextSize = 8f;

    private float padding = SystemUtils.dipToPx(6);

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        initPaints();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 545598285995063L);
            if (proxy0Arg.isSupported) {
                return;
            }
        }
        // 设置线条画笔
        linePaint.setColor(Color.parseColor("#0077FF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // 设置点画笔
        pointPaint.setColor(Color.parseColor("#0178FF"));
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(SystemUtils.dipToPx(3));
        pointPaint.setAntiAlias(true);

        // 设置标签画笔
        labelPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        labelPaint.setTextSize(SystemUtils.dipToPx(labelTextSize));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This early return also protects the values.get(0) call and the points array below.
        if (values.isEmpty()) return;

        float width = getWidth();
        float height = getHeight();
        float chartWidth = width - 2 * padding;
        float chartHeight = height - 2 * padding;

        // 找到数据的最大值
        float maxValue = Collections.max(values).floatValue();
        if (maxValue == 0)
            maxValue = 1; // 避免除以零

        // 计算每个点之间的X轴间隔
        float pointSpacing = chartWidth / 6;

        // Draw weekday labels
        String[] dateLabels = new String[]{"一", "二", "三", "四", "五", "六", "日"};

        for (int i = 0; i < dateLabels.length; i++) {
            float x = padding + i * pointSpacing;
            // The baseline is 10 raw pixels above the bottom edge, not 10dp.
            canvas.drawText(dateLabels[i], x, height - 10, labelPaint);
        }

        // 准备路径
        linePath.reset();
        // Values scale into chartHeight minus 14dp and are then lifted by 14dp. A zero value
        // therefore sits 14dp above the bottom padding, clear of the labels, and the maximum lands
        // exactly on the top padding.
        float startY = height - padding - (values.get(0) / maxValue) * (chartHeight - SystemUtils.dipToPx(14)) - SystemUtils.dipToPx(14);
        float startX = padding;
        linePath.moveTo(startX, startY);

        // 点坐标集合
        PointF[] points = new PointF[values.size()];
        points[0] = new PointF(startX, startY);

        // 计算每个点的位置，并添加到路径中
        for (int i = 1; i < values.size(); i++) {
            float x = padding + i * pointSpacing;
            // 缩放Y值以适应视图高度
            float y = height - padding - (values.get(i) / maxValue) * (chartHeight - SystemUtils.dipToPx(14)) - SystemUtils.dipToPx(14);
            points[i] = new PointF(x, y);

            // 使用前一个点和当前点计算贝塞尔曲线的控制点
            PointF prevPoint = points[i - 1];
            // Both control points share the midpoint x and take the previous and current y values.
            // The curve therefore leaves and enters each point horizontally, so the segments join
            // smoothly.
            float controlX1 = (prevPoint.x + x) / 2;
            float controlY1 = prevPoint.y;
            float controlX2 = (prevPoint.x + x) / 2;
            float controlY2 = y;
            // The end point moves 4dp left, equal to pointRadius, so the stroke stops at the
            // ring's outline. points[i] keeps the unshifted x, which is used for the ring's
            // center.
            if (i == values.size() - 1) {
                // 最后一段曲线的终点左移4dp
                x = x - SystemUtils.dipToPx(4);
            }
            // With a single value there are no segments: the path is only a moveTo, and only the
            // ring appears.
            linePath.cubicTo(controlX1, controlY1, controlX2, controlY2, x, y);
        }

        // 应用线性渐变色到线的画笔
        boolean isNightMode = NightModeUtils.isNightMode();
        if (isNightMode) {
            // A horizontal gradient from x 0 to the last point's column; CLAMP holds the end color
            // beyond it. Day mode clears the shader, because a leftover shader would override the
            // plain color.
            LinearGradient lineGradient = new LinearGradient(0, 0, padding + (values.size() - 1) * pointSpacing, 0,
                    Color.parseColor("#33C9FF"), Color.parseColor("#0077FF"),
                    Shader.TileMode.CLAMP);
            linePaint.setShader(lineGradient);
        } else {
            linePaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
            linePaint.setShader(null);
        }
        // 绘制路径
        canvas.drawPath(linePath, linePaint);

        // 设置点的画笔颜色
        if (isNightMode) {
            pointPaint.setColor(Color.parseColor("#0178FF"));
        } else {
            pointPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        }

        // 仅在最后一个点上绘制圆点
        PointF lastPoint = points[points.length - 1]; // 获取最后一个点
        // pointPaint uses the stroke style, so this draws a ring rather than a filled dot.
        canvas.drawCircle(lastPoint.x, lastPoint.y, pointRadius, pointPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setData(List<Integer> values) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(values, this, 545602580962864L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        // The list is stored by reference, so later changes to it show on the next draw.
        this.values = values;
        invalidate(); // 触发重新绘制
    }
}
