package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of a main tab's pages. Its SwipeCallback decides whether the user may swipe to the
 * previous or the next page and hears each swipe the pager takes.
 */
public class MainFragmentViewPage extends ViewPager {

    public interface SwipeCallback {
        /** The pager has taken a swipe gesture. */
        void onSwipe();

        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    private SwipeCallback swipeCallback;

    public MainFragmentViewPage(Context context) {
        super(context);
    }

    public MainFragmentViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeCallback(SwipeCallback callback) {
        this.swipeCallback = callback;
    }

    @Override
    public boolean canLeftSwipe() {
        return swipeCallback == null || swipeCallback.canLeftSwipe();
    }

    @Override
    public boolean canRightSwipe() {
        return swipeCallback == null || swipeCallback.canRightSwipe();
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (intercept && swipeCallback != null) {
            swipeCallback.onSwipe();
        }
        return intercept;
    }

    /** Shows the page at index, scrolling to it when smoothScroll. */
    public void selectPage(int index, boolean smoothScroll) {
        if (getAdapter() != null && index >= 0 && index < getAdapter().getCount()) {
            setCurrentItem(index, smoothScroll);
        }
    }
}
