package com.zaltatro.common.widget.listview.extra;

/**
 * Passes the over-scroll of a refreshable view (from its overScrollBy) to its pull-to-refresh wrapper,
 * which then shows the loading layout of the end that was passed.
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    /** scrollRange: how far the content scrolls; a scroll past it is an over-scroll of the end. */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, boolean isTouchEvent) {
        if (isTouchEvent || view == null) {
            // A drag is handled by the wrapper's own touch handling.
            return;
        }
        boolean vertical = view.getPullToRefreshScrollDirection() != PullToRefreshBase.Orientation.HORIZONTAL;
        int delta = vertical ? deltaY : deltaX;
        int scroll = vertical ? scrollY : scrollX;
        int value = delta + scroll;
        if (value < 0) {
            view.onOverScroll(value);
        } else if (value > scrollRange) {
            view.onOverScroll(value - scrollRange);
        }
    }

    public static void handleOverScroll(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
    }

    /**
     * The KG 1.1 wrappers (KGUIPullToRefreshBase) show their loading layouts from their own touch
     * handling only: a drag reaches them there, and an over-scroll without touch (a fling that
     * hits the end) shows no loading layout, so nothing is passed on.
     */
    public static void handleKG11OverScroll(com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase<?> view,
            int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
    }
}
