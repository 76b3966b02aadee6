/*
 * Horizontal list that keeps its parent from intercepting touches and can have fling turned off.
 * Every dispatched event, not only down, re-asserts the parent block, so an enclosing scroll
 * container never takes over a gesture that starts here.
 */
package com.zaltatro.android.common.scroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;

public class HorizontalForceRecyclerView extends KgDataRecylerView {
    private boolean needFling = true;

    public HorizontalForceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalForceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!needFling) {
            // Returning false reports that no fling was started, so the list stops where the
            // finger lifted.
            return false;
        }
        return super.fling(velocityX, velocityY);
    }

    /**
     * 是否允许惯性滑动
     */
    public void setNeedFling(boolean needFling) {
        this.needFling = needFling;
    }
}
