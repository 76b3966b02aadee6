/*
 * Draws a horizontal dashed line across the full width of the view in the color last passed to
 * setColor. It draws two strokes, at y=5 and y=6, with the same dash pattern, so their dashes line
 * up and read as one thicker dashed line.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {

    private int width = getWidth();
    private int color;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(1.0f);
        Path path = new Path();
        path.moveTo(0, 5);
        path.lineTo(getWidth(), 5);
        // Dashes of 7 px alternate with gaps of 7 px. The phase of 1 starts the pattern 1 px in,
        // so the first dash at x=0 is 6 px long.
        paint.setPathEffect(new DashPathEffect(new float[]{7, 7, 7, 7}, 1));
        canvas.drawPath(path, paint);

        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(color);
        Path path1 = new Path();
        path1.moveTo(0, 6);
        path1.lineTo(getWidth(), 6);
        paint1.setPathEffect(new DashPathEffect(new float[]{7, 7, 7, 7}, 1));
        canvas.drawPath(path1, paint1);
    }

    /**
     * Only stores the color; the line uses it from the next onDraw.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
