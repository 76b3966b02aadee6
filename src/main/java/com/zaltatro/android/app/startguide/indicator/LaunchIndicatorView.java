/*
 * Draws a horizontal row of indicator shapes, one per Ball in the list, each at its own opacity. A
 * ball whose width equals selectedWidth is drawn as a circle, and any other ball as a rounded bar.
 * The view always measures itself to exactly the width and height fields, whatever the parent
 * allows.
 */
package com.zaltatro.android.app.startguide.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LaunchIndicatorView extends View {

    /**
     * Size and opacity of one indicator shape; alpha is a 0 to 1 fraction that onDraw scales to 0
     * to 255.
     */
    public static class Ball {
        int width;
        int height;
        float alpha;


        public float getAlpha() {
            return alpha;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public String toString() {
            return "Ball{" +
                    "width=" + width +
                    ", height=" + height +
                    ", alpha=" + alpha +
                    '}';
        }
    }

    protected Paint paint;
    protected ArrayList<Ball> balls;
    /**
     * Only the width, height, spacing and selectedWidth fields, along with balls, are read by
     * onDraw and onMeasure.
     */
    protected float scale = 1;
    protected int width;
    protected int height;
    protected int spacing;
    protected int selectedWidth;
    protected int pageIndex = -1;

    public LaunchIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void init() {
        balls = new ArrayList<>();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int currentWidth = 0;
        // The x offset accumulates left to right, and every shape is drawn from the top edge.
        for (int i = 0;i < balls.size();i++) {
            Ball ball = balls.get(i);
            // The fraction is scaled to the Paint range, so an alpha of 0.5 gives (int) 127.5,
            // which is 127.
            paint.setAlpha((int)(255*ball.getAlpha()));
            if (ball.getWidth() == selectedWidth) {
                // The circle's diameter is the ball's height, not its width; with integer division
                // a height of 9 gives a radius and centre offset of 4.
                canvas.drawCircle(currentWidth +ball.getHeight()/2 , ball.getHeight()/2,ball.getHeight()/2 ,paint);
            } else {
                // Both corner radii are set to the full height, which rounds the bar's ends.
                canvas.drawRoundRect(new RectF(currentWidth, 0, currentWidth +ball.getWidth(),ball.getHeight()),ball.getHeight(), ball.getHeight(), paint);
            }

            // The offset advances by the ball's width even when a circle was drawn, so a width of
            // 20 and spacing of 8 start the next shape at 28.
            currentWidth += ball.getWidth() + spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and both sizes are forced to EXACTLY, so width
        // and height must be set before layout or the view measures 0 by 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
