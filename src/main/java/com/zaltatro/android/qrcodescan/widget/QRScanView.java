/*
 * Draws a QR-scanning overlay: a translucent dark mask with a clear rectangular window, a frame
 * image over that window, and a scan-line image that moves down through the window and back up.
 * Sizes given in dp are converted to pixels at construction. When layout reports a new non-zero
 * size, the window position, the mask bitmap and the draw rectangles are rebuilt, and the first
 * such layout starts a looping animator. Each animator tick sets lineY and requests a redraw, and
 * the first tick with positive progress is reported once to ScanTimeMonitor. The crop getters map
 * the window from view pixels into the source image size given by setSourceSize, so that call must
 * come first or the width and height results are 0.
 */
package com.zaltatro.android.qrcodescan.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DrawableUtils;

import scantime.ScanTimeMonitor;

public class QRScanView extends View implements IScanView{
    // 当前的高度和宽度
    private int viewWidth;
    // 绘制的宽度
    private int frameWidth = 250;
    private int viewHeight;
    // 绘制出来高度
    private int frameHeight = 250;

    // 开始的位置
    private int initialLineY = 170;
    // 绘制的框的矩形
    private int frameLeft, frameTop;
    // 圆角
    private CornerPathEffect cornerEffect;
    // 画笔
    private Paint strokePaint = new Paint();
    // 扫码图片
    private Bitmap scanLineBitmap,scanBgBitmap,maskBitmap;
    // 画笔
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Size of the image the crop getters map into; both stay 0 until setSourceSize is called.
     */
    private int sourceWidth, sourceHeight;

    /**
     * Top of the scan line in view pixels, set to initialLineY plus the animated progress.
     */
    private int lineY;

    /**
     * These rectangles and maskBitmap are null until the first layout with a non-zero size, and
     * onDraw uses them without checks, so drawing depends on that layout having run.
     */
    private Rect scanLineSrcRect,scanLineDstRect,scanBgSrcRect,scanBgDstRect;


    public QRScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QRScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cornerEffect = new CornerPathEffect(DeviceInfoUtils.dpToPx(getContext(), 5));
        // The same dp value also serves as the window's top edge in onLayout, so the window starts
        // 170 dp below the view's top instead of being centred vertically.
        initialLineY = DeviceInfoUtils.dpToPx(getContext(), initialLineY);
        lineY = initialLineY;
        frameWidth = DeviceInfoUtils.dpToPx(getContext(), frameWidth);
        frameHeight = DeviceInfoUtils.dpToPx(getContext(), frameHeight);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        maskPaint.setColor(0x7f000000);
        strokePaint.setPathEffect(cornerEffect);

        scanLineBitmap = DrawableUtils.getBitmap(getContext(), R.drawable.qr_code_scan_line);
        scanBgBitmap = DrawableUtils.getBitmap(getContext(), R.drawable.qr_code_scan_bg);
    }

    private boolean animationStarted = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0 && (getWidth() != viewWidth || getHeight() != viewHeight)) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Centres the window horizontally; for example, a 1080 px view with a 750 px frame
            // gives (1080-750)/2 = 165.
            frameLeft = (viewWidth - frameWidth) / 2;
            frameTop = initialLineY;
            lineY = frameTop;


            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(0x70000000);
            paint.setPathEffect(cornerEffect);
            // The mask covers the whole view and is reallocated each time the size changes.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            paint.setPathEffect(null);
            RectF outter = new RectF(0, 0, getWidth(), getHeight());
            // Fills the whole mask with translucent black.
            canvas.drawRect(outter, paint);
            // CLEAR erases pixels to full transparency, so the next rectangle punches a clear
            // window through the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setPathEffect(cornerEffect);

            int w = scanBgBitmap.getWidth();
            int h = scanBgBitmap.getHeight();

            RectF inner = new RectF(frameLeft, frameTop,
                    frameLeft + frameWidth, frameTop + frameHeight);

            canvas.drawRect(inner, paint);

            // The whole frame image is scaled into the window rectangle.
            scanBgSrcRect = new Rect(0,0,w,h);
            scanBgDstRect = new Rect(frameLeft ,frameTop,frameLeft+ frameWidth,frameTop+frameHeight);


            w = scanLineBitmap.getWidth();
            h = scanLineBitmap.getHeight();


            scanLineSrcRect = new Rect(0,0,w,h);

            // The line spans the frame width at the bitmap's own height, because lineY equals
            // frameTop here; onDraw only moves it vertically.
            scanLineDstRect = new Rect(frameLeft ,lineY,frameLeft+ frameWidth,frameTop+h);

            startScanAnimation();
        }
    }
    private ValueAnimator scanAnimator;

    private void startScanAnimation() {
        if (animationStarted) {
            return;
        }
        animationStarted = true;
        // The values 0, frameHeight, 0 move the line down and back up in each 3 s cycle, about 1.5
        // s each way with the linear interpolator set below.
        scanAnimator = ValueAnimator.ofInt(0, frameHeight,0);
        scanAnimator.setDuration(3000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        // 更新进度的时候
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取值
                int progress = (int) animation.getAnimatedValue();

                // At the peak progress of frameHeight, the line's top reaches the window's bottom
                // edge, and the line image extends h pixels past it.
                lineY = initialLineY + progress;
                postInvalidate();


                // Reports only once per view instance, and only from the first tick past 0, so the
                // starting frame is not counted.
                if(hasReported == false && progress>0){
                    ScanTimeMonitor.getInstance().recordAllow();
                    hasReported = true;
                }

            }
        });

        scanAnimator.start();
    }


    /**
     * 设置扫码的宽高
     *
     * @param width
     * @param height
     */
    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public int getCropHeight() {
        if (viewHeight <= 0) {
            return 0;
        }

        // The window's height in source pixels, with integer math that multiplies before dividing;
        // for example, frameHeight 750, sourceHeight 1920 and viewHeight 2000 give 720.
        return frameHeight * sourceHeight / viewHeight;
    }

    public int getCropWidth() {
        if (viewWidth <= 0) {
            return 0;
        }

        // For example, frameWidth 750, sourceWidth 1920 and viewWidth 1080 give 1440000/1080 =
        // 1333 after truncation.
        return frameWidth * sourceWidth / viewWidth;
    }

    public int getCropX() {
        if (viewWidth <= 0) {
            return 0;
        }

        // The X value returns 0 until setSourceSize is called, so the crop rectangle is only
        // meaningful after that call.
        return frameLeft * sourceWidth / viewWidth;
    }

    public int getCropY() {
        if (viewHeight <= 0) {
            return 0;
        }

        // Uses initialLineY, because onLayout sets frameTop to it.
        return frameTop * sourceHeight / viewHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    boolean hasReported = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order sets the layers: the mask first, then the line, then the frame image on top,
        // where its opaque pixels cover the line.
        canvas.drawBitmap(maskBitmap, 0,0, null);
        // Moves the rectangle's top to lineY and keeps its size.
        scanLineDstRect.offsetTo(scanLineDstRect.left,lineY);
        canvas.drawBitmap(scanLineBitmap,scanLineSrcRect,scanLineDstRect,null);
        canvas.drawBitmap(scanBgBitmap,scanBgSrcRect,scanBgDstRect,null);
    }
}
