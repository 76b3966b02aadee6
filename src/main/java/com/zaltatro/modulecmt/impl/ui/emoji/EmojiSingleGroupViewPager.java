/*
 * ViewPager that settles touch conflicts with scrolling parents. On touch down it asks its parent
 * not to intercept. During a move it compares the horizontal travel with the paging touch slop.
 * When the SlideCallback reports no page in that direction, it releases the parent and returns
 * false, so the gesture goes to the outer scroller. Up and cancel always hand interception back to
 * the parent.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

public class EmojiSingleGroupViewPager extends ViewPager {

    private float downX;
    private int touchSlop;
    private SlideCallback slideCallback;
    private DisallowInterceptCallback disallowInterceptCallback;


    public EmojiSingleGroupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging slop, scaled for density, that a finger must pass before a move counts as a
        // swipe.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    private void requestDisallowIntercept(boolean disallow) {
        // Optional second receiver of the same request, reached only when set.
        if (disallowInterceptCallback != null) {
            disallowInterceptCallback.requestDisallowInterceptTouchEvent(disallow);
        }
    }


    public void setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float curX = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on down and compared with every later move, so travel is measured from
                // the start of the gesture.
                downX = ev.getX();
                //将父类滑动事件拦截掉
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float calDistance = curX - downX;
                // Without a callback, moves never reach the pager, and the parent may take them.
                if (slideCallback == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Example with a 16px slop: dragging 30px right on the first page returns false
                // here, so the page stays put and the parent can scroll.
                if (calDistance > touchSlop && !slideCallback.canScrollPrevious()) {// 滑到上一页了
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                    // Returning false skips super.dispatchTouchEvent, so the pager never sees this
                    // move.
                    return false;
                }

                if (calDistance < -touchSlop && !slideCallback.canScrollNext()) {// 滑到最后一页了

                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);

                    return false;
                }

                // Moves within the slop keep the state set on down; only a clear swipe toward an
                // available page reasserts it.
                if (calDistance > touchSlop || calDistance < -touchSlop) {// 响应viewpager滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);// 不拦截
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);// 不拦截
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    public interface SlideCallback {
        boolean canScrollPrevious();

        boolean canScrollNext();
    }

    public interface DisallowInterceptCallback {
        /**
         * 控制滑动事件传递
         */
        void requestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
