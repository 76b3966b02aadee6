// Stand-in for the pull-to-refresh delegate of the forked Litho build the VectorLayout renderer was written for
// (shrunk name as the tree imports it; no registry serves it, served Litho 0.41.1 has no pull-to-refresh).
// Members as the tree's PullToRefreshEventsController, PullToRefreshLayout and TDFLithoListRender call them.
// Plain: it keeps the refreshing / enabled / active flags and the listeners, tells the load listener when
// refreshing is switched on, and claims no touch or nested scroll (no pull gesture, no header/footer movement).
package com.facebook.litho.widget;

import android.view.MotionEvent;
import android.view.View;

public class l_2 {
    private boolean refreshing;
    private boolean pullEnabled = true;
    private boolean headerActive;
    private boolean footerActive;
    private OnRecyclerLoadCallback.OnChangeViewHeightListener heightListener;
    private OnRecyclerLoadCallback.OnLoadListener loadListener;
    private OnRecyclerLoadCallback.OnDragStateChangeListener dragStateListener;

    /** Sets the header refreshing state; switching it on tells the load listener. */
    public void H(boolean refreshing) {
        boolean started = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (started && loadListener != null) {
            loadListener.onHeaderRefreshing();
        }
    }

    /** Whether a refresh is showing. */
    public boolean u() {
        return refreshing;
    }

    /** Enables or disables pulling. */
    public void J(boolean enabled) {
        this.pullEnabled = enabled;
    }

    /** Header active / inactive. */
    public void m() {
        headerActive = true;
    }

    public void q() {
        headerActive = false;
    }

    /** Footer active / inactive. */
    public void n() {
        footerActive = true;
    }

    public void s() {
        footerActive = false;
    }

    public void K(OnRecyclerLoadCallback.OnChangeViewHeightListener listener) {
        this.heightListener = listener;
    }

    public void L(OnRecyclerLoadCallback.OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void M(OnRecyclerLoadCallback.OnDragStateChangeListener listener) {
        this.dragStateListener = listener;
    }

    /** Intercept touch: never claimed. */
    public boolean w(MotionEvent event) {
        return false;
    }

    /** Touch: never claimed. */
    public boolean F(MotionEvent event) {
        return false;
    }

    /** Nested pre-scroll: nothing consumed. */
    public void x(View target, int dx, int dy, int[] consumed) {
    }

    /** Nested scroll: no header/footer to move. */
    public void y(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    public void z(View child, View target, int nestedScrollAxes) {
    }

    public void E(View child) {
    }
}
