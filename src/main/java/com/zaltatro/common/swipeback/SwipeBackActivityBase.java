package com.zaltatro.common.swipeback;

/**
 * Implemented by activities that host a SwipeBackLayout, which callers obtain here.
 */
public interface SwipeBackActivityBase {

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout();
}
