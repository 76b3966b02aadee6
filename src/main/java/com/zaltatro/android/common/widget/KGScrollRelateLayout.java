package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose content KGScrollHeadListener scrolls along with a list: the head (every
 * child above the last one) scrolls away, the last child (the list) stays.
 */
public class KGScrollRelateLayout extends LinearLayout {

    public KGScrollRelateLayout(Context context) {
        super(context);
    }

    public KGScrollRelateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGScrollRelateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the content may scroll: the height of the children above the last one (0 before layout). */
    public int getLimmitHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                height += child.getHeight();
            }
        }
        return height;
    }
}
