/*
 * Draws a bitmap inside text as an image span that can be tinted and is centred vertically on the
 * text line. getSize gives the span's width and reshapes the line's font metrics around the font's
 * centre. draw then places the drawable inside the line box those metrics produce.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ColorFilterImageSpan extends ImageSpan {

    /**
     * Applied only while draw runs; when it is null the bitmap is drawn untinted.
     */
    private ColorFilter colorFilter;

    public ColorFilterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public void setColorFilter(ColorFilter colorFilter){
        this.colorFilter = colorFilter;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable mDrawable = getDrawable();
        if(colorFilter != null) {
            mDrawable.setColorFilter(colorFilter);
        }
        canvas.save();
        // Centres the drawable's bounds between top and bottom and adds one pixel. For top 0,
        // bottom 40 and a drawable bottom of 20 this gives (40 - 20) / 2 + 0 + 1 = 11.
        int transY = ((bottom - top) - mDrawable.getBounds().bottom) / 2 + top + 1;
        canvas.translate(x, transY);
        mDrawable.draw(canvas);
        canvas.restore();
        // The filter is removed after drawing, so the drawable from getDrawable does not stay
        // tinted outside this call.
        if(colorFilter != null) {
            mDrawable.setColorFilter(null);
        }

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable mDrawable = getDrawable();
        Rect rect = mDrawable.getBounds();
        if (fm != null) {
            // Heights come from the span's paint, not from fm, so the line keeps the font's full
            // height. With paint top -30 and bottom 10 and a 24-pixel drawable, ascent becomes -12
            // - 20 = -32 and descent becomes 20 - 12 = 8, which is 40 in total.
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = fontHeight / 2;
            int half = drHeight / 2;
            int yHalf = centerY - half;

            fm.ascent = -half - centerY;
            fm.top = fm.ascent;
            fm.bottom = yHalf;
            fm.descent = yHalf;
        }
        return rect.right;
    }

}
