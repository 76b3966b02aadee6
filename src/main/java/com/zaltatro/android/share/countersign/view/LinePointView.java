/*
 * Draws a small circle at the view's center, with a horizontal line from each side edge into the
 * center. The circle, the left line and the right line each have their own active or inactive
 * colors, set through three separate setters. The constructors build the paints with the circle
 * and right line inactive and the left line in leftLineColor. onSizeChanged supplies the geometry
 * that onDraw uses, and setter changes show on the next draw.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;

public class LinePointView extends View {

    private Paint circleStrokePaint;
    private Paint circleFillPaint;
    private Paint leftLinePaint;
    private Paint rightLinePaint;
    /**
     * Radius and line stroke width in pixels, converted from dp once when the view is created.
     */
    private int circleRadius = SystemUtils.dipToPx(2.5f);
    private int strokeWidth = SystemUtils.dipToPx(1f);
    /**
     * These coordinates are filled in by onSizeChanged and stay 0 until the view is first sized.
     */
    private float centerX;
    private float centerY;
    private float startX;
    private float endX;

    /**
     * Hex color strings are parsed with Color.parseColor each time a style is applied.
     */
    private String circleStrokeActiveColor = "#FFFCCA5B";
    private String circleFillActiveColor = "#FFFFD77D";
    private String circleStrokeColor = "#E8EAEE";
    private String circleFillColor = "#FFF4F4F4";
    private String lineInactiveColor = "#FFF4F4F4";
    private String lineActiveColor = "#FFFCCA5B";
    /**
     * leftLineColor is only the left line's starting color; setLeftLineStyle replaces it with one
     * of the two line colors.
     */
    private String leftLineColor = "#00000000";
    private String placeholderColor = "#00000000";
    private String placeholderColorAlt = "#00000000";

    public LinePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LinePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // 圆圈画笔
        circleStrokePaint = new Paint();
        circleStrokePaint.setAntiAlias(true);
        circleFillPaint = new Paint();
        circleFillPaint.setAntiAlias(true);

        // 线画笔
        leftLinePaint = new Paint();
        rightLinePaint = new Paint();

        // 设置初始样式
        setCircleStyle(false);
        // setCircleStyle, called just above, sets the circle paints' widths and styles, so it has
        // to run after both circle paints exist.
        leftLinePaint.setStrokeWidth(strokeWidth);
        rightLinePaint.setStrokeWidth(strokeWidth);
        leftLinePaint.setColor(Color.parseColor(leftLineColor));
        rightLinePaint.setColor(Color.parseColor(lineInactiveColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines are drawn first so the circle's fill covers the point where they meet, and the
        // stroke goes last so its ring sits over the fill.
        super.onDraw(canvas);

        // 绘制左侧线段
        canvas.drawLine(startX, centerY, centerX, centerY, leftLinePaint);

        // 绘制右侧线段
        canvas.drawLine(endX, centerY, centerX, centerY, rightLinePaint);

        // 绘制圆圈
        canvas.drawCircle(centerX, centerY, circleRadius, circleFillPaint);
        canvas.drawCircle(centerX, centerY, circleRadius, circleStrokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算中心点和线段起点
        centerX = w / 2f;
        centerY = h / 2f;

        // Each line runs from one side edge to the center, so the two halves meet under the circle
        // whatever the width.
        startX = 0;
        endX = w; // 使用固定长度，不依赖中心点
    }

    // 设置圆圈样式
    public void setCircleStyle(boolean active) {
        // Stroke width and style are applied again on every call, then the active or inactive pair
        // of ring and fill colors is chosen.
        circleStrokePaint.setStrokeWidth(strokeWidth);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleFillPaint.setStrokeWidth(1f);
        circleFillPaint.setStyle(Paint.Style.FILL);

        if (active) {
            // 激活状态
            circleStrokePaint.setColor(Color.parseColor(circleStrokeActiveColor));
            circleFillPaint.setColor(Color.parseColor(circleFillActiveColor));
        } else {
            // 非激活状态
            circleStrokePaint.setColor(Color.parseColor(circleStrokeColor));
            circleFillPaint.setColor(Color.parseColor(circleFillColor));
        }
    }

    // 设置左侧线段样式
    public void setLeftLineStyle(boolean active) {
        // Active uses lineActiveColor and inactive uses lineInactiveColor; the right-line setter
        // below uses the same pair.
        if (active) {
            leftLinePaint.setColor(Color.parseColor(lineActiveColor));
        } else {
            leftLinePaint.setColor(Color.parseColor(lineInactiveColor));
        }
    }

    // 设置右侧线段样式
    public void setRightLineStyle(boolean active) {
        if (active) {
            rightLinePaint.setColor(Color.parseColor(lineActiveColor));
        } else {
            rightLinePaint.setColor(Color.parseColor(lineInactiveColor));
        }
    }
}
