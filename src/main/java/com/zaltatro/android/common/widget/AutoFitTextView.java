/*
 * Chooses a pixel text size at which the measured text fits the content width on a set number of
 * lines, and applies it. Size changes and text changes both call refitText. It measures either
 * fit_string or the displayed text, binary-searches between the minimum and maximum sizes on a
 * copy of the paint, and caches the last text and size.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGTextView;

public class AutoFitTextView extends KGTextView {
    /**
     * When non-null, this is measured in place of the displayed text, so the chosen size does not
     * follow the current content.
     */
    private String fitString;
    private int maxSize;
    private int minSize;
    /**
     * The cache is keyed on text alone, so a later call with equal text reapplies lastFitSize
     * without measuring, even if the width has changed.
     */
    String lastFitText;
    float lastFitSize;
    /**
     * Field initializers run after the superclass constructor returns, so any onTextChanged call
     * made from inside it still sees false and refitText returns at once.
     */
    private boolean fitEnabled = true;
    private int lineCount = 1;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void refitText() {
        if (!fitEnabled)
            return;
        final int availableWidth = getWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();

        String text = this.fitString == null ? getText().toString()
                : this.fitString;

        // Before the first layout the width is zero, so fitting waits until onSizeChanged reports
        // a real width.
        if (availableWidth <= 0) {
            return;
        }

        if (lastFitText != null && lastFitText.equals(text)) {
            setFitTextSize(lastFitSize);
            return;
        }

        // Works on a copy so the search's repeated setTextSize calls leave the paint the view
        // draws with untouched.
        TextPaint textPaint = new TextPaint(getPaint());

        DisplayMetrics metrics = getContext().getResources()
                .getDisplayMetrics();

        // Both bounds come from attributes that default to 0. The search ends once the range is
        // narrower than 1 px.
        float fitTextSize = findFitTextSize(text, textPaint, availableWidth,
                this.lineCount, this.minSize, this.maxSize, 1.0f, metrics);

        setFitTextSize(fitTextSize);

        this.lastFitText = text;
        this.lastFitSize = fitTextSize;
    }

    /**
     * Binary search between low and high for the text size at which the text
     * fills the available width within the given number of lines.
     */
    public static float findFitTextSize(CharSequence text, TextPaint desired,
            float availableWidth, int lineCount, float low, float high,
            float tmpTextSizePx, DisplayMetrics metrics) {
        // Example, single line, range 10 to 40 px, width 200: mid 25 measures 300 wide, so high
        // becomes 25; mid 17.5 measures 210, so high becomes 17.5. This repeats until the range is
        // under the tolerance, then returns low, which is the starting minimum or a size already
        // measured to fit.
        float mid = (low + high) / 2;
        desired.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));

        // In single-line mode no layout is built and the count stays 1, so only the width of the
        // whole string decides the direction.
        int count = 1;
        StaticLayout layout = null;

        if (lineCount != 1) {
            layout = new StaticLayout(text, desired, (int) availableWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            count = layout.getLineCount();
        }

        // More wrapped lines than allowed lowers the upper bound; fewer lines raises the lower
        // bound.
        if (count > lineCount) {
            if (high - low < tmpTextSizePx) {
                return low;

            } else {
                high = mid;
                return findFitTextSize(text, desired, availableWidth,
                        lineCount, low, high, tmpTextSizePx, metrics);
            }
        } else if (count < lineCount) {
            low = mid;
            return findFitTextSize(text, desired, availableWidth, lineCount,
                    low, high, tmpTextSizePx, metrics);

        } else {

            float maxLineWidth = 0;

            if (lineCount == 1) {
                maxLineWidth = desired.measureText(text, 0, text.length());

            } else {
                for (int lineNum = 0; lineNum < count; lineNum++) {

                    if (layout.getLineWidth(lineNum) > maxLineWidth) {

                        maxLineWidth = layout.getLineWidth(lineNum);
                    }
                }
            }

            // With the line count matched, the widest line decides: wider than the space shrinks,
            // narrower grows, and an exact match returns mid.
            if (high - low < tmpTextSizePx) {
                return low;
            } else if (maxLineWidth > availableWidth) {
                high = mid;
                return findFitTextSize(text, desired, availableWidth,
                        lineCount, low, high, tmpTextSizePx, metrics);

            } else if (maxLineWidth < availableWidth) {
                low = mid;
                return findFitTextSize(text, desired, availableWidth,
                        lineCount, low, high, tmpTextSizePx, metrics);
            } else {
                return mid;
            }

        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.AutoFitTextView,
                0, 0);

        this.fitString = a
                .getString(R.styleable.AutoFitTextView_fit_string);
        this.maxSize = a.getDimensionPixelSize(
                R.styleable.AutoFitTextView_max_size, 0);
        this.minSize = a.getDimensionPixelSize(
                R.styleable.AutoFitTextView_min_size, 0);
        this.lineCount = a.getInt(R.styleable.AutoFitTextView_line_count, 1);
    }

    /**
     * Equal sizes are skipped, so a cached refit causes no extra layout. The layout request is
     * posted because this runs inside onSizeChanged or onTextChanged.
     */
    private void setFitTextSize(final float size) {
        if (getTextSize() != size) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public String getFitString() {
        return this.fitString;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public int getMinxSize() {
        return this.minSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    public void setFitString(String text) {
        this.fitString = text;
    }

    public void setMaxSize(int size) {
        this.maxSize = size;
    }

    public void setMinxSize(int size) {
        this.minSize = size;
    }

}
