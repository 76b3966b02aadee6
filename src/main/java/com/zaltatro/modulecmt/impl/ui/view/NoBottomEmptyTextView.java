/*
 * Text view that measures the gap between the descent of its last visible line and that line's
 * bottom bound. It reports the gap only when its measured height equals the layout height minus
 * the lines hidden by the line limit, and returns 0 otherwise.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class NoBottomEmptyTextView extends StateTextView {
    private Rect topBounds;
    Rect bottomBounds;

    public NoBottomEmptyTextView(Context context) {
        super(context);
        this.initBounds();
    }

    private void initBounds() {
        this.topBounds = new Rect();
        this.bottomBounds = new Rect();
    }

    public NoBottomEmptyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initBounds();
    }

    public int getExtraBottomSpace() {
        // The last visible line is the smaller of max lines and line count, minus one. For
        // example, max 5 with 8 lines gives index 4; empty text gives -1, which returns 0.
        int lastVisibleLineIdx = Math.min(this.getMaxLines(), this.getLineCount()) - 1;
        int lastLineIdx = this.getLineCount() - 1;
        if (lastVisibleLineIdx >= 0) {
            Layout layout = this.getLayout();
            Paint.FontMetricsInt fm = layout.getPaint().getFontMetricsInt();
            // getLineBounds returns the line's baseline and fills topBounds with the line's
            // rectangle.
            int baseTop = this.getLineBounds(lastVisibleLineIdx, this.topBounds);
            this.getLineBounds(lastLineIdx, this.bottomBounds);
            int layoutHeight = this.getMeasuredHeight();
            int fullHeight = this.getLayout().getHeight();
            // Height of the lines hidden beyond the limit; subtracting it from the full layout
            // height gives the height of the shown lines.
            int diff = this.bottomBounds.bottom - this.topBounds.bottom;
            int actualHeight = fullHeight - diff;
            if (layoutHeight == actualHeight) {
                // The gap runs from baseline plus descent down to the line's bottom bound; for
                // example, baseline 100, descent 8 and bottom 115 give 7.
                return this.topBounds.bottom - (baseTop + fm.descent);
            }
        }

        return 0;
    }
}
