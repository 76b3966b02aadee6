/*
 * A horizontal scroller that decides once per gesture whether to keep touches away from its
 * parent, and can report a scroll state to a listener. dispatchTouchEvent claims the gesture on
 * down. Once movement passes the touch slop, it keeps the gesture for mostly horizontal drags and
 * releases it to the parent otherwise. With a listener set, onTouchEvent reports 1 while the
 * finger moves and, on release, starts scrollRunnable. That runnable polls every 50ms, reporting 2
 * while scrollX still changes and 0 once it stops. getHandler always supplies a main-looper
 * handler for that polling.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import com.tencent.qqmusic.sword.SwordProxyResult;

public class SlideHorizontalScrollView extends HorizontalScrollView {
    /**
     * Gesture start point; each move is measured against these values, not against the previous
     * move.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Decided once per gesture and true for mainly horizontal drags; reset on down, up and cancel.
     */
    private boolean disallowIntercept;
    private boolean isDragging;

    /**
     * A sentinel far outside normal scroll positions, so the first poll after the first release
     * cannot match and reports 2 at least once.
     */
    private int lastScrollX = -9999999;
    /**
     * 0 after scrolling stops, 1 during a finger move, 2 while the position still changes after
     * release.
     */
    private int scrollState = 0;


    public SlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 558569087422515L).isSupported) {
            ViewConfiguration viewCfg = ViewConfiguration.get(getContext());
            touchSlop = viewCfg.getScaledTouchSlop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;

        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(ev, this, 558573382389812L);
            if (proxyResult.isSupported) {
                result = ((Boolean) proxyResult.result);
                return result;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                // Blocks parent interception from the very first event so the parent cannot take
                // the early moves before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                disallowIntercept = false;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = ev.getX() - downX;
                float dY = ev.getY() - downY;
                // Once the direction is decided, the same choice is sent again on every move so
                // the parent keeps it for the whole gesture.
                if (isDragging) {
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                } else if (Math.abs(dX) >= touchSlop || Math.abs(dY) > touchSlop) {
                    // Keep the touch only for mainly horizontal drags
                    isDragging = true;
                    // With a slop of 16px, dX 20 and dY 8 count as horizontal, so the touch is
                    // kept. dX 5 and dY 30 give false, letting the parent intercept.
                    disallowIntercept = Math.abs(dX) > Math.abs(dY);
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                break;
            case MotionEvent.ACTION_UP:
                disallowIntercept = false;
                isDragging = false;
                // The parent is freed on release and on cancel so the next gesture starts
                // undecided.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                disallowIntercept = false;
                isDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    private Handler handler;

    @Override
    public Handler getHandler() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 558581972324406L);
            if (proxyResult.isSupported) {
                return ((Handler) proxyResult.result);
            }
        }
        // Created lazily on the main looper. This handler is always returned in place of the
        // view's own, so polling can post even when the view is not attached.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // Polls the scroll position until it stops changing, then reports the idle state
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Two polls 50ms apart at the same position end polling. For example, release at
            // x=300, then polls see 340, 420, 500 and 500: three reports of 2, then 0.
            if (getScrollX() == lastScrollX) {
                scrollState = 0;
                if (listener != null) {
                    listener.onScrollChanged(scrollState);
                }
                // Ends the loop and drops any duplicate copy still queued.
                getHandler().removeCallbacks(this);
            } else {
                scrollState = 2;
                if (listener != null) {
                    listener.onScrollChanged(scrollState);
                }
                lastScrollX = getScrollX();
                // Stores the sample so the next poll can compare positions.
                getHandler().postDelayed(this, 50);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;

        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(ev, this, 558586267291703L);
            if (proxyResult.isSupported) {
                result = ((Boolean) proxyResult.result);
                return result;
            }
        }
        // State tracking runs only with a listener; otherwise touches go straight to the normal
        // scroll handling.
        if (listener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_MOVE:
                    scrollState = 1;
                    if (listener != null) {
                        listener.onScrollChanged(scrollState);
                    }
                    // Stops any poll left from an earlier release so it cannot report idle in the
                    // middle of a new drag.
                    getHandler().removeCallbacks(scrollRunnable);

                    break;
                case MotionEvent.ACTION_UP:
                    getHandler().post(scrollRunnable);
                    break;

            }

        }
        return super.onTouchEvent(ev);
    }

    public interface ScrollViewListener {
        void onScrollChanged(int scrollState);
    }

    private ScrollViewListener listener;

    /**
     * Passing null stops all reports, since both onTouchEvent and scrollRunnable check for a
     * listener.
     */
    public void setScrollViewListener(ScrollViewListener listener) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(listener, this, 558577677357109L).isSupported) {
            this.listener = listener;
        }
    }

}
