/*
 * Custom view that draws a single dashed line through its center, horizontal or vertical, using
 * style attributes read once in the constructor into a Paint. onDraw takes the current width and
 * height each time, and setBgColor changes the paint color and redraws.
 */
package com.zaltatro.android.increase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;

/**
 * 分割线
 */
public class DividerView extends View {

    /**
     * Any orientation value other than this one draws a vertical line.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    private Paint paint;
    private int orientation;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //从theme中读取一些额外的属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KG_DividerView, 0, 0);

        int dashGap;
        int dashLength;
        int dashThickness;
        int dividerLineColor;

        try {
            //dash线之间的间隔
            dashGap = a.getDimensionPixelSize(R.styleable.KG_DividerView_dashGap, 5);
            //每个dash的长度
            dashLength = a.getDimensionPixelSize(R.styleable.KG_DividerView_dashLength, 5);
            //每个dash的厚度
            dashThickness = a.getDimensionPixelSize(R.styleable.KG_DividerView_dashThickness, 3);
            //dash的颜色
            dividerLineColor = a.getColor(R.styleable.KG_DividerView_divider_line_color, Color.BLACK);
            //divider的方向，默认水平
            orientation = a.getInt(R.styleable.KG_DividerView_divider_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            // Recycles the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashThickness);
        // DashPathEffect alternates drawn and skipped lengths, so dashGap pixels are drawn and
        // then dashLength skipped; the 5 and 5 px defaults give an even pattern.
        paint.setPathEffect(new DashPathEffect(new float[]{dashGap, dashLength}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line spans the full width at half the height, e.g. a height of 10 px draws at
            // y=5, and the stroke thickness straddles that line.
            float centerY = getHeight() * 0.5f;
            canvas.drawLine(0, centerY, getWidth(), centerY, paint);
        } else {
            float centerX = getWidth() * 0.5f;
            canvas.drawLine(centerX, 0, centerX, getHeight(), paint);
        }
    }

    /**
     * Changes only the dash color, not any background; invalidate schedules onDraw with the new
     * color.
     */
    public void setBgColor(@NonNull int dashLineColor) {
        paint.setColor(dashLineColor);
        invalidate();
    }
}
