/*
 * A pager built on AutoRunViewPager that lets an optional listener refuse horizontal drags and
 * hand them back to the parent. onTouchEvent asks canIntercept on each ACTION_MOVE.
 * dispatchTouchEvent calls the inherited handleTouchCancel whenever an ACTION_CANCEL arrives, then
 * passes the event on.
 */
package com.zaltatro.ktv.android.oblerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.android.common.widget.infiniteloopvp.AutoRunViewPager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvCenterBannerViewPager extends AutoRunViewPager {

    /**
     * Queried on every move event; returning false makes the pager ignore that move.
     */
    public interface DisallowInterceptListener {
        boolean isInterceptAllowed();
    }

    /**
     * Null means every drag is allowed.
     */
    private DisallowInterceptListener interceptListener;

    public KtvCenterBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean canIntercept() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 203190609297940L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.interceptListener == null || this.interceptListener.isInterceptAllowed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ev, this, 203182019363346L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // The cancel is still passed to super after handleTouchCancel runs.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            handleTouchCancel();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ev, this, 203177724396049L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // For a refused move, the parent is told it may intercept again and false is returned, so
        // the pager neither scrolls nor consumes the event. Other actions, such as DOWN and UP,
        // always reach super.
        if (ev.getAction() == MotionEvent.ACTION_MOVE
                && !canIntercept()) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Replaces any previous listener; passing null restores the allow-all default.
     */
    public void setInterceptCallback(DisallowInterceptListener listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 203186314330643L).isSupported) {
                return;
            }
        }
        this.interceptListener = listener;
    }
}
