/*
 * Centers the text horizontally while it fits on one line and aligns it left once it wraps,
 * rechecking the line count after every layout pass.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AutoGravityTextView extends TextView {
    public AutoGravityTextView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoGravityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts at 0, so a first layout with no lines leaves the XML gravity alone; gravity is set
     * only when the count changes.
     */
    int lastLineCount = 0;

    private void updateGravity() {
        int lineCount = getLineCount();
        if (lineCount != lastLineCount) {
            if (lineCount <= 1) {
                setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                setGravity(Gravity.LEFT);
            }
        }
        lastLineCount = lineCount;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateGravity();
    }
}
