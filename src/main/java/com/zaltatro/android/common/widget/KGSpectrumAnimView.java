package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small "singing now" spectrum: a few vertical bars, bottom aligned, whose heights rise and
 * fall while the animation runs (start/stop). updateGap sets the space between bars and the bar
 * width, in pixels; setStrokeColor the bar colour.
 */
public class KGSpectrumAnimView extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float gap = 6f;
    private float barWidth = 4f;
    private boolean running;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public KGSpectrumAnimView(Context context) {
        this(context, null);
    }

    public KGSpectrumAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGSpectrumAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    public void updateGap(float gap, float barWidth) {
        this.gap = gap;
        this.barWidth = barWidth;
        invalidate();
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = System.currentTimeMillis();
        removeCallbacks(frame);
        post(frame);
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            post(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float bottom = getHeight() - getPaddingBottom();
        float x = getPaddingLeft();
        double t = (System.currentTimeMillis() - startTime) / 1000.0;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Stopped bars rest at a third of the height; running ones swing between 20% and 100%,
            // each bar out of phase with the next.
            float level = running ? (float) (0.6 + 0.4 * Math.sin(t * 2 * Math.PI * 1.5 + i * 1.3)) : 0.33f;
            canvas.drawRect(x, bottom - height * level, x + barWidth, bottom, paint);
            x += barWidth + gap;
        }
    }
}
