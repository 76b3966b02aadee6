/*
 * RecyclerView that decides, during each touch gesture, whether its parent, such as a ViewPager,
 * may intercept the events. A down press blocks the parent, and each move decides again from the
 * larger of the horizontal and vertical distance since the down point. Up or cancel lifts the
 * block. Setting interceptParentEvent to true keeps the block made on down for the whole gesture.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 处理 RecyclerView嵌入ViewPager中时，左右滑动的处理冲突
 */
public class HorizonRecyclerViewAtViewPager extends RecyclerView {

    /**
     * Down coordinates, used as the origin for every move of the gesture.
     */
    private int downX;
    private int downY;

    private boolean interceptParentEvent = false;

    public HorizonRecyclerViewAtViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 542304046030384L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的坐标
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // 请求父容器不要拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 记录滑动过程中的坐标
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                // For example, down at (300, 100) and a move to (250, 120) give 50 >= 20 with the
                // finger going left, so the parent stays blocked.
                int absMoveX = Math.abs(moveX - downX);
                int absMoveY = Math.abs(moveY - downY);

                if (!interceptParentEvent) {
                    // 一旦发现用户左右滑动时
                    if (absMoveX >= absMoveY) {
                        // canScrollHorizontally 传负值时，判断View是否可以向左滑动
                        if (moveX - downX < 0) {
                            // 始终禁止父容器拦截事件
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            // The finger moved right, so downX - moveX is zero or negative and
                            // asks whether the list can still scroll toward its start. If it
                            // cannot, the parent may intercept and take the swipe.
                            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(downX - moveX));
                        }
                    } else {// 一旦发现用户上下滑动时
                        // Mostly vertical movement: the parent is blocked only while the list can
                        // scroll in the dragged direction. A downward drag passes a negative
                        // value, which asks about scrolling up.
                        getParent().requestDisallowInterceptTouchEvent(canScrollVertically(downY - moveY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // The event always goes on to RecyclerView's own handling; the calls above only change
        // whether the parent may intercept.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否需要拦截父事件
     *
     * 为 true 时，滑动过程中不再按方向放开父容器的拦截
     */
    public void setInterceptParentEvent(boolean interceptParentEvent) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(interceptParentEvent, this, 542299751062583L)
            .isSupported) {
            this.interceptParentEvent = interceptParentEvent;
        }
    }
}
