/*
 * A ViewPager that, when nested inside another scrolling parent, keeps the parent from taking a
 * touch gesture until this pager cannot move further in the dragged direction. On a down event it
 * blocks parent interception. On each move it compares the travel from the down point with the
 * paging touch slop and asks the SwipeCallback which directions are still open, releasing the
 * parent when a direction is closed or the drag goes downward. Up and cancel always release the
 * parent. Each touch entry point also logs the callback with a stack trace.
 */
package com.zaltatro.common.base.innerpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InnerViewPager extends ViewPager {
    private float downX;
    private float downY;
    private SwipeCallback swipeCallback;
    /**
     * Paging slop in pixels from the device configuration. Travel at or under it does not count as
     * a drag in any direction.
     */
    private int touchSlop;

    public InnerViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.singTogetherPresenter = true;
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(paramContext));
    }

    /**
     * A null callback is allowed. In that case every move event releases the parent.
     */
    public void setSwipeCallback(SwipeCallback paramSwipeCallback) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramSwipeCallback, this, 422379968940078L).isSupported)
            this.swipeCallback = paramSwipeCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sworProxy = SwordProxy.proxy1Arg(paramMotionEvent, this, 422362789070890L);
            if (sworProxy.isSupported)
                return ((Boolean) sworProxy.result).booleanValue();
        }
        // The stack trace is logged on every event before normal dispatch, moves included.
        DebugLog.logInfoWithStack("MotionEvent", this.swipeCallback + ".dispatchTouchEvent");
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    // Lets the parent take over the gesture when this pager cannot swipe further in the dragged direction.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sworProxy = SwordProxy.proxy1Arg(paramMotionEvent, this, 422371379005484L);
            if (sworProxy.isSupported)
                return ((Boolean) sworProxy.result).booleanValue();
        }
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        int i = paramMotionEvent.getAction();
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    DebugLog.logInfoWithStack("MotionEvent", this.swipeCallback + ".MOVE");
                    // A positive f3 means the finger moved right, and a positive f means it moved
                    // down. Only a downward drag past the slop releases the parent; an upward one
                    // does not.
                    float f3 = f1 - this.downX;
                    float f = f2 - this.downY;
                    SwipeCallback paramMotionEvent1 = this.swipeCallback;
                    if (paramMotionEvent1 != null) {
                        // Example with slop 16: a down at x 100 and a move at x 120 give f3 = 20 >
                        // 16, so if canLeftSwipe is false the parent may intercept. A move at x
                        // 110 changes nothing, and the block set on down stays.
                        if (f3 > this.touchSlop && !paramMotionEvent1.canLeftSwipe()) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            DebugLog.logErrorPair("MotionEvent", "requestDisallowInterceptTouchEvent");
                        } else if (f3 < -this.touchSlop && !this.swipeCallback.canRightSwipe()) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (f > this.touchSlop) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (i == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            // Records the gesture origin that every later move is measured against.
            this.downX = paramMotionEvent.getX();
            this.downY = paramMotionEvent.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The parent flags only decide whether the parent may intercept. In every branch, this
        // pager's own interception decision is left to the superclass.
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sworProxy = SwordProxy.proxy1Arg(paramMotionEvent, this, 422375673972781L);
            if (sworProxy.isSupported)
                return ((Boolean) sworProxy.result).booleanValue();
        }
        DebugLog.logInfoWithStack("MotionEvent", this.swipeCallback + ".onTouchEvent");
        return super.onTouchEvent(paramMotionEvent);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean paramBoolean) {
        // Requests from children pass through to super. When a child allows interception, the
        // parent is told again to keep out, so a child cannot hand the gesture past this pager.
        // The direct getParent() calls in onInterceptTouchEvent do not go through here.
        // getParent() must be non-null when this runs.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramBoolean, this, 422367084038187L).isSupported) {
            super.requestDisallowInterceptTouchEvent(paramBoolean);
            if (!paramBoolean)
                getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Implemented by the page owner to report whether another swipe is possible in each direction.
     * It is asked only on moves that pass the slop.
     */
    public interface SwipeCallback {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }
}
