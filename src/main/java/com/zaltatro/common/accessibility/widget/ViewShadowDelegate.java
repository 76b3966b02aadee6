package com.zaltatro.common.accessibility.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A soft shadow under a view's own drawing, so light icons stay visible on light backgrounds:
 * the view's content is drawn into a bitmap, its alpha blurred, and the result painted in a dark
 * translucent color, slightly lower, before the view draws itself (drawShadow). The shadow is
 * rebuilt after refreshShadow (new content) or a size change.
 */
public class ViewShadowDelegate {

    public interface ViewShadowDelegateCall {
        void init();

        int getViewWidth();

        int getViewHeight();

        Context getViewContext();

        void invalidateView();

        /** Draws the view's content (what casts the shadow) into the canvas. */
        void drawContent(Canvas canvas);
    }

    private static final int SHADOW_COLOR = 0x33000000;
    private static final float BLUR_DP = 3f;
    private static final float OFFSET_DP = 1f;

    private final ViewShadowDelegateCall call;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled = false;
    private boolean dirty = true;
    private Bitmap shadow;
    private int[] shadowOffset = new int[2];
    private int builtWidth;
    private int builtHeight;

    public ViewShadowDelegate(ViewShadowDelegateCall call) {
        this.call = call;
        shadowPaint.setColor(SHADOW_COLOR);
        call.init();
    }

    public void setShadowEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            dirty = true;
            call.invalidateView();
        }
    }

    /** The content changed: the shadow is rebuilt on the next draw. */
    public void refreshShadow() {
        dirty = true;
        call.invalidateView();
    }

    public void drawShadow(Canvas canvas) {
        if (!enabled) {
            return;
        }
        int width = call.getViewWidth();
        int height = call.getViewHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (dirty || shadow == null || width != builtWidth || height != builtHeight) {
            buildShadow(width, height);
        }
        if (shadow != null) {
            float density = call.getViewContext().getResources().getDisplayMetrics().density;
            canvas.drawBitmap(shadow, shadowOffset[0], shadowOffset[1] + OFFSET_DP * density, shadowPaint);
        }
    }

    private void buildShadow(int width, int height) {
        dirty = false;
        builtWidth = width;
        builtHeight = height;
        Bitmap content;
        try {
            content = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            shadow = null;
            return;
        }
        call.drawContent(new Canvas(content));
        float density = call.getViewContext().getResources().getDisplayMetrics().density;
        Paint blur = new Paint();
        blur.setMaskFilter(new BlurMaskFilter(BLUR_DP * density, BlurMaskFilter.Blur.NORMAL));
        shadow = content.extractAlpha(blur, shadowOffset);
        content.recycle();
    }
}
