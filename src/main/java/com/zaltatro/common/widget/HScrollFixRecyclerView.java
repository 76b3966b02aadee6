/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may intercept touches, so
 * horizontal scrolling works inside a scrollable parent. dispatchTouchEvent records the down point
 * and whether the list already sits at its start or end. On each move it locks the gesture once
 * horizontal travel exceeds vertical, then tells the parent to allow or refuse interception. Up
 * and cancel reset that state. The setters configure the default refusal flag, an outer-intercept
 * mode and a callback fired when the user drags past an edge.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HScrollFixRecyclerView extends KgDataRecylerView {

    /**
     * Value passed to requestDisallowInterceptTouchEvent on down and in the default move branch;
     * it starts false, so the parent may intercept unless a caller sets it.
     */
    private boolean disallowIntercept = false;
    private int touchSlop;
    private int downX;
    private int downY;
    private boolean atEndEdge;
    private boolean atStartEdge;
    private boolean directionLocked;

    private DisallowInterceptCallback disallowInterceptCallback;
    private boolean interceptByOuter;

    public HScrollFixRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HScrollFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The paging touch slop is the distance a drag that began at an edge must travel back
        // inward before the edge flag is cleared.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(
                    e, HScrollFixRecyclerView.this, 547947633141298L);
            if (proxyResult.isSupported) {
                return ((Boolean) (proxyResult.result)).booleanValue();
            }
        }
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                downX = x;
                downY = y;
                directionLocked = false;
                // canScrollHorizontally(1) is false when no more content lies to the right, so
                // atEndEdge marks a gesture that began at the end of the list.
                atEndEdge = !canScrollHorizontally(1);
                atStartEdge = !canScrollHorizontally(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                int dstX = x - downX;
                int dstY = y - downY;
                DebugLog.logInfoWithStack("dev_log", "dstX@" + dstX + " dstY@" + dstY + " result@" + Math.abs(dstX * 1.0F) / Math.abs(dstY));
                // This is the ratio of horizontal to vertical travel. Example: dstX 30 and dstY 10
                // give 3.0, which locks the gesture. With dstY 0 and dstX nonzero the float
                // division gives infinity and also locks it, while 0/0 gives NaN and the test
                // fails.
                if (Math.abs(dstX * 1.0F) / Math.abs(dstY) > 1.0f && !directionLocked) {
                    directionLocked = true;
                }
                if (interceptByOuter) {
                    directionLocked = true;
                }

                // A drag of more than touchSlop away from the starting edge clears that edge's
                // flag, so moving back toward the edge later no longer fires the callback.
                if (atEndEdge && dstX > touchSlop) {
                    atEndEdge = false;
                }
                if (atStartEdge && dstX < -touchSlop) {
                    atStartEdge = false;
                }

                // Until the gesture is locked as horizontal, any movement lets the parent
                // intercept, so a mainly vertical drag can go to the parent.
                if (!directionLocked && (Math.abs(dstX) != 0 || Math.abs(dstY) != 0)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (interceptByOuter) {
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                } else if (disallowInterceptCallback != null && ((atEndEdge && dstX < 0) || (atStartEdge && dstX > 0))) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    disallowInterceptCallback.requestDisallowInterceptTouchEvent();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears per-gesture state so the next ACTION_DOWN starts fresh.
                downX = x;
                downY = y;
                directionLocked = false;
                atEndEdge = false;
                atStartEdge = false;
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    public void setDisallowIntercept(boolean disallow) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(disallow), HScrollFixRecyclerView.this, 547943338174001L).isSupported) {
                return;
            }
        }
        this.disallowIntercept = disallow;
    }

    public void setDisallowInterceptCallback(DisallowInterceptCallback disallowInterceptCallback) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(disallowInterceptCallback, HScrollFixRecyclerView.this, 547956223075892L).isSupported) {
                return;
            }
        }
        this.disallowInterceptCallback = disallowInterceptCallback;
    }

    public void setInterceptByOuter(boolean interceptByOuter) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(interceptByOuter), HScrollFixRecyclerView.this, 547951928108595L).isSupported) {
                return;
            }
        }
        this.interceptByOuter = interceptByOuter;
    }

    /**
     * Notified when a drag continues beyond the list's start or end edge; by then the parent has
     * already been allowed to intercept.
     */
    public interface DisallowInterceptCallback {
        void requestDisallowInterceptTouchEvent();
    }

}
