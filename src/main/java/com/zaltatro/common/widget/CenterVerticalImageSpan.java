/*
 * An ImageSpan that centers its drawable on the middle of the font's top-to-bottom box instead of
 * resting it on the baseline. One drawable instance is reused through a weak reference. The only
 * constructor is protected, so instances come from subclasses.
 */
package com.zaltatro.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class CenterVerticalImageSpan extends ImageSpan {
    /**
     * Weak, so the drawable can be collected; getCachedDrawable then asks getDrawable for a new
     * one.
     */
    private WeakReference<Drawable> cachedDrawable;

    private Drawable getCachedDrawable(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559453850698801L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // An empty reference or a collected drawable both lead to a new getDrawable call and a new
        // weak reference.
        Drawable rsl = cachedDrawable != null ? cachedDrawable.get() : null;
        if (rsl == null) {
            rsl = getDrawable();
            cachedDrawable = new WeakReference<>(rsl);
        }
        return rsl;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{canvas, text, start, end, x, top, y,
                bottom, paint}, this, 559449555731504L).isSupported) {
            return;
        }
        Drawable drawable = getCachedDrawable();
        // A BitmapDrawable whose bitmap is missing or recycled is not drawn at all, because
        // drawing a recycled bitmap throws.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }
        // save and restore enclose the translate, so later spans draw from an unshifted canvas.
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float textH = fontMetricsInt.bottom - fontMetricsInt.top;
        float drawableH = drawable.getBounds().bottom - drawable.getBounds().top;
        // The font box center sits at y + bottom - textH/2, and half the drawable height is taken
        // off that. For example, y=40, top=-30 and bottom=8 give textH 38 and a center at 29, so a
        // 20px drawable starts at 19.
        float posY = (float) fontMetricsInt.bottom + y - textH / 2 - drawableH / 2;
        // Floored at 0, so a tall drawable near the top never starts above the canvas.
        if (posY < 0) {
            posY = 0;
        }
        canvas.translate(x, posY);
        drawable.draw(canvas);
        canvas.restore();
    }

    protected CenterVerticalImageSpan() {
        super((Bitmap) null);
    }

}
