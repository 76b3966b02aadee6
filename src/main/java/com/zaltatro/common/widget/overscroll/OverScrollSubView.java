/*
 * A ScrollView nested in a scrolling parent that hands the gesture to the parent at its scroll
 * limits, or when its content needs no scrolling. The intercept pass stores touchDownY on
 * ACTION_DOWN and blocks parent interception. onTouchEvent then overwrites touchDownY with each
 * move's Y, so the field holds the last seen Y and each move is compared with the one before it.
 * An ACTION_UP seen in the intercept pass releases the parent.
 */
package com.zaltatro.common.widget.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OverScrollSubView extends ScrollView {
    int touchDownY;

    public OverScrollSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True lets the parent intercept and false blocks it. Nothing happens when the proxy reports
     * the call as supported.
     */
    private void setParentScrollAble(boolean flag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(flag, this, 551336362388023L).isSupported) ;
        else getParent().requestDisallowInterceptTouchEvent(!flag);//这里的parentView是ScrollView的父View，这个方法是作用是是否禁制拦截事件

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 551327772453429L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 记录按下时候的坐标
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();
            setParentScrollAble(false);// 按下时禁止父控件拦截事件，使事件可以传递到当前ScrollView中
            return super.onInterceptTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The parent may intercept only when the single child fits inside this view and the
            // finger has moved past the touch slop in either direction; otherwise it stays
            // blocked. For example, a child 800 px tall in a 1000 px view, dragged 30 px, releases
            // the parent if the slop is below 30.
            setParentScrollAble(getChildAt(0).getMeasuredHeight() <= getMeasuredHeight() && Math.abs(event.getY() - touchDownY) > ViewConfiguration.getTouchSlop());
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 551332067420726L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        View view = getChildAt(0);
        int scrollY;
        int bottom;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 当当前ScrollView滚动到顶部或者底部则将触摸事件交给父控件
            bottom = view.getMeasuredHeight() - getMeasuredHeight();
            // bottom, computed above, is the largest scroll offset: a 1500 px child in a 1000 px
            // view gives 500, so a scrollY of 500 counts as the bottom.
            scrollY = getScrollY();
            int currY = (int) event.getY();
            // A current Y larger than the stored Y means the finger moved down, toward the top of
            // the content.
            if (touchDownY < currY) {
                if (scrollY <= 0) {
                    // 滑动到顶部，父控件继续接管
                    setParentScrollAble(true);
                    // Updating touchDownY before returning makes the next move compare against
                    // this one. Returning false reports the event as not handled here.
                    touchDownY = currY;
                    return false;
                } else {
                    // 未滑动到顶部，父控件失去接管
                    setParentScrollAble(false);
                }
            } else if (touchDownY > currY) {
                // At the bottom, an upward move is consumed without calling super, so the view
                // neither scrolls further nor releases the parent.
                if (scrollY >= bottom) {
                    touchDownY = currY;
                    return true;
                } else {
                    // 未滑动到底部，父控件失去接管，自己处理滑动事件
                    setParentScrollAble(false);
                }
            }
            // When the two Y values are equal, both branches are skipped and only the stored
            // position is refreshed before normal ScrollView handling.
            touchDownY = currY;
        }
        return super.onTouchEvent(event);
    }
}
