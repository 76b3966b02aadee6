/*
 * Draws a filled dot centred in the view, its radius one eighth of the shorter side, in white or
 * dark gray as setLightMode picks. startAnim pulses the whole view by animating its alpha between
 * 1 and 0.3 forever, and stopAnim cancels that and restores full opacity.
 */
package com.zaltatro.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The sign in the middle of the KG 1.1 loading indicator: a dot that pulses while loading.
 * Light mode draws it white (over dark backgrounds), otherwise dark gray.
 */
public class KG11LoadingKSignView extends View {

    private static final long PULSE_DURATION = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;

    public KG11LoadingKSignView(Context context) {
        this(context, null);
    }

    public KG11LoadingKSignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This makes the dot dark gray from the start instead of the Paint default, black.
        setLightMode(false);
    }

    public void setLightMode(boolean isLight) {
        paint.setColor(isLight ? Color.WHITE : Color.DKGRAY);
        invalidate();
    }

    public void startAnim() {
        // Keeping the running animator stops repeated calls from stacking animators that fight
        // over alpha.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Each pass takes 600 ms, and REVERSE plays it back up again, so one full pulse takes 1200
        // ms.
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
        animator.setDuration(PULSE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Cancelling leaves alpha at whatever value it had reached, so it is set back to opaque.
        setAlpha(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 48×32 view gets a radius of 32/8 = 4 px.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Otherwise the infinite animator keeps running after the view has left the window.
        stopAnim();
    }
}
