package com.zaltatro.ktv.android.common.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper of a scrollable layout with a sticky head: it knows the scrollable view of the current
 * page (a list, scroll view, recycler view or web view inside the layout), tells whether that view
 * is scrolled to its top, and hands a fling on to it.
 */
public class ScrollableHelper {

    /**
     * A page inside the layout that has a scrollable view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getScrollableView();
    }

    public boolean hasScrollableView() {
        return getScrollableView() != null;
    }

    /**
     * True when the current scrollable view is scrolled to its top, or there is none.
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            if (listView.getChildCount() == 0) {
                return true;
            }
            View first = listView.getChildAt(0);
            return listView.getFirstVisiblePosition() == 0 && first != null
                    && first.getTop() >= listView.getPaddingTop();
        }
        return !view.canScrollVertically(-1);
    }

    /**
     * True when the page has a scrollable view that is not shown, so it can't take the scroll.
     */
    public boolean hideUp() {
        View view = getScrollableView();
        return view != null && !view.isShown();
    }

    /**
     * Lets the current scrollable view fling on with the given velocity (the rest of a fling
     * that the layout started).
     */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view == null) {
            return;
        }
        if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else {
            view.scrollBy(0, distance);
        }
    }
}
