package com.zaltatro.android.app.fanxing.widget.shapeloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A loading placeholder wrapper: its children are drawn at baseAlpha and a light band, tilted by
 * tilt degrees, sweeps across them once every duration ms, over and over. With autoStart the sweep
 * begins as soon as the layout is attached; otherwise startShimmerAnimation starts it.
 */
public class ShimmerLayout extends FrameLayout {

    public enum MaskShape {
        LINEAR
    }

    private float baseAlpha = 1f;
    private int duration = 1000;
    private MaskShape maskShape = MaskShape.LINEAR;
    private float tilt = 0f;
    private boolean autoStart = false;

    private ValueAnimator animator;
    private float progress;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = Math.max(0f, Math.min(1f, baseAlpha));
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public void setMaskShape(MaskShape maskShape) {
        this.maskShape = maskShape;
        invalidate();
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
        invalidate();
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        if (autoStart && isAttachedToWindow()) {
            startShimmerAnimation();
        }
    }

    public void startShimmerAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startShimmerAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless animator would otherwise keep this view alive.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (animator == null || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        int alphaLayer = canvas.saveLayerAlpha(0, 0, width, height, (int) (255 * baseAlpha));
        super.dispatchDraw(canvas);
        canvas.restoreToCount(alphaLayer);

        // The band is half the width and travels from fully left of the view to fully right.
        float band = width / 2f;
        float left = -band + progress * (width + band);
        maskPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.rotate(tilt, width / 2f, height / 2f);
        // Drawn larger than the view so the rotated band still covers every corner.
        canvas.drawRect(-width, -height, width * 2, height * 2, maskPaint);
        canvas.restore();
        canvas.restoreToCount(layer);
    }
}
