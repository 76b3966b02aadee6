/*
 * Draws a stroked circle and a 90 degree round-capped arc, centred in the view, above its
 * background but beneath its children. startLoading runs an endless linear animator that moves the
 * arc's start angle through 360 degrees each second and redraws. endLoading and detaching cancel
 * the animator, and the arc then stays at the angle where it stopped. The radius is half the
 * smaller side minus half the stroke, times scaleInside, so the stroke stays inside the bounds.
 */
package com.zaltatro.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The base of the KG 1.1 loading indicators: a thin circle with an arc turning round it, drawn
 * under the children. scaleInside shrinks the drawing (pull-to-refresh drags it in from 0 to 1).
 */
public class KG11LoadingArcView extends FrameLayout {

    private static final long TURN_DURATION = 1000L;
    private static final float ARC_SWEEP = 90f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float startAngle = 0f;
    private float scaleInside = 1f;
    private boolean loading = false;

    public KG11LoadingArcView(Context context) {
        this(context, null);
    }

    public KG11LoadingArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KG11LoadingArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this line the circle and arc would never be
        // drawn.
        setWillNotDraw(false);
        // Both paints share a 2 dp stroke, which onDraw also uses to keep the ring inside the
        // view.
        float stroke = 2f * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        setColorArcAndCircle(Color.GRAY);
    }

    /** The arc in the color, the circle in the same color at a fifth of its alpha. */
    public void setColorArcAndCircle(int color) {
        arcPaint.setColor(color);
        circlePaint.setColor(color);
        // Example: an opaque color with alpha 255 gives the circle alpha 51.
        circlePaint.setAlpha(Color.alpha(color) / 5);
        invalidate();
    }

    public void startLoading() {
        // A second start while already loading is ignored, so only one animator runs at a time.
        if (loading) {
            return;
        }
        loading = true;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void endLoading() {
        loading = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    /** Scale of the drawing inside the view, 0 (nothing) to 1 (full size). */
    public void scaleInside(float scale) {
        // Values are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        scaleInside = Math.max(0f, Math.min(1f, scale));
        invalidate();
    }

    public float getCurrentScaleInside() {
        return scaleInside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // Example: a 48 px square view with a 2 px stroke at density 1 and scale 0.5 gives radius
        // (48 - 2) / 2 * 0.5 = 11.5.
        float radius = (Math.min(getWidth(), getHeight()) - stroke) / 2f * scaleInside;
        // A scale of 0, or a view not yet laid out, gives no positive radius, so nothing is drawn.
        if (radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, circlePaint);
        canvas.drawArc(oval, startAngle, ARC_SWEEP, false, arcPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Detaching resets the loading flag, so startLoading works again after the view is
        // reattached.
        loading = false;
    }
}
