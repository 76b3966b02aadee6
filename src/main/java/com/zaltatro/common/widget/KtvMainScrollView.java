/*
 * Scroll view that records where each touch went down while intercepting. On release, if the
 * finger travelled more than 20 pixels vertically, it smooth-scrolls to the down-minus-up offsets
 * and claims the event. Intercepted events and its own touch events are also fed to a gesture
 * detector, whose listener hands scroll and fling to the default listener unless the proxy handles
 * them. Both constructors build the detector, which both touch methods use.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvMainScrollView extends ScrollView {
    /**
     * Down position from the last ACTION_DOWN; both values are reset to 0 on every ACTION_UP.
     */
    private float downY = 0;
    private float downX = 0;
    private GestureDetector gestureDetector;

    public KtvMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public KtvMainScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 557701504015921L).isSupported) {
            return;
        }
        gestureDetector = new GestureDetector(context, new DefaultGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 557705798983218L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Only vertical travel decides: down at y = 500 and up at y = 440 gives 60, which
                // is over the 20-pixel threshold, so the scroll target is (downX - upX, 60).
                if (Math.abs(downY - event.getY()) > 20) {
                    smoothScrollTo((int)(downX - event.getX()), (int)(downY - event.getY()));
                    downY = 0;
                    downX = 0;
                    // Intercepting the up event makes the framework send the child a cancel, so a
                    // touch that travelled past the threshold does not reach the child as a
                    // release.
                    return true;
                }
                downY = 0;
                downX = 0;
                break;
        }

        // Runs for every event not claimed above, so the detector also sees gestures that start
        // over child views.
        if (gestureDetector.onTouchEvent(event)) { //消费掉手势
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 557710093950515L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Events the scroll view handles itself also pass through the detector before normal
        // scrolling.
        if (gestureDetector.onTouchEvent(event)) { //消费掉手势
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 默认的触摸手势
     */
    private class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(e1, e2, distanceX, distanceY, this, 558397288728115L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The default listener returns false here, leaving the event to the scroll view's own
            // handling.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(e1, e2, velocityX, velocityY, this, 558392993760818L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
