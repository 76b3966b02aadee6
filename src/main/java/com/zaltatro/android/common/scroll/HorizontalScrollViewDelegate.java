/*
 * Decides, for a horizontally scrolling view, when its parent may take over touch events. The
 * owning view feeds each MotionEvent to handleTouchEvent: a down blocks parent interception, and
 * the first move beyond the paging touch slop either keeps that block or releases it. Up or cancel
 * also releases it. The release on a move happens on vertical travel or when the installed
 * ScrollDisallowIntercept answers true for the swipe direction; installInterceptor supplies one
 * that queries RecyclerViewScrollUtils for the wrapped view.
 */
package com.zaltatro.android.common.scroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.zaltatro.common.utils.DebugLog;

import scrollhelper.RecyclerViewScrollUtils;

/**
 * 控制父View是否拦截滑动事件
 */
public class HorizontalScrollViewDelegate {

    private View view;
    private ScrollDisallowIntercept interceptor;
    /**
     * Paging touch slop in pixels, scaled for the device; movement below it on both axes does not
     * start a drag.
     */
    private final int touchSlop;

    private float downX;

    private float downY;

    /**
     * Set on the first move past the slop, so the intercept decision is made once per gesture;
     * reset on down, up and cancel.
     */
    private boolean dragging;

    public interface ScrollDisallowIntercept {

        /**
         * @param isRight 是否是向右滑动
         * @return 是否允许父View拦截事件
         */
        boolean canScroll(boolean isRight);
    }

    public HorizontalScrollViewDelegate(View view) {
        this.view = view;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(view.getContext()));
    }

    private boolean checkInterceptor(boolean isRight) {
        return interceptor != null && interceptor.canScroll(isRight);
    }

    private void setParentDisallowIntercept(boolean value) {
        // The view must have a parent when events arrive, because the flag is written straight to
        // getParent().
        view.getParent().requestDisallowInterceptTouchEvent(value);
    }

    public void handleTouchEvent(MotionEvent event) {
        float X = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setParentDisallowIntercept(false);
                dragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Blocking the parent from the first event keeps it from claiming the gesture
                // before the direction is known.
                setParentDisallowIntercept(true);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = X - downX;
                float dy = y - downY;
                // Example with a slop of 16: down at (100, 50) and a move to (120, 55) give dx 20
                // and dy 5, so the drag starts; dy is under the slop, so checkInterceptor(true)
                // decides whether the parent gets the gesture.
                if (!dragging &&
                        (Math.abs(dx) >= touchSlop ||
                                Math.abs(dy) >= touchSlop)) {
                    dragging = true;
                    // dx > 0 means the finger moves right. If neither condition holds, the block
                    // set on down stays, and the parent cannot intercept until up or cancel.
                    if (Math.abs(dy) >= touchSlop || checkInterceptor(dx > 0)) {
                        // 当Y轴运动超过阈值时（允许父View拦截事件）
                        // 当子View已滑到边缘时（允许父View拦截事件）
                        setParentDisallowIntercept(false);
                    }

                }
                break;
            default:
        }
    }

    public void installInterceptor() {
        setInterceptor(new ScrollDisallowIntercept() {
            @Override
            public boolean canScroll(boolean isRight) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("yijunwu_singer_o",
                            "isRight : " + isRight +
                                    ", isTop : " + RecyclerViewScrollUtils.d(view) +
                                    ", isBottom : " + RecyclerViewScrollUtils.b(view));
                }
                // Rightward swipes take the answer from RecyclerViewScrollUtils.d and leftward
                // ones from RecyclerViewScrollUtils.b, both evaluated on the wrapped view.
                if (isRight) {
                    // 向右滑动
                    return RecyclerViewScrollUtils.d(view);
                } else {
                    // 向左滑动
                    return RecyclerViewScrollUtils.b(view);
                }
            }
        });
    }

    public void setInterceptor(ScrollDisallowIntercept interceptor) {
        this.interceptor = interceptor;
    }
}
