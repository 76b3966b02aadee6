/*
 * An image view that decides, on each press, whether the touch landed on a drawn part of its
 * bitmap or on a transparent area, and reports transparent presses through a callback instead of
 * handling them. A central rectangle computed in onMeasure always counts as a hit. Outside it, the
 * touch point is mapped to bitmap coordinates, a 30×30 block of pixels around it is sampled, and
 * the press counts as empty when more than 60 of the 900 pixels have alpha below 125. An empty
 * press sets clickConsumed, fires onClickInvalid and consumes the down event; other events go to
 * the base class. The scale type is forced to FIT_XY, which keeps the proportional mapping from
 * view to bitmap coordinates correct.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.IntRange;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGScaleImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.DebugLogger;

/**
 * 浮层广告图
 * 判断点击是否落在无图位置
 */
public class KtvFloatAdImageView extends KGScaleImageView {

    private ClickInvalidScopeCallback clickCallback;
    /**
     * Scratch buffer for one 30×30 sample, reused on every press; its length must equal sampleSize
     * squared in isClickOnEmptySpace.
     */
    private final int[] pixelBuffer = new int[30 * 30];
    /**
     * Set by an empty-space press; while it is true, events that are not themselves empty presses
     * return false without reaching the base class.
     */
    private boolean clickConsumed; // 标记点击是否已处理
    /**
     * Central area in view coordinates that always counts as a hit; it is recomputed on each
     * measure.
     */
    private final Rect hitRect = new Rect();
    private int viewWidth;
    private int viewHeight;

    public KtvFloatAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScale(1.33f);
    }

    private void notifyClickInvalid() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 211170657116702L).isSupported) {
                return;
            }
        }
        if (clickCallback != null) {
            clickCallback.onClickInvalid();
        }
    }

    /**
     * 判断点击位置是否在透明区域
     */
    private boolean isClickOnEmptySpace(@IntRange(from = Long.MIN_VALUE) int x, @IntRange(from = Long.MIN_VALUE) int y) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(Integer.valueOf(x), Integer.valueOf(y), this, 211157772214811L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Presses inside the central rectangle count as hits without reading any pixels.
        if (hitRect.contains(x, y)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KtvFloatAdImageView", "点中内框");
            }
            return false;
        }

        Bitmap bitmap = getBitmap();
        // With no usable bitmap (no drawable, a drawable type that is not handled, or a recycled
        // bitmap), the press is treated as a hit.
        if (bitmap == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KtvFloatAdImageView", "bitmap null");
            }
            return false;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLogger.traceStart("KtvFloatAdImageView");
        }
        int transparentCount = 0;
        try {

            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();

            // Maps view coordinates to bitmap pixels by proportion; a 300 px wide view showing a
            // 600 px wide bitmap maps x = 100 to 200.
            int touchX = (int) ((float) imgWidth * x / viewWidth);
            int touchY = (int) ((float) imgHeight * y / viewHeight);

            // 修正采样区域
            int sampleSize = 30;
            int left = touchX - sampleSize / 2;
            int top = touchY - sampleSize / 2;
            // Clamps the 30×30 window to the bitmap's edges. A touch at bitmap x 5 gives left =
            // -10, clamped to 0; on a 600 px bitmap, x 595 gives 580, clamped to 570. A bitmap
            // smaller than 30 px in either dimension cannot hold the window, so getPixels throws.
            left = left < 0 ? 0 : left > imgWidth - sampleSize ? imgWidth - sampleSize : left;
            top = top < 0 ? 0 : top > imgHeight - sampleSize ? imgHeight - sampleSize : top;

            // The stride equals sampleSize, so the block fills pixelBuffer row by row with no
            // gaps.
            bitmap.getPixels(pixelBuffer, 0, sampleSize, left, top, sampleSize, sampleSize);

            for (int i = 0; i < pixelBuffer.length; i++) {
                // A pixel with alpha below 125, out of 255, counts as transparent.
                if (Color.alpha(pixelBuffer[i]) < 125) transparentCount++;
            }

        } catch (Exception e) {
            // A failure in getPixels leaves transparentCount at 0, so the press is treated as a
            // hit on the image.
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.traceEnd("KtvFloatAdImageView", (transparentCount > 60 ? "点击无图位置" : "点击有图位置"));
        }

        // Empty means more than 60 of the 900 sampled pixels (about 6.7%); exactly 60 still counts
        // as a hit.
        return transparentCount > 60;
    }

    private Bitmap getBitmap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 211149182280217L);
            if (swordProxyResult.isSupported) {
                return (Bitmap) swordProxyResult.result;
            }
        }
        Drawable drawable = getDrawable();
        Bitmap bmp = null;
        // Both plain BitmapDrawable and Glide's GlideBitmapDrawable expose a bitmap; any other
        // drawable type gives null.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GlideBitmapDrawable) {
            bmp = ((GlideBitmapDrawable) drawable).getBitmap();
        }
        // A recycled bitmap cannot be read, so it is reported as null as well.
        if (bmp != null && !bmp.isRecycled()) {
            return bmp;
        }
        return null;
    }

    @Override
    public void onMeasure(@IntRange(from = Long.MIN_VALUE) int widthMeasureSpec, @IntRange(from = Long.MIN_VALUE) int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes are the divisors in isClickOnEmptySpace's coordinate mapping; they stay 0
        // until the first measure.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 动态计算热区
        int rectWidth = (int) (viewWidth * 0.8359);
        int rectHeight = (int) (viewHeight * 0.8293);
        // The centred rectangle covers 83.59% of the width and 82.93% of the height; a 400×300
        // view gives 334×248, with left 33 and top 26.
        int rectLeft = (viewWidth - rectWidth) / 2;
        int rectTop = (viewHeight - rectHeight) / 2;
        hitRect.set(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(event, this, 211162067182108L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // 仅在按下时判断一次，避免重复触发
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();
            // Only ACTION_DOWN is tested, so a gesture is judged by where it starts; returning
            // true on the down event makes this view receive the rest of the gesture.
            if (isClickOnEmptySpace((int) touchX, (int) touchY)) {
                clickConsumed = true;
                notifyClickInvalid();
                return true; // 直接消费事件，阻止传播
            }
        }

        // 已处理过无效点击后不再走父类流程
        if (clickConsumed) return false;

        // The MOVE and UP events of an empty press return false at the check above, so the base
        // class never sees that gesture; presses on the image reach here while clickConsumed is
        // false.
        return super.onTouchEvent(event); // 有图区域走正常流程
    }

    public void setClickCallback(ClickInvalidScopeCallback clickCallback) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(clickCallback, this, 211166362149405L).isSupported) {
                return;
            }
        }
        // A null callback is allowed; notifyClickInvalid then does nothing.
        this.clickCallback = clickCallback;
    }

    // 始终使用 FIT_XY
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(scaleType, this, 211153477247514L).isSupported) {
                return;
            }
        }
        // The argument is ignored, and FIT_XY stretches the bitmap to the view's bounds, which the
        // coordinate mapping in isClickOnEmptySpace depends on.
        super.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Implemented by the owner to react to presses that land on transparent parts of the image.
     */
    public interface ClickInvalidScopeCallback {
        void onClickInvalid();
    }

}
