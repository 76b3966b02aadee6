/*
 * Draws a run of spanned text at its own text size, and optionally its own color, while centering
 * it vertically in the line. getSize and draw each work on a fresh copy of the incoming paint
 * resized by createTextPaint, so the width reserved for the span matches the width drawn and the
 * line's shared paint is left as it was.
 */
package com.zaltatro.android.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {

    private float textSize;
    private int textColor;
    /**
     * Set only by the two-argument constructor; otherwise the color of the incoming paint is kept.
     */
    private boolean hasTextColor;
    private int verticalOffset = 0;

    public TextSizeSpan(float textSize) {
        this.textSize = textSize;
    }

    public TextSizeSpan(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.hasTextColor = true;
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        if (hasTextColor) {
            textPaint.setColor(textColor);
        }
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Midpoint of the glyphs at baseline y minus the midpoint of the line box, in integer
        // math. Example: y 40, ascent -20, descent 5 gives (45 + 20) / 2 = 32; top 0 and bottom 50
        // give 25; transY is 7, so the baseline is drawn at 33.
        int transY = (y + metricsInt.descent + y + metricsInt.ascent) / 2 - (bottom + top) / 2;
        canvas.drawText(charSequence.toString(), x, y - transY+verticalOffset, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        // Only the width is derived from the resized paint; fm is left unchanged.
        return (int) textPaint.measureText(charSequence.toString());
    }

}
