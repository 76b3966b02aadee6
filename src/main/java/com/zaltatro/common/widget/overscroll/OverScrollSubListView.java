/*
 * A list view nested in a scrolling parent that decides, gesture by gesture, whether the parent
 * may take over touch events. On ACTION_DOWN, onInterceptTouchEvent records touchDownX and
 * touchDownY and blocks parent interception. onTouchEvent measures each later move against those
 * coordinates, so it relies on the intercept pass having seen the down event. Once a move passes
 * the touch slop, the gesture is latched in scrollDirection as vertical or horizontal. The parent
 * is released for horizontal drags and for downward pulls while the first child sits at the top,
 * and an ACTION_UP seen in the intercept pass releases it too.
 */
package com.zaltatro.common.widget.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OverScrollSubListView extends KgListView {
    /**
     * Direction latch for the current gesture: -1 undecided, 1 vertical, 0 horizontal. Only
     * ACTION_DOWN in onTouchEvent resets it.
     */
    private int scrollDirection = -1; // 滑动的方向
    private int touchDownY;
    private int touchDownX;

    public OverScrollSubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is inverted before it reaches requestDisallowInterceptTouchEvent, so true lets the
     * parent intercept and false blocks it. When the proxy reports the call as supported, the
     * parent is left untouched.
     */
    private void setParentScrollAble(boolean flag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(flag, this, 551276232845361L).isSupported) ;
        else getParent().requestDisallowInterceptTouchEvent(!flag);//这里的parentView是ListView的父View，这个方法是作用是是否禁制拦截事件

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 551267642910263L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("dev_user", "listView onInterceptTouchEvent: " + event.getAction());
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();
            touchDownX = (int) event.getX();
            // Blocking the parent at the down event sends the rest of the gesture to this list
            // until a later step releases it.
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A downward drag longer than the touch slop gives interception back to the parent. An
            // upward drag changes nothing, so the block set at the down event stays in place.
            if (getScrollX() <= 0) {
                if (event.getY() - touchDownY > ViewConfiguration.getTouchSlop()) {
                    setParentScrollAble(true);
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 551271937878064L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollDirection = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - touchDownY;
                float dx = event.getX() - touchDownX;

                // Only the first move past the slop decides the direction, and dy is tested first.
                // If the slop were 8 px, a move with dy = 12 and dx = 20 would latch vertical.
                if (scrollDirection == -1) {
                    if (Math.abs(dy) > ViewConfiguration.getTouchSlop()) {
                        scrollDirection = 1;
                    } else if (Math.abs(dx) > ViewConfiguration.getTouchSlop()) {
                        scrollDirection = 0;
                    }
                }
                // 确认是纵向滑动
                if (scrollDirection == 1) {
                    // At the top (first child's top at 0), a downward pull goes to the parent.
                    // Returning true without calling super keeps the list from scrolling with this
                    // event.
                    if (getChildCount() > 0 && getChildAt(0).getTop() == 0 && dy > 0) {
                        setParentScrollAble(true);
                        return true;
                    }
                }
                // 确认是横向滑动
                else if (scrollDirection == 0) {
                    // Horizontal gestures always release the parent and are consumed here, so they
                    // never reach the list's own scrolling.
                    setParentScrollAble(true);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
