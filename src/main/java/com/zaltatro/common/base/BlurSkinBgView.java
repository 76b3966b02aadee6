/*
 * Draws a blurred, center-cropped copy of the drawable passed to setBackgroundDrawable, with a
 * translucent dark tint over it. setBackgroundDrawable flattens layer or Glide drawables into a
 * bitmap, then shrinks and blurs it on a TaskExecutor thread. The result, or the unblurred source
 * if blurring fails, becomes blurDrawable. updateMatrix fits that drawable to the padded area and
 * onDraw draws it through the matrix. needsBlur is set on attach and cleared after layout, and it
 * decides whether the worker assigns the result directly or posts it to the next animation frame.
 * Because super is never called, the View's own background stays unset.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * 支持皮肤的背景图View
 */

public class BlurSkinBgView extends View {

    /**
     * True from attach until the first layout; while true the worker thread assigns blurDrawable
     * and recomputes the matrix itself, afterwards it hands that work to the view via
     * postOnAnimation.
     */
    private boolean needsBlur = true;
    private int drawableHeight;
    private int drawableWidth;
    private BitmapDrawable blurDrawable;

    private Matrix drawMatrix;

    /**
     * ARGB value with alpha 0x5A (90 of 255), so about 35% black is laid over the image.
     */
    private int overlayColor =  Color.parseColor("#5A000000");

    public BlurSkinBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlurSkinBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns true only when a blur drawable exists and, for a bitmap drawable, its bitmap is
     * present and not recycled, so onDraw never draws a recycled bitmap. When the proxy reports
     * support, its result is returned instead.
     */
    private boolean hasValidBlur() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421078593829935L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (blurDrawable == null) {
            return false;
        }

        if (BitmapDrawable.class.isInstance(blurDrawable)) {
            final Bitmap bitmap = ((BitmapDrawable) blurDrawable).getBitmap();
            return bitmap != null && !bitmap.isRecycled();
        } else {
            return true;
        }
    }

    /**
     * Center-crop fit: the drawable is scaled to cover the padded area and centered on the
     * overflowing axis. Example: drawable 100x50 in a 200x200 view gives 100*200 > 200*50, so
     * scale = 200/50 = 4, the image becomes 400x200 and dx = (200 - 400) / 2 = -100.
     */
    private void updateMatrix() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421074298862638L).isSupported) {
            return;
        }
        if (blurDrawable == null) {
            return;
        }
        drawableWidth = blurDrawable.getIntrinsicWidth();
        drawableHeight = blurDrawable.getIntrinsicHeight();
        // Bounds are the drawable's own pixel size, so all scaling and offset comes from
        // drawMatrix.
        blurDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

        if (drawMatrix == null) {
            drawMatrix = new Matrix();
        }

        float scale;
        float dx = 0, dy = 0;

        final int dwidth = drawableWidth;
        final int dheight = drawableHeight;
        // Before layout getWidth and getHeight are 0, so a matrix built then is wrong until
        // onLayout calls this again.
        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Cross-multiplying compares aspect ratios without division; true means the drawable is
        // relatively wider, so height decides the scale.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }

        drawMatrix.setScale(scale, scale);
        // Offsets are snapped to whole pixels by adding 0.5 and truncating to int.
        drawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        needsBlur = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hasValidBlur()) {

            // The save count is kept so restoreToCount undoes the translate and concat together.
            int saveCount = canvas.getSaveCount();
            canvas.save();

            // Adding the scroll offset keeps the image fixed in the view's visible box, and the
            // padding offset starts it inside the padding.
            canvas.translate(getScrollX() + getPaddingLeft(), getScrollY() + getPaddingTop());

            if (drawMatrix != null) {
                canvas.concat(drawMatrix);
            }

            blurDrawable.draw(canvas);
            // drawColor fills the whole current clip, so the tint covers the full view and not
            // only the drawable's area.
            canvas.drawColor(overlayColor);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The matrix is rebuilt for the new size; after this needsBlur is false, so later results
        // are posted to the view instead of assigned from the worker thread.
        updateMatrix();
        needsBlur = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(drawable, this, 421082888797736L).isSupported) {
            return;
        }
        BitmapDrawable bitmapDrawable = null;

        //LayerDrawable 转成 BitmapDrawbale
        if (LayerDrawable.class.isInstance(drawable) || GlideDrawable.class.isInstance(drawable)) {
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();

            // Drawables without an intrinsic size report -1; the call then returns and the
            // previous blur stays.
            if (width <= 0 || height <= 0) {
                return;
            }

            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            bitmapDrawable = new BitmapDrawable(bitmap);
        } else if (BitmapDrawable.class.isInstance(drawable)) {
            bitmapDrawable = (BitmapDrawable) drawable;
        }

        if (bitmapDrawable != null) {
            final BitmapDrawable sourceDrawable = bitmapDrawable;

            final Bitmap source = sourceDrawable.getBitmap();
            // A missing or recycled source bitmap aborts before any background work is scheduled.
            if (source == null || source.isRecycled()) {
                return;
            }

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    Bitmap blurBitmap = null;

                    try {
                        // Shrinking by 8 cuts the blur work, e.g. 1080x1920 becomes 135x240 before
                        // blurring with radius 7. A side under 8 px divides to 0,
                        // createScaledBitmap throws IllegalArgumentException, and the exception is
                        // reported with the unblurred source used.
                        int scale = 8;
                        final int sampledWidth = source.getWidth() / scale;
                        final int sampledHeight = source.getHeight() / scale;
                        Bitmap sampledBitmap = Bitmap.createScaledBitmap(source, sampledWidth, sampledHeight, true);

                        blurBitmap = BlurUtil.blurSafe(getContext(), sampledBitmap , 7);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    final BitmapDrawable postDrawable;
                    // Without a blurred bitmap the sharp source is shown, so the view still gets
                    // an image.
                    if (blurBitmap != null) {
                        postDrawable = new BitmapDrawable(getResources(), blurBitmap);
                    } else {
                        postDrawable = sourceDrawable;
                    }

                    if (needsBlur) {
                        blurDrawable = postDrawable;
                        updateMatrix();
                        invalidate();
                    } else {
                        ViewCompat.postOnAnimation(BlurSkinBgView.this, new Runnable() {
                            @Override
                            public void run() {
                                blurDrawable = postDrawable;
                                updateMatrix();
                                invalidate();
                            }
                        });
                    }
                }
            });
        }
    }
}
