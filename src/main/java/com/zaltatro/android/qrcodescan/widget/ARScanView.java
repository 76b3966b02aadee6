/*
 * Draws a scan-line image stretched across the view's full width and slides it from the top edge
 * to the bottom edge over and over. The bitmap and paint are set up once at construction. The
 * first layout with a non-zero size records the view size and starts a looping animator, and later
 * size changes only update the recorded size. Each animator tick moves the destination rectangle
 * and requests a redraw, and onDraw paints the bitmap into that rectangle. Detaching from the
 * window cancels the animator.
 */
package com.zaltatro.android.qrcodescan.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DrawableUtils;

/**
 * AR识别ScanView
 */
public class ARScanView extends View {
    private Paint paint = new Paint();
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private Bitmap scanLineBitmap;

    private int viewWidth;
    private int viewHeight;

    public ARScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        scanLineBitmap = DrawableUtils.getBitmap(getContext(), R.drawable.qr_code_scan_line);
        // The source rectangle covers the whole bitmap, so the full image is scaled into dstRect
        // on every draw.
        srcRect.set(0, 0, scanLineBitmap.getWidth(), scanLineBitmap.getHeight());
    }

    /**
     * Guards startScanAnimation so that at most one animator is ever created, even when later
     * layouts report a new size.
     */
    private boolean animationStarted = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skips layouts that have no size yet or an unchanged size, so repeated layout passes do
        // not redo this work.
        if (getWidth() > 0 && getHeight() > 0 && (getWidth() != viewWidth || getHeight() != viewHeight)) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            startScanAnimation();
        }
    }

    private void startScanAnimation() {
        if (animationStarted) {
            return;
        }
        animationStarted = true;
        // The animated value is the top edge of the line in pixels, from 0 to the viewHeight
        // captured here; a later height change does not alter this range.
        scanAnimator = ValueAnimator.ofInt(0, viewHeight);
        scanAnimator.setDuration(3000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // An identity interpolator makes the line move at a constant speed instead of the
        // animator's default easing.
        scanAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toY = (int) animation.getAnimatedValue();
                int w = scanLineBitmap.getWidth();
                int h = scanLineBitmap.getHeight();
                // Scales the line's height to keep the bitmap's aspect ratio at full view width;
                // for example, a 500x20 bitmap in a 1000 px wide view gives 1000*20/500 = 40 px.
                int dstH = viewWidth * h / w;
                dstRect.set(0, toY, viewWidth, dstH + toY);
                postInvalidate();
            }
        });

        scanAnimator.start();
    }

    private ValueAnimator scanAnimator;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the first animator tick, dstRect is all zeros, so nothing visible is drawn.
        canvas.drawBitmap(scanLineBitmap, srcRect, dstRect, paint);
    }
}
