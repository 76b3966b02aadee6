/*
 * Extends the scrollable-layout pull-to-refresh with touch tracking. Down coordinates stored on
 * ACTION_DOWN are compared on each later ACTION_MOVE. When a drag moves mostly downward while the
 * layout is at its top, the child page is told it no longer blocks interception by its parents.
 * forceOnReset lets callers drop a running refresh back to RESET.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.RefreshState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshNewScrollableLayout extends KG11PullToRefreshScrollableLayout {


    /**
     * Recorded on ACTION_DOWN and read on each ACTION_MOVE, so a move is measured from the
     * original touch point, not the previous move.
     */
    private float mTouchDownX;
    private float mTouchDownY;
    /**
     * Set by init, which only the two-argument constructor calls; the one-argument constructor
     * leaves it at 0.
     */
    private float mScaledTouchSlop;

    public KG11PullToRefreshNewScrollableLayout(Context context) {
        super(context);
    }

    public KG11PullToRefreshNewScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225477193393177L).isSupported) {
            return;
        }
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 225481488360474L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KtvScrollableLayout scrollableLayout = getRefreshableView();
        // Without a refreshable view there is nothing to coordinate, so the event is dispatched
        // normally.
        if (scrollableLayout == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float upX = ev.getX();
                float upY = ev.getY();
                float deltaX = upX - mTouchDownX;
                float deltaY = upY - mTouchDownY;
                // Every condition must hold: the finger is below its down point, this view is not
                // scrolled down, the helper reports the top, and the child page exists; e.g. down
                // (100,200) and move (110,260) gives deltaY 60 against deltaX 10, which passes.
                if (upY > mTouchDownY
                        && getScrollY() <= 0
                        && scrollableLayout.getHelper() != null
                        && scrollableLayout.getHelper().isTop()
                        && Math.abs(deltaY) > Math.abs(deltaX)
                        && scrollableLayout.getChildViewPage() != null) {
                    // Passing false lets the child page's ancestors intercept the gesture again.
                    scrollableLayout.getChildViewPage().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The tracking above never consumes the event; it always continues to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void forceOnReset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225485783327771L).isSupported) {
            return;
        }
        // Does nothing unless a refresh is running.
        if (isRefreshing()) {
            setState(RefreshState.RESET);
        }
    }
}
