/*
 * Horizontal list whose parent may intercept touches on vertical movement, or when the list can no
 * longer scroll in the swipe direction. Each instance gets its own HorizontalScrollViewDelegate
 * with the default interceptor, and every event goes through the delegate before normal
 * RecyclerView dispatch.
 */
package com.zaltatro.android.common.scroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.android.common.scroll.HorizontalScrollViewDelegate;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;

/**
 * 横向列表View。
 * 纵向滑动或横向滑动到边缘时不再禁止父View拦截事件，方便父View（如ViewPager）拦截处理
 */
public class HorizontalRecyclerView extends KgDataRecylerView {

    private HorizontalScrollViewDelegate scrollDelegate;

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scrollDelegate = new HorizontalScrollViewDelegate(this);
        scrollDelegate.installInterceptor();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate runs first, so the parent flag is already set when the superclass handles
        // the event.
        scrollDelegate.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
