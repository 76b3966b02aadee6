/*
 * ImageSpan that scales its drawable to the text's font height and draws it bottom-aligned with
 * the text. getSize sets the drawable's bounds from the paint's font metrics and reports the
 * scaled width. draw then uses those bounds to place the image.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerticalImageSpan extends ImageSpan {
    /**
     * Added to both the width and height set in getSize; it is 0 in both constructors.
     */
    private int padding;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
        this.padding = 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{canvas, text, start, end, x, top, y,
                bottom, paint}, this, 220606700406811L).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        // The descent is truncated to int; subtracting the bounds bottom puts the drawable's
        // bottom edge at the font descent below the baseline y.
        int i = (int) paint.getFontMetrics().descent;
        // 1 is DynamicDrawableSpan.ALIGN_BASELINE; there the descent is subtracted again, moving
        // the bottom edge up to the baseline.
        if (super.mVerticalAlignment == 1) {
            canvas.translate(x, y + i - drawable.getBounds().bottom
                    - paint.getFontMetricsInt().descent);
        } else {
            canvas.translate(x, y + i - drawable.getBounds().bottom);
        }
        // A draw failure is only printed, so restore still runs and the canvas save is balanced.
        try {
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(paint, charSequence, start, end, fm, this, 220602405439514L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        Paint.FontMetrics fmPaint = paint.getFontMetrics();
        // ascent is negative, so this is the full text height; e.g. ascent -30 and descent 8 give
        // 38.
        int fontHeight = (int) (fmPaint.descent - fmPaint.ascent);
        int drHeight = drawable.getIntrinsicHeight();
        int drWidth = drawable.getIntrinsicWidth();
        // Without a positive intrinsic height the ratio cannot be computed, so the current right
        // edge of the bounds is returned unchanged.
        if (drHeight <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VerticalCenterImageSpan", "VerticalCenterImageSpan bitmapHeight <= 0");
            }
            return rect.right;
        }
        // Keeps the drawable's aspect ratio at font height: a 20x10 drawable with fontHeight 38
        // gets width 76.
        int width = fontHeight * drWidth / drHeight;

        rect.set(0, 0, width + padding, fontHeight + padding);

        // Copying the paint's metrics keeps the line height the same as for plain text.
        if (fm != null) {
            fm.ascent = (int) fmPaint.ascent;
            fm.descent = (int) fmPaint.descent;

            fm.top = (int) fmPaint.top;
            fm.bottom = (int) fmPaint.bottom;
        }

        return rect.width();
    }

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
