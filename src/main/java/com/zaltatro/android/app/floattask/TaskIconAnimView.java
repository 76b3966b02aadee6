/*
 * The bars animate without an animator. Each onDraw computes every bar's height from the wall
 * clock and then asks for the next frame, as long as the view is visible and attached. Because the
 * heights come from the clock rather than a counter, a skipped frame does not put the bars out of
 * step.
 */
package com.zaltatro.android.app.floattask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "playing" mark of a float task: three bars rising and falling while the view is shown.
 */
public class TaskIconAnimView extends View {
    /**
     * One rise and fall of a single bar takes this long.
     */
    private static final long PERIOD_MS = 900L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TaskIconAnimView(Context context) {
        this(context, null);
    }

    public TaskIconAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskIconAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Three bars and two equal gaps fill five widths: for w = 50, the bars are 10 wide and
        // start at x = 0, 20 and 40 past the padding.
        float barWidth = w / 5f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each bar is offset by a third of the period, which is 0, 300 and 600 ms. The phase
            // is the position in the cycle, in [0, 1).
            double phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (double) PERIOD_MS;
            // The height runs from 30% to 100% of h: phase 0 gives 0.3, and phase 0.5 gives 0.3 +
            // 0.7 × 1 = 1.0.
            float level = (float) (0.3 + 0.7 * Math.abs(Math.sin(Math.PI * phase)));
            float left = getPaddingLeft() + i * 2 * barWidth;
            float bottom = getPaddingTop() + h;
            canvas.drawRect(left, bottom - h * level, left + barWidth, bottom, paint);
        }
        // Stops requesting frames while the view is hidden or off the window.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
