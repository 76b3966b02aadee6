/*
 * Replaces the GridView's measured height with the height of all its rows, taking the first
 * child's height as the height of every row.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度自适应的GridView
 */
public class KGHeightAdaptiveGridView extends GridView {
    /**
     * Mirrors of the values passed to the setters. They start at 0, and numColumns is a divisor in
     * onMeasure, so setNumColumns must be called before a measure that has items.
     */
    private int numColumns;
    private int verticalSpacing;

    public KGHeightAdaptiveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KGHeightAdaptiveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getCount();
        if (count != 0 && getMeasuredHeight() != 0) {
            // Rows, rounded up. Example: 7 items, 3 columns, 200 px children, 10 px spacing and no
            // padding give 3 rows and 3 * 200 + 2 * 10 = 620.
            int group = count % numColumns > 0 ? count / numColumns + 1 : count / numColumns;

            int measuredHeight = getPaddingTop() + getPaddingBottom();
            View view = getChildAt(0);

            System.out.println("childV:" + view);
            if (view != null) {
                measuredHeight += group * view.getMeasuredHeight() + (group - 1) * verticalSpacing;
                setMeasuredDimension(widthMeasureSpec, measuredHeight);
            }
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        this.verticalSpacing = verticalSpacing;
    }
}
