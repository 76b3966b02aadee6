package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.base.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of swipe tabs. Swiping can be turned off (disableSwipe / disableScroll), and the
 * registered SwipeCallbacks may each refuse a swipe toward the previous or the next page. When
 * the user starts dragging it, the DisallowInterceptCallbacks are told, so that outer containers
 * leave the gesture to it.
 */
public class SwipeViewPage extends ViewPager {

    /** Decides whether the user may swipe to the previous (left) or next (right) page. */
    public interface SwipeCallback {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    /** Told when the pager starts a drag, so that an outer container does not take the gesture. */
    public interface DisallowInterceptCallback {
        void requestDisallowInterceptTouchEvent();
    }

    private final List<SwipeCallback> swipeCallbacks = new ArrayList<>();
    private final List<DisallowInterceptCallback> disallowInterceptCallbacks = new ArrayList<>();
    private boolean swipeEnabled = true;
    /** What a multi-level pager (MutilSwipeViewPage) asks of its own parent on each disallow-intercept request. */
    protected boolean disallowParentIntercept;

    public SwipeViewPage(Context context) {
        super(context);
    }

    public SwipeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The only swipe callback (null removes all). */
    public void setSwipeCallback(SwipeCallback callback) {
        swipeCallbacks.clear();
        addSwipeCallback(callback);
    }

    public void addSwipeCallback(SwipeCallback callback) {
        if (callback != null && !swipeCallbacks.contains(callback)) {
            swipeCallbacks.add(callback);
        }
    }

    public void clearSwipeCallbacks() {
        swipeCallbacks.clear();
    }

    /** The only disallow-intercept callback (null removes all). */
    public void setDisallowInterceptCallback(DisallowInterceptCallback callback) {
        disallowInterceptCallbacks.clear();
        addDisallowInterceptCallback(callback);
    }

    public void addDisallowInterceptCallback(DisallowInterceptCallback callback) {
        if (callback != null && !disallowInterceptCallbacks.contains(callback)) {
            disallowInterceptCallbacks.add(callback);
        }
    }

    public void enableSwipe() {
        swipeEnabled = true;
    }

    public void disableSwipe() {
        swipeEnabled = false;
    }

    /** True while swiping is turned off. */
    public boolean isTouchDisabled() {
        return !swipeEnabled;
    }

    public void enableScroll() {
        enableSwipe();
    }

    public void disableScroll() {
        disableSwipe();
    }

    @Override
    public boolean canLeftSwipe() {
        if (!swipeEnabled) {
            return false;
        }
        for (SwipeCallback callback : swipeCallbacks) {
            if (!callback.canLeftSwipe()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean canRightSwipe() {
        if (!swipeEnabled) {
            return false;
        }
        for (SwipeCallback callback : swipeCallbacks) {
            if (!callback.canRightSwipe()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (intercept) {
            for (DisallowInterceptCallback callback : new ArrayList<>(disallowInterceptCallbacks)) {
                callback.requestDisallowInterceptTouchEvent();
            }
        }
        return intercept;
    }

    /** Shows the page at index, scrolling to it when smoothScroll. */
    public void switchToPage(int index, boolean smoothScroll) {
        if (getAdapter() != null && index >= 0 && index < getAdapter().getCount()) {
            setCurrentItem(index, smoothScroll);
        }
    }

    public void selectPage(int index, boolean smoothScroll) {
        switchToPage(index, smoothScroll);
    }

    /** As selectPage(index, smoothScroll); with skipAnimation the page is shown without scrolling. */
    public void selectPage(int index, boolean smoothScroll, boolean skipAnimation) {
        switchToPage(index, smoothScroll && !skipAnimation);
    }

    /** Moves to the page at index, scrolling to it when smoothScroll. */
    public void scrollToItem(int index, boolean smoothScroll) {
        switchToPage(index, smoothScroll);
    }

    /** Set by pages that keep vertical drags to themselves; held for them. */
    private boolean disableVertical;

    public void setDisableVertical(boolean disableVertical) {
        this.disableVertical = disableVertical;
    }
}
