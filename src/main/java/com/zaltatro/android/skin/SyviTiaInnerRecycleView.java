/*
 * RecyclerView meant to sit inside a scrolling parent. On touch-down it claims the gesture from
 * the parent. During a move it hands the gesture back when the motion is not clearly horizontal,
 * or always when no SwipeCallback is set. On up or cancel it releases the parent again. The
 * decision uses the scaled paging touch slop and a fixed 30-pixel bias toward vertical motion.
 */
package com.zaltatro.android.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.DebugLog;

public class SyviTiaInnerRecycleView extends KgDataRecylerView {
    private final int touchSlop;
    private float downX, downY;
    private SwipeCallback swipeCallback;

    public SyviTiaInnerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Uses the paging slop, which is larger than the plain touch slop, so small jitters don't
        // count as a swipe.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public SyviTiaInnerRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (DebugLog.isDebug)
                    DebugLog.logInfoWithStack("MotionEvent", "DOWN-------x=" + ev.getX() + ",y=" + ev.getY());
                // Claiming the gesture on down stops the parent from intercepting before this view
                // has seen any movement.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeCallback != null) {
                    // Once this view is itself dragging, the parent is never released in the
                    // middle of the drag.
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        int xOffset = (int) (x - downX);
                        int yOffset = (int) (y - downY);
                        //判断是否滑动
                        if (Math.abs(xOffset) > touchSlop || Math.abs(yOffset) > touchSlop) {
                            // Stays with this view only when horizontal movement beats vertical by
                            // at least 30px. Example: dx 40, dy 20 gives 40 < 50, so the parent
                            // may intercept; dx 60, dy 20 keeps the gesture here.
                            if (Math.abs(xOffset) < Math.abs(yOffset) + 30) {
                                // 横向偏移不明显大于纵向偏移时，允许父容器拦截事件
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                } else {
                    // Without a callback, every move releases the parent, so the outer container
                    // can take over at once.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (DebugLog.isDebug)
                    DebugLog.logInfoWithStack("MotionEvent", "MOVE-------x=" + ev.getX() + ",y=" + ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The claim is released at the end of each gesture so it does not carry into the
                // next one; the case then falls through to the shared dispatch below.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (DebugLog.isDebug)
                    DebugLog.logInfoWithStack("MotionEvent", "UP-------x=" + ev.getX() + ",y=" + ev.getY());
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    /**
     * Has no methods; the only thing that matters is whether one is set, which switches the move
     * handling above.
     */
    public interface SwipeCallback {
    }
}
