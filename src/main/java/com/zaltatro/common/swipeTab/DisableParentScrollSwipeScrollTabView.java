/*
 * A SwipeScrollTabView that stops its parent from intercepting a gesture that starts on it, and
 * hands the gesture back only while no move has yet been mainly horizontal. The down point and the
 * horizontalLocked flag persist across dispatchTouchEvent calls: ACTION_DOWN sets them, every
 * action other than MOVE resets them, and each event still reaches the base dispatch.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DisableParentScrollSwipeScrollTabView extends SwipeScrollTabView {
    private int downX;
    private int downY;
    private boolean horizontalLocked;

    public DisableParentScrollSwipeScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableParentScrollSwipeScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ev, this, 396399712915493L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                horizontalLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int offsetX = moveX - downX;
                int offsetY = moveY - downY;
                // Ratio of horizontal to vertical travel; with zero vertical travel it is Infinity
                // for any sideways move and NaN for none, and NaN never passes the > 1 test.
                float abs = Math.abs(offsetX * 1.f) / Math.abs(offsetY);
                // Once a move is more horizontal than vertical, the lock holds for the rest of the
                // gesture even if later moves turn vertical.
                if (abs > 1 && !horizontalLocked) {
                    horizontalLocked = true;
                }
                // let the parent intercept only after a non-horizontal move
                if (!horizontalLocked && (Math.abs(offsetX) != 0 || Math.abs(offsetY) != 0)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Covers UP, CANCEL and every other action, clearing the state for the next gesture.
            default:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                horizontalLocked = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
