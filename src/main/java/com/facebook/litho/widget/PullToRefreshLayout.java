/*
 * A sections recycler container that lets an optional pull-to-refresh delegate take over nested
 * scrolling, touch handling and the refreshing state. Each override checks the delegate: when it
 * is set, most calls go to it instead of the superclass; when it is null, the superclass behaviour
 * runs unchanged. Touch and intercept events fall back to the superclass only when the delegate
 * does not consume them. onNestedScrollAccepted always runs the superclass first and then notifies
 * the delegate.
 */
package com.facebook.litho.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class PullToRefreshLayout extends SectionsRecyclerView {

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Set after construction through setPullToRefreshDelegate; null means plain superclass
     * behaviour.
     */
    private l_2 pullToRefreshDelegate;

    @Override
    public void onNestedScroll(View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed) {
        // All three onNestedScroll overloads pass only the target and the four distances to y.
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.y(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    /**
     * With a delegate, type is dropped and the consumed array is not written by this method.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.y(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type) {
        // Same routing as the other overloads; type reaches only the superclass.
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.y(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    public PullToRefreshLayout(
            @NonNull Context context, @Nullable RecyclerView innerRecyclerView) {
        super(context, innerRecyclerView);
    }

    @Override
    public boolean isRefreshing() {
        // With a delegate, its u alone decides the refreshing state.
        if (pullToRefreshDelegate != null) {
            return pullToRefreshDelegate.u();
        } else {
            return super.isRefreshing();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The delegate sees the event first, and the superclass decides only if w returns false.
        // This lets the delegate claim a drag before the list does.
        if (pullToRefreshDelegate != null && pullToRefreshDelegate.w(ev)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (pullToRefreshDelegate != null) {
            // With a delegate, the superclass never sees pre-scroll events; x gets the consumed
            // array instead.
            pullToRefreshDelegate.x(target, dx, dy, consumed);
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        // Unlike the other nested callbacks, the superclass always runs here, and the delegate is
        // told afterwards.
        super.onNestedScrollAccepted(child, target, nestedScrollAxes);
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.z(child, target, nestedScrollAxes);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        // With a delegate, the superclass's stop handling is skipped entirely, even though it ran
        // on accept.
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.E(child);
        } else {
            super.onStopNestedScroll(child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same consume-first pattern as interception: F returning true ends the handling.
        if (pullToRefreshDelegate != null && pullToRefreshDelegate.F(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Passing null restores superclass handling. Unlike the controller's setter, this registers no
     * callbacks.
     */
    public void setPullToRefreshDelegate(l_2 pullToRefreshDelegate) {
        this.pullToRefreshDelegate = pullToRefreshDelegate;
    }
}
