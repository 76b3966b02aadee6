package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

/**
 * Passes the over-scroll of a refreshable view to its pull-to-refresh view, so that a fling past
 * an edge shows the loading layout of that edge for a moment. A touch over-scroll is left to the
 * pull itself.
 */
public final class ChannelHelper {

    private ChannelHelper() {
    }

    public static void overScrollBy(KGUIPullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(KGUIPullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        if (isTouchEvent) {
            return;
        }
        boolean vertical = view.getPullToRefreshScrollDirection() != ScrollDirection.HORIZONTAL;
        int delta = vertical ? deltaY : deltaX;
        int value = (vertical ? scrollY : scrollX) + delta;
        if (value < 0) {
            view.onOverScroll(value);
        } else if (value > scrollRange) {
            view.onOverScroll(value - scrollRange);
        }
    }
}
