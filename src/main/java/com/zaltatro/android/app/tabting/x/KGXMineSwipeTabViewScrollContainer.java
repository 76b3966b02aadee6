package com.zaltatro.android.app.tabting.x;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.zaltatro.common.swipeTab.SwipeTabView;

/**
 * Horizontal scroller around a tab row that brings the selected tab into view: centered when
 * keepSelectItemMiddle is set or when the tab or a neighbour is cut off, else left where it is.
 * startOffset is the space before the first tab (the row's start margin), counted as hidden.
 */
public class KGXMineSwipeTabViewScrollContainer extends HorizontalScrollView {
    private boolean keepSelectItemMiddle = false;
    private int startOffset;

    public KGXMineSwipeTabViewScrollContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXMineSwipeTabViewScrollContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
    }

    public void setKeepSelectItemMiddle(boolean keepSelectItemMiddle) {
        this.keepSelectItemMiddle = keepSelectItemMiddle;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /** Scrolls to the tab at index of tabView, smoothly when animate is set. */
    public void scrollToTab(SwipeTabView tabView, int index, boolean animate) {
        if (tabView == null) {
            return;
        }
        View child = tabView.getChildView(index);
        if (child == null || getWidth() == 0) {
            return;
        }
        View prev = tabView.getChildView(index - 1);
        View next = tabView.getChildView(index + 1);
        int leftBound = (prev != null ? prev.getLeft() : child.getLeft()) - startOffset;
        int rightBound = next != null ? next.getRight() : child.getRight();
        int target;
        if (keepSelectItemMiddle || getScrollX() > leftBound || getScrollX() + getWidth() < rightBound) {
            target = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
        } else {
            target = getScrollX();
        }
        if (animate) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }
}
