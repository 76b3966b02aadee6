package com.zaltatro.android.common.widget.infiniteloopvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.common.widget.ViewPager;

/**
 * A pager that turns to the next page by itself every auto-run interval while auto run is on (for
 * banners and photo strips, usually with an InfiniteLoopViewPagerAdapter so the turning never
 * ends). With cancel on, a finger on the pager holds the auto run until it is lifted.
 */
public class AutoRunViewPager extends ViewPager {

    /** Told of every touch the user puts on the pager (the MotionEvent action). */
    public interface OnAutoRunViewPagerTouchListener {
        void onUserTouch(int action);
    }

    private static final int DEFAULT_INTERVAL = 3000;

    private int autoRunInterval = DEFAULT_INTERVAL;
    private boolean autoRun;
    private boolean cancelOnTouch;
    private boolean heldByTouch;
    private OnAutoRunViewPagerTouchListener touchListener;

    private final Runnable autoRunTask = new Runnable() {
        @Override
        public void run() {
            if (!autoRun || heldByTouch) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, autoRunInterval);
        }
    };

    public AutoRunViewPager(Context context) {
        super(context);
    }

    public AutoRunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds between two automatic page turns. */
    public void setAutoRunInterval(int interval) {
        this.autoRunInterval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    /** Whether a touch on the pager holds the auto run until the finger is lifted. */
    public void setCancel(boolean cancel) {
        this.cancelOnTouch = cancel;
    }

    public void setOnTouchListener(OnAutoRunViewPagerTouchListener listener) {
        this.touchListener = listener;
    }

    /** Starts turning pages: the first turn comes one interval from now. */
    public void startAutoRun() {
        autoRun = true;
        removeCallbacks(autoRunTask);
        postDelayed(autoRunTask, autoRunInterval);
    }

    public void stopAutoRun() {
        autoRun = false;
        removeCallbacks(autoRunTask);
    }

    /** Starts the interval over (after the pages changed), if auto run is on. */
    public void refreshAutoRun() {
        if (autoRun) {
            startAutoRun();
        }
    }

    public boolean isAutoRun() {
        return autoRun;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (touchListener != null) {
            touchListener.onUserTouch(action);
        }
        if (cancelOnTouch) {
            if (action == MotionEvent.ACTION_DOWN) {
                heldByTouch = true;
                removeCallbacks(autoRunTask);
            } else if (action == MotionEvent.ACTION_UP) {
                releaseTouchHold();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A touch sequence was taken away from the pager: the auto run goes on as after a lift. */
    protected void handleTouchCancel() {
        releaseTouchHold();
    }

    private void releaseTouchHold() {
        if (heldByTouch) {
            heldByTouch = false;
            if (autoRun) {
                startAutoRun();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoRunTask);
        super.onDetachedFromWindow();
    }
}
