/*
 * Custom view that fills a circle centered in its bounds, with a radius of half its width, in the
 * color given to setCircleColor.
 */
package com.zaltatro.android.priribex.voicecard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View{
    private Paint paint;

    public CircleView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until setCircleColor runs, the circle is drawn with default Paint settings.
        this.paint = new Paint();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int circleCenterX = width / 2;
        int circleCenterY = height / 2;
        // The radius comes from the width alone. A 100x60 view gives radius 50 centered at
        // (50,30), so the circle is cut off at the top and bottom when the height is smaller than
        // the width.
        int circleRadius = width / 2;
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);
    }

    /**
     * Anti-aliasing and fill style are also set here. invalidate then schedules onDraw with the
     * new paint.
     */
    public void setCircleColor(int color){
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        invalidate();
    }
}
