package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a progress of 0 to 100 as an arc running clockwise from the top over a faint
 * full circle, as the record timer button of the segue page; play() runs it up over a time.
 */
public class KtvCircleProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int mainProgress;
    private Runnable playStep;

    public KtvCircleProgress(Context context) {
        this(context, null);
    }

    public KtvCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setMainProgress(int progress) {
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getMainProgress() {
        return mainProgress;
    }

    /**
     * Runs the ring from 0 to 100 over durationMs, one step every intervalMs; a running play is
     * replaced.
     */
    public void play(final int durationMs, final int intervalMs) {
        canclePlay();
        final long start = System.currentTimeMillis();
        playStep = new Runnable() {
            @Override
            public void run() {
                long elapsed = System.currentTimeMillis() - start;
                if (durationMs <= 0 || elapsed >= durationMs) {
                    setMainProgress(100);
                    playStep = null;
                    return;
                }
                setMainProgress((int) (elapsed * 100 / durationMs));
                postDelayed(this, Math.max(1, intervalMs));
            }
        };
        playStep.run();
    }

    /**
     * Stops a running play; the shown progress stays until it is set again.
     */
    public void canclePlay() {
        if (playStep != null) {
            removeCallbacks(playStep);
            playStep = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        canclePlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        arcBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(arcBounds, ringPaint);
        if (mainProgress > 0) {
            canvas.drawArc(arcBounds, -90, 360f * mainProgress / 100, false, progressPaint);
        }
    }
}
