/*
 * Outlines single-line text by drawing the string once with a separate stroke paint, then letting
 * the normal TextView drawing fill it in. Stroke color and width come from the same styleable
 * attributes as the older outline widget.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StrokeTextView2 extends KGUITextView {
    protected int strokeColor = Color.WHITE;
    protected float strokeWidth = 1;
    private TextPaint strokePaint;

    public StrokeTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 558642101867572L).isSupported) {
            return;
        }
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,	R.styleable.StrokeTextView);
            strokeColor = a.getColor(R.styleable.StrokeTextView_strokeTextColor,strokeColor);
            strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeTextWidth,strokeWidth);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke paint is created lazily on the first draw and reused afterwards.
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }
        // Size, typeface, flags and alpha are copied from the view's own paint on each draw, so
        // the outline follows later text changes.
        Paint curPaint = getPaint();
        strokePaint.setTextSize(curPaint.getTextSize());
        strokePaint.setTypeface(curPaint.getTypeface());
        strokePaint.setFlags(curPaint.getFlags());
        strokePaint.setAlpha(curPaint.getAlpha());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        String text = getText().toString();
        // The text is drawn as one line at the baseline, with x centered after subtracting the
        // right padding. For example, width 200, text width 100 and paddingRight 10 give x = (200
        // - 100 - 10) / 2 = 45.
        canvas.drawText(text, (getWidth() - strokePaint.measureText(text) - getPaddingRight())/ 2.0f,getBaseline(), strokePaint);
        super.onDraw(canvas);
    }
}
