/*
 * Fixes the pull axis to vertical. While refreshing with a ScrollVerticalBackMachine set, it takes
 * over onTouchEvent: each move hands the machine the finger's upward distance since the last
 * event, and an up hands it the vertical fling speed from a VelocityTracker. In every other case,
 * touches go to the base class's pull handling.
 */
package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * A pull-to-refresh view pulled vertically only: the header shows above the content, the footer
 * below it.
 */
public abstract class KGUIVerticalPullToRefreshBase<T extends View> extends KGUIPullToRefreshBase<T> {

    private KGUIVerticalPullToRefreshProxy.ScrollVerticalBackMachine scrollVerticalBackMachine;
    /**
     * Obtained on the first event of a takeover and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * The finger's y at the last event, so that each move passes only the change since then.
     */
    private float lastBackY;

    public KGUIVerticalPullToRefreshBase(Context context) {
        super(context);
    }

    public KGUIVerticalPullToRefreshBase(Context context, PullMode mode) {
        super(context, mode);
    }

    public KGUIVerticalPullToRefreshBase(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    public KGUIVerticalPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        return ScrollDirection.VERTICAL;
    }

    /** Drags on the shown header while refreshing go to this machine; null stops it. */
    public void setScrollVerticalBackMachine(KGUIVerticalPullToRefreshProxy.ScrollVerticalBackMachine machine) {
        scrollVerticalBackMachine = machine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A machine set while no refresh runs sees no touches.
        if (scrollVerticalBackMachine == null || !isRefreshing()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastBackY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: going from y=300 to y=280 passes 20.
                scrollVerticalBackMachine.onScroll(lastBackY - event.getY());
                lastBackY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 makes the velocity pixels per second; it is read before the tracker is
                // recycled.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel drops the gesture without a fling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollVerticalBackMachine.onFling(velocityY);
                }
                break;
            default:
                break;
        }
        // Every event is taken while the machine is in charge.
        return true;
    }
}
