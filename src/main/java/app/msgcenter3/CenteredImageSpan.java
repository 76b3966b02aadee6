/*
 * Image span that centers its drawable on the text's font box rather than sitting on the baseline;
 * PermissionGuideHelper puts icons in front of titles with it. The drawable is held weakly and
 * fetched again from getDrawable once collected.
 */
package app.msgcenter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Span that draws image vertically centered.
 */
class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    private WeakReference<Drawable> cachedDrawable;

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();

        canvas.save();

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        float drwawbleHeight = b.getBounds().bottom - b.getBounds().top;
        // Top of the drawable is the font box centre minus half its height: y=40, top=-30,
        // bottom=8 and an 18px drawable give 8+40-19-9=20. Negative results clamp to 0.
        float transY = (float) fontMetricsInt.bottom + y - textHeight / 2 - drwawbleHeight / 2;
        if (transY < 0) transY = 0;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
