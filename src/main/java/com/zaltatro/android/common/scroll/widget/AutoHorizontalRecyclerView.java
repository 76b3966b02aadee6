/*
 * Horizontal list that can advance itself one item at a time on a timer, built on
 * HorizontalRecyclerView's touch handling. autoScrollRunnable scrolls and then reposts itself
 * through scheduleAutoScroll, which only posts while autoScrollEnabled is true and duration is
 * positive. Touches pause the timer on down and restart it on up or cancel. Detaching from the
 * window stops it and clears the enabled flag.
 */
package com.zaltatro.android.common.scroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoHorizontalRecyclerView extends HorizontalRecyclerView {
    private long duration = 5000;

    private boolean autoScrollEnabled;

    /**
     * Works only with a LinearLayoutManager. Example: if item 3 is the first fully visible one,
     * the list snaps to 3 and smooth-scrolls to 4. With no fully visible item it falls back to the
     * first partly visible one, and with none at all it skips the scroll but still reschedules.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                int i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (i < 0) {
                    i = linearLayoutManager.findFirstVisibleItemPosition();
                }
                if (i >= 0) {
                    scrollToPosition(i);
                    smoothScrollToPosition(i + 1);
                }
            }
            scheduleAutoScroll();
        }
    };

    public AutoHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoHorizontalRecyclerView(Context context, AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * （重新）调度开始自动滚动
     */
    private void scheduleAutoScroll() {
        if (autoScrollEnabled && duration > 0) {
            // Removing first keeps a single pending callback, so repeated calls restart the delay
            // instead of stacking runs.
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, duration);
        }
    }

    /**
     * 取消自动滚动
     */
    private void cancelAutoScroll() {
        removeCallbacks(autoScrollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScrollEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelAutoScroll();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scheduleAutoScroll();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 停止自动滚动（自动播放）
     */
    public void stopAutoScroll() {
        // Clearing the flag turns any later scheduleAutoScroll into a no-op, not just this pending
        // run.
        autoScrollEnabled = false;
        removeCallbacks(autoScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * 自动滚动间隔（毫秒），不大于0时不再调度自动滚动
     */
    public void setDuration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long duration) {
        this.duration = duration;
    }
}
