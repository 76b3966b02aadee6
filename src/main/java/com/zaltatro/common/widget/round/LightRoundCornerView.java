/*
 * Paints its own rounded rectangle in the colour of its ColorDrawable background and, while
 * animated, sweeps a band of that same colour across it from left to right, fading to transparent
 * at both sides. A ValueAnimator moves gradientOffset, a fraction of the width, and invalidates.
 * draw turns the offset into pixels and rebuilds the gradient shader through setPaintColor on
 * every frame. Attaching, detaching and visibility changes start and stop the animator, but only
 * while needAnimate is true.
 */
package com.zaltatro.common.widget.round;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.resources2.ResourceIds;

/**
 * @description: 带流光动画的圆角背景
 */
public class LightRoundCornerView extends View {
    private Paint solidPaint;
    private Paint gradientPaint;
    private RectF bounds;
    /**
     * Corner radius in pixels, from the corner attribute or setCornerRadius; draw caps it at half
     * the width.
     */
    private float cornerRadius = 0;
    private ValueAnimator animator;
    /**
     * True by default, so the sweep starts once the view is attached or shown unless
     * setNeedAnimate(false) comes first.
     */
    private boolean needAnimate = true;
    public LightRoundCornerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        solidPaint = new Paint();
        gradientPaint = new Paint();
        bounds = new RectF();
        initAttributes(attrs);
    }

    public LightRoundCornerView(Context context, @Nullable AttributeSet attrs, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        solidPaint = new Paint();
        gradientPaint = new Paint();
        bounds = new RectF();
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 550327045058612L).isSupported) {
            return;
        }
        if (attrs != null) {
            // Without attributes, or without the corner attribute, cornerRadius stays 0 and the
            // corners are square.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.delegateAttrs);
            cornerRadius = typedArray.getDimension(ResourceIds.corner, 0);
        }

        // 初始化 Paint 对象
        solidPaint = new Paint();
        solidPaint.setAntiAlias(true);// 抗锯齿

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);// 抗锯齿
        // The shader set in setPaintColor supplies the colours; this opaque white keeps the
        // paint's alpha at 255 so the band is not faded further.
        gradientPaint.setColor(Color.WHITE);
    }

    private int getColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 550339929960503L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Drawable drawable = getBackground();
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        // Any other background, or none, gives 0, a fully transparent colour, so nothing visible
        // is painted.
        return 0x0;
    }

    private void setPaintColor(@FloatRange(to = Float.MAX_VALUE) float widthOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(widthOffset, this, 550344224928304L).isSupported) {
            return;
        }
        int color = getColor();
        int[] colorArray = new int[]{0, color, 0};
        // The gradient runs from (widthOffset, 0) to half a width further right and 8% of the
        // height down, giving a slightly tilted band; CLAMP keeps the transparent end colour
        // beyond it. For example, width 200, height 50 and offset 0 run from (0,0) to (100,4),
        // with full colour near x 50.
        LinearGradient linearGradient = new LinearGradient(widthOffset, 0, widthOffset + getMeasuredWidth() * .5f,
                getMeasuredHeight() * .08f, colorArray, new float[]{0, .5f, 1f}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(linearGradient);
        solidPaint.setColor(color);
    }

    public void startAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550352814862898L).isSupported) {
            return;
        }
        // A running animator is left alone; otherwise any old one is cancelled and replaced.
        if (animator != null && animator.isRunning()) {
            return;
        }
        stopAnimation();
        // The range lets the band, half a width wide, start fully left of the view and end fully
        // right; with width 200 its start moves from -100 to 300.
        animator = ValueAnimator.ofFloat(-0.5f, 1.5f);
        // One sweep takes 1.5 s and repeats until stopAnimation cancels it; the first sweep begins
        // after 200 ms.
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);//重复次数
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "onAnimationUpdate: ");
                }
                gradientOffset = (Float) animation.getAnimatedValue();
                invalidate();//重绘
            }
        });
        animator.setStartDelay(200);
        animator.start();
    }

    public void stopAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550357109830195L).isSupported) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * super.draw is never called, so View does not draw the background drawable or onDraw; the
     * background serves only as the colour source.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 550348519895601L).isSupported) {
            return;
        }
        int width = getMeasuredWidth();// 获取视图的实际宽度
        // Integer division caps the radius at half the width; for example, width 101 and
        // cornerRadius 80 give 50. Height is not part of the cap.
        float radius = Math.min(cornerRadius, Math.min(getWidth() / 2, getWidth() / 2));// 圆角半径不超过视图宽度的一半
        bounds.set(0, 0, width, getMeasuredHeight());// 设置圆角矩形的位置和大小
        if (needAnimate) {
            // The offset becomes whole pixels; for example, width 200 and offset 0.37 give 74.
            setPaintColor((int) (width * gradientOffset));
            canvas.drawRoundRect(bounds, radius, radius, solidPaint);// 绘制圆角矩形
            canvas.drawRoundRect(bounds, radius, radius, gradientPaint);// 绘制圆角矩形
        } else {
            // The colour is read again on each draw, so a background change shows at the next
            // redraw.
            solidPaint.setColor(getColor());
            canvas.drawRoundRect(bounds, radius, radius, solidPaint);// 绘制圆角矩形
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needAnimate) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needAnimate) {
            stopAnimation();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 550361404797492L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (needAnimate) {
            // isShown needs this view and all its ancestors to be visible, so hiding a parent also
            // stops the sweep.
            if (isShown()) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    /**
     * 设置指定的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setCornerRadius(float radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 550331340025909L).isSupported) {
            return;
        }
        // Nothing is invalidated here; the new radius shows at the next draw.
        cornerRadius = radius;
    }

    private static final String TAG = "jdoe_LightRoundCornerView";
    float gradientOffset = -0.5f;

    /**
     * 设置是否需要闪烁动画
     *
     * @param needAnimate 是否需要闪烁动画
     */
    public void setNeedAnimate(boolean needAnimate) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(needAnimate, this, 550335634993206L).isSupported) {
            return;
        }
        // Only read at the next draw, attach, detach or visibility change; an animator already
        // running is not stopped here.
        this.needAnimate = needAnimate;
    }
}
