/*
 * Draws a circular progress indicator: a full background circle and, on top of it, an arc that
 * starts at twelve o'clock and sweeps clockwise as progress rises on a 0–100 scale. Stroke width,
 * both colours and whether the shapes are filled come from the StrokeCircleProgress attributes at
 * construction. setProgress stores the value and invalidates, and onDraw recomputes the arc bounds
 * from the measured size on every pass, so a size change needs no extra handling.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 圆形进度条
 */
public class KtvCircleProgressBar extends View {
    /**
     * The progress value that equals a full 360° sweep; since it is a float, the sweep is divided
     * in floating point.
     */
    private static float MAX_PROGRESS = 100;
    private int strokeWidth;
    private boolean fullCircle;
    /**
     * Stored as given; a value of 100 or more gives a sweep of at least 360°, which drawArc draws
     * as the full circle.
     */
    private int progress;
    private RectF arcRect;
    private Paint progressPaint;
    private Paint backgroundPaint;

    public KtvCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(attrs, this, 211123412475931L).isSupported) {
                return;
            }
        }
        TypedArray attributes = getResources().obtainAttributes(attrs, R.styleable.StrokeCircleProgress);
        // strokeWidth is read from stroke_circle_radius and falls back to 4 dp converted to
        // pixels.
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.StrokeCircleProgress_stroke_circle_radius, SystemUtils.dipToPxWith(getContext(), 4.0f));
        int progressColor = attributes.getColor(R.styleable.StrokeCircleProgress_stroke_progress_color, getContext().getResources().getColor(R.color.fx_c_ff3366));
        int bgColor = attributes.getColor(R.styleable.StrokeCircleProgress_stroke_bg_color, getContext().getResources().getColor(R.color.fx_c_eeeeee));
        // When stroke_is_full is true, both paints fill and drawArc uses the centre, so progress
        // is drawn as a pie slice rather than a ring.
        fullCircle = attributes.getBoolean(R.styleable.StrokeCircleProgress_stroke_is_full, false);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(fullCircle ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        // Only the progress arc gets round caps, giving its two ends rounded tips.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The measured sizes are still 0 during construction; onDraw resets these bounds before
        // each use.
        arcRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(fullCircle ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(bgColor);
    }

    public int getProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 211119117508634L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.progress;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view: a 100×100 view with an 8
        // px stroke gives bounds from 4 to 96. Integer halving drops the .5 for odd stroke widths.
        arcRect.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
        // 画上背景
        canvas.drawArc(arcRect, -90f, 360, fullCircle, backgroundPaint);
        // Sweep = progress × 360 / 100, so progress 25 gives 9000 / 100 = 90°, a quarter turn
        // clockwise from the top.
        canvas.drawArc(arcRect, -90f, progress * 360 / MAX_PROGRESS, fullCircle, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setProgress(int progress) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(progress, this, 211114822541337L).isSupported) {
                return;
            }
        }
        this.progress = progress;
        // invalidate must be called on the UI thread, so setProgress carries the same requirement.
        invalidate();
    }
}
