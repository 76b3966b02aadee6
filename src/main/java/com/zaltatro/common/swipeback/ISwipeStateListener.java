package com.zaltatro.common.swipeback;

/**
 * Asked by SwipeBackLayout before it starts a swipe: false keeps the page from being swiped away.
 */
public interface ISwipeStateListener {
    boolean canSwipe();
}
