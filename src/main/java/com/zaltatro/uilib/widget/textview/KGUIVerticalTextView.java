/*
 * Measures and draws the text as a single column, each character centred horizontally and placed
 * one line height plus a gap below the last, in place of the TextView's own line layout. Both
 * passes zero the paint's letter spacing so single characters are measured and drawn without it.
 */
package com.zaltatro.uilib.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * A text view that writes its text top to bottom, one character under the other (the vertical
 * lyric rows of the share card). Text, colour, typeface, size, padding and letter spacing are the
 * TextView's own; letter spacing (in ems) becomes the gap between characters.
 */
public class KGUIVerticalTextView extends KGUITextView {

    public KGUIVerticalTextView(Context context) {
        super(context);
    }

    public KGUIVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGUIVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float charHeight(Paint.FontMetrics fm) {
        // Ascent is negative, so this is the full line height: ascent -37 and descent 10 give 47.
        return fm.descent - fm.ascent;
    }

    private float charGap() {
        return getLetterSpacing() * getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextPaint paint = getPaint();
        paint.setLetterSpacing(0f);
        CharSequence text = getText();
        int count = text == null ? 0 : text.length();
        float maxWidth = 0f;
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(maxWidth, paint.measureText(text, i, i + 1));
        }
        // n characters take n heights and n−1 gaps: three characters 47px high give 141px plus two
        // gaps, and no text gives 0.
        float height = count == 0 ? 0f : count * charHeight(paint.getFontMetrics()) + (count - 1) * charGap();
        // Width is the widest single character, rounded up, plus horizontal padding; resolveSize
        // then keeps both sizes within the parent's spec.
        int w = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(height) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so none of the normal text layout is drawn;
        // KGUITextView.draw still clips the corners and draws the border around this.
        TextPaint paint = getPaint();
        paint.setLetterSpacing(0f);
        // Taking the current colour on each draw lets the text's state colours apply.
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float step = charHeight(fm) + charGap();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Subtracting the negative ascent puts the top of the first character at the top padding.
        float baseline = getPaddingTop() - fm.ascent;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text, i, i + 1, x, baseline, paint);
            baseline += step;
        }
    }
}
