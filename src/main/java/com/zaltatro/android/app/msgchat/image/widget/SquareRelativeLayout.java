/*
 * Relative layout that makes itself square when it is at least as wide as it is tall.
 */
package com.zaltatro.android.app.msgchat.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers, ignoring the children, then remeasures with exact
        // specs (1073741824 is MeasureSpec.EXACTLY).
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeiddhtSize = getMeasuredHeight();
        // Example: offered 300x200, both sides become exactly 300. Offered 200x300, the view stays
        // 200 wide and 300 tall, so a taller view is not squared.
        if (childWidthSize >= childHeiddhtSize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, 1073741824);
            widthMeasureSpec = heightMeasureSpec;
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, 1073741824);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeiddhtSize, 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
