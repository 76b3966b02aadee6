/*
 * Draws a single ring that grows from a small radius to half the view width while it fades, using
 * a stroked paint. start builds the wave record and invalidates. Each onDraw then calls drawWave,
 * which measures progress over 500 ms, draws the ring and invalidates again until progress reaches
 * 1. At that point it clears the wave and the animating flag so start works again. The
 * ImageMetrics record holds the start radius in scaleY, the end radius in rotation, the start and
 * end alpha in count and flags, and the start time in timestamp.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.share.model.ImageMetrics;

public class WaterWaveView extends View {
    private ImageMetrics wave;
    private Paint paint;
    
    /**
     * While true, calls to start are ignored.
     */
    private boolean animating;
    
    private float strokeWidth;
    private float startRadius;
    
    private int startOffset;

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }
    
    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        init();
    }
    
    private void drawWave(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 198998721154580L).isSupported) {
            return;
        }
        // With no wave there is nothing to draw, and invalidation stops.
        if (wave == null)
            return;
        float elapsedTime = 1f * (getDrawingTime() - wave.timestamp) / 500f;
        if (elapsedTime < 0)
            elapsedTime = 0f;
        if (elapsedTime > 1)
            elapsedTime = 1f;

        final float interpolation = interpolator.getInterpolation(elapsedTime);
        
        // Alpha runs from 255 to 30; at an interpolation of 0.6 it is 120.
        paint.setAlpha((int) ((wave.flags - wave.count) * interpolation + wave.count));
        
        // The radius runs from the start radius to the end radius, less the stroke width. Example:
        // width 100, start 3 and stroke 2 at an interpolation of 0.6 give (50 - 3) * 0.6 + 3 - 2 =
        // 29.2.
        canvas.drawCircle(
            getWidth() / 2, getHeight() / 2,
            (wave.rotation - wave.scaleY) * interpolation + wave.scaleY - strokeWidth,
            paint
        );
        
        // The final invalidate redraws once with no wave, which clears the last ring.
        if (interpolation < 1f) {
            invalidate();
        } else {
            animating = false;
            wave = null;
            invalidate();
        }
    }
    
    private void init() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 198985836252689L).isSupported) {
            return;
        }
        animating = false;
        startRadius = DeviceInfoUtils.dpToPx(getContext(), 3.0f);
        strokeWidth = DeviceInfoUtils.dpToPx(getContext(), 2.0f);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffc000"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
    
    public void start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 198994426187283L).isSupported) {
            return;
        }
        if (animating) {
            return;
        }
        
        animating = true;
        wave = new ImageMetrics();
        wave.scaleY = startRadius;
        // The end radius is read from the width when start is called, so before layout it is 0.
        wave.rotation = getWidth() / 2f;
        wave.count = 255;
        wave.flags = 30;
        wave.timestamp = AnimationUtils.currentAnimationTimeMillis() + startOffset;
        
        invalidate();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        drawWave(canvas);
    }
    
    /**
     * Created as a field initialiser, so it already exists when init runs. The curve is f(x) =
     * 1.4x - 0.4x², with f(0) = 0, f(0.5) = 0.6 and f(1) = 1. Its slope falls from 1.4 to 0.6, so
     * the ring expands quickly and then slows without reversing. Inputs outside 0 to 1 are
     * clamped.
     */
    Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(input, this, 199003016121877L);
                if (proxy.isSupported) {
                    return (Float) proxy.result;
                }
            }
            if (input < 0f)
                return 0f;
            if (input > 1f)
                return 1f;
            return -(input * input) * 0.4f + 1.4f * input;
        }
        
    };

    public void setStartOffset(int startOffset) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(startOffset), this, 198990131219986L).isSupported) {
            return;
        }
        // Applies only to waves started after it is set.
        this.startOffset = startOffset;
    }
}
