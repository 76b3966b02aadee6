/*
 * A View that draws one line of bold, optionally skewed text centered in its bounds, with size,
 * color, skew and background read from XML attributes. init builds the Paint and measures the
 * text's bounds. onMeasure sizes the view by scaling those bounds, onDraw centers the text using
 * them, and setText measures them again before redrawing.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ItalicTextView extends View {

    private String text;
    /**
     * Tight pixel bounds of the current text under textPaint. init and setText keep them in sync,
     * and onMeasure and onDraw read them.
     */
    private Rect textBounds;
    private Paint textPaint;

    public ItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initial text, so the bounds measured in init are non-empty before any setText call.
        this.text = "Lv 0";
        this.textBounds = new Rect();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(context, attrs, ItalicTextView.this, 549837418779698L).isSupported) {
                return;
            }
        }
        textPaint = new Paint();
        // Defaults used when no attributes are given: no skew, no background, and the medium text
        // size and grade color resources.
        float italicRoate = .0f;
        int backgroundResId = -1;
        int italicTextSizeResId = R.dimen.textMediumSize;
        int italiTextColorResId = R.color.grade_text_color;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItalicTextView);
            // Passed to setTextSkewX, where negative values lean the text to the right.
            italicRoate = a.getFloat(R.styleable.ItalicTextView_italicRoate, .0f);
            backgroundResId = a.getResourceId(R.styleable.ItalicTextView_viewBg, -1);
            italicTextSizeResId = a.getResourceId(R.styleable.ItalicTextView_italicTextSize, R.dimen.textMediumSize);
            italiTextColorResId = a.getResourceId(R.styleable.ItalicTextView_italicTextColor, R.color.grade_text_color);
            a.recycle();
        }

        textPaint.setColor(getResources().getColor(italiTextColorResId));
        textPaint.setTextSkewX(italicRoate);
        textPaint.setTextSize(getResources().getDimension(italicTextSizeResId));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        // getTextBounds gives the smallest box around the drawn glyphs, not the full ascent and
        // descent.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        if (backgroundResId != -1) {
            setBackgroundResource(backgroundResId);
        }
    }

    public String getText() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(
                    ItalicTextView.this, 549841713746995L);
            if (proxyResult.isSupported) {
                return ((String) (proxyResult.result));
            }
        }
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Horizontal centering uses the bounds' width. Vertically, the baseline is placed so the
        // midpoint of ascent and descent sits at the view's middle. Example: height 40, ascent -20
        // and descent 6 give a baseline of 20 + 7 = 27.
        int startX = (getWidth() - textBounds.width()) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int startY = (int) (getHeight() / 2 - (fm.ascent + fm.descent) / 2);
        canvas.drawText(text, startX, startY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // The text bounds are enlarged by a third in width and two fifths in height. Example:
        // 60x20 bounds give 80x28.
        int width = textBounds.width() * 4 / 3;
        int height = textBounds.height() * 7 / 5;
        // The text-derived size is used only for a dimension whose mode is AT_MOST. When neither
        // mode is AT_MOST, the result from super.onMeasure stands.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, height);
        }
    }

    public void setText(String text) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(text, ItalicTextView.this, 549846008714292L).isSupported) {
                return;
            }
        }
        this.text = text;
        // Switching to GONE and back to VISIBLE requests a new layout, so the new text size is
        // measured again; invalidate alone would only redraw. text must be non-null because its
        // length is read.
        setVisibility(View.GONE);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        invalidate();
        setVisibility(View.VISIBLE);
    }

}
