/*
 * Keeps a horizontal pager from losing touches to its parent, except when the swipe goes in a
 * direction the callback forbids. On each down event it records the x position and asks the parent
 * not to intercept. On each move it compares the travel since that down with the paging touch
 * slop; if the callback says that side is blocked, it lets the parent intercept again. Up and
 * cancel always hand interception back to the parent. dispatchTouchEvent and onTouchEvent run the
 * same steps and share downX, so both refresh it on down.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.common.utils.DebugLog;

public class SkinPreViewPager extends ViewPager {

    public interface SwipeCallback {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    /**
     * Optional. When it is null, the first move event already returns interception to the parent,
     * so the parent may take over any drag.
     */
    private SwipeCallback swipeCallback;

    private float downX;

    /**
     * Paging slop in pixels for this display, read once in the constructor. A drag shorter than
     * this in either direction never changes the parent's interception.
     */
    private int touchSlop;

    public SkinPreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    public void setSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MotionEvent", "DOWN-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                // Claimed at the start of each gesture, so a parent scroller cannot take the drag
                // before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MotionEvent", "UP-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive diff means the finger moved right and is checked against
                // canLeftSwipe; a negative one is checked against canRightSwipe. Example: downX
                // 100, x 130, slop 24 gives diff 30, so a false canLeftSwipe releases the parent.
                // x 110 gives 10, inside the slop, so nothing changes.
                float diff = (x - downX);
                if (swipeCallback != null) {
                    if (diff > touchSlop && !swipeCallback.canLeftSwipe()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (diff < -touchSlop && !swipeCallback.canRightSwipe()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MotionEvent", "MOVE-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                break;
            default:
                break;
        }
        // The pager itself still receives every event; only the parent's interception flag is
        // changed above.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Repeats the dispatchTouchEvent steps for events that reach this view's own
                // handling, so downX and the parent request stay in step here too.
                downX = ev.getX();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MotionEvent", "DOWN-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MotionEvent", "UP-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = (x - downX);
                if (swipeCallback != null) {
                    if (diff > touchSlop && !swipeCallback.canLeftSwipe()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (diff < -touchSlop && !swipeCallback.canRightSwipe()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MotionEvent", "MOVE-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
