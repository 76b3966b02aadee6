/*
 * Draws expanding concentric circles from the view's centre as a ripple animation. An infinitely
 * repeating ValueAnimator serves only as a frame ticker: each update invalidates the view. onDraw
 * then grows every circle's radius by speed, fades it when alpha is enabled, drops circles past
 * the half-width, and spawns a new circle once the newest has grown beyond density. The paint and
 * the first circle are built in the constructor. The animator is created on first attach and is
 * started or cancelled on attach, detach and window-visibility changes.
 */
package com.zaltatro.android.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.context2.AppState;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleWaveView extends View {

    private static final int DEFAULT_COLOR = Color.parseColor("#ffffff");
    /**
     * Computed once when the class loads, so the context in AppState must already be set
     * by then.
     */
    private static final int DEFAULT_SIZE = DeviceInfoUtils.dpToPx(AppState.getContext(), 120f);
    /**
     * Like DEFAULT_SIZE, these read AppState's context once, at class load.
     */
    private static final int DEFAULT_SPEED = DeviceInfoUtils.dpToPx(AppState.getContext(), 1f);
    private static final float DEFAULT_DENSITY = DeviceInfoUtils.dpToPx(AppState.getContext(), 10f);

    //透明度变化
    private boolean alphaEnabled;
    //开始透明度
    private int startAlpha;
    //水波颜色
    private int color;
    //控件宽高
    private float width;
    private float height;
    //水波速度
    private float speed;
    //水波密度
    private float density;
    //是否填充
    private boolean fill;

    private Paint paint;
    private ValueAnimator animator;
    private List<RippleCircle> circles;

    public RippleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only width and height keep these values; the other five are replaced at once by the
        // attribute reads below, which fall back to the same defaults.
        width = DEFAULT_SIZE;
        height = DEFAULT_SIZE;
        speed = DEFAULT_SPEED;
        density = DEFAULT_DENSITY;
        color = DEFAULT_COLOR;
        fill = false;
        alphaEnabled = false;
        startAlpha = 255;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleWaveView);
        // The fallback -1 is the int 0xFFFFFFFF, the same opaque white as DEFAULT_COLOR.
        color = typedArray.getColor(R.styleable.RippleWaveView_wave_color, -1);
        speed = typedArray.getDimension(R.styleable.RippleWaveView_wave_speed, DEFAULT_SPEED);
        density = typedArray.getDimension(R.styleable.RippleWaveView_wave_density, DEFAULT_DENSITY);
        fill = typedArray.getBoolean(R.styleable.RippleWaveView_wave_isFill, false);
        alphaEnabled = typedArray.getBoolean(R.styleable.RippleWaveView_wave_isAlpha, false);
        // Passed to Paint.setAlpha, so the meaningful range is 0 to 255.
        startAlpha = typedArray.getInt(R.styleable.RippleWaveView_wave_startAlpha, 255);
        typedArray.recycle();

        // This must run in the constructor because it also seeds the circle list that drawWaves
        // iterates, so drawing never starts with an empty list.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(DeviceInfoUtils.dpToPx(getContext(), 1));
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        circles = new ArrayList<>();
        RippleCircle rc = new RippleCircle(0, startAlpha);
        circles.add(rc);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The animator is reused across reattachments. Its float values run from 0 to width but
        // are never read, so the width at creation time has no effect.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, width);
            // The duration only paces update callbacks. Ripple growth is per drawn frame, so its
            // on-screen speed follows the frame rate.
            animator.setDuration(600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawWaves(canvas);
    }

    private void drawWaves(Canvas canvas) {
        canvas.save();
        Iterator<RippleCircle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            RippleCircle rc = iterator.next();
            // This alpha was computed on the previous frame, because the update below happens
            // after the draw.
            paint.setAlpha(rc.alpha);
            // Subtracting the stroke width pulls each stroked ring inward by one stroke.
            canvas.drawCircle(width / 2, height / 2, rc.radius - paint.getStrokeWidth(), paint);

            // A circle is drawn one last time in the frame its radius exceeds half the width, then
            // removed.
            if (rc.radius > width / 2) {
                iterator.remove();
            } else {
                if (alphaEnabled) {
                    // This is a linear fade from startAlpha at the centre to 0 at the half-width,
                    // using the radius before it grows. For example, with startAlpha 255 and width
                    // 240, radius 60 gives 255 - 60 * (255 / 120.0) = 127.5, truncated to 127.
                    rc.alpha = (int) (startAlpha - rc.radius * (startAlpha / (width / 2.0)));
                }
                rc.radius += speed;
            }
        }
        // Spawning depends on the newest circle, so if every circle has been removed the list
        // stays empty and nothing more is drawn.
        if (circles.size() > 0) {
            // The radius starts at 0 and grows by speed each frame. With speed 3 and density 30,
            // the newest radius passes 30 after 11 frames, so a new circle appears every 11
            // frames.
            if (circles.get(circles.size() - 1).radius > density) {
                circles.add(new RippleCircle(0, startAlpha));
            }
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an EXACTLY spec changes the size. AT_MOST and UNSPECIFIED keep the current width
        // and height (120dp, or the last exact size) without applying the spec's limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension((int) (width), (int) (height));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Before the first attach the animator is null, so visibility changes do nothing.
        if(visibility == VISIBLE){
            if(animator != null){
                animator.start();
            }
        }else{
            if(animator != null){
                animator.cancel();
            }
        }
    }

    /**
     * Per-circle mutable state, updated in place by drawWaves each frame.
     */
    static class RippleCircle {
        float radius;
        int alpha;

        RippleCircle(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
