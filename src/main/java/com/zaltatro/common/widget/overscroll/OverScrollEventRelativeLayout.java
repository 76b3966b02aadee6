/*
 * A relative layout that takes over vertical drags from its children once they exceed the touch
 * slop. The DOWN position is remembered, and a MOVE far enough from it vertically is intercepted.
 * Later events of the gesture then reach this layout's onTouchEvent instead of the child.
 */
package com.zaltatro.common.widget.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.percent.PercentRelativeLayout;

public class OverScrollEventRelativeLayout extends PercentRelativeLayout {
    public OverScrollEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Y of the last ACTION_DOWN, measured against during moves.
     */
    private float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("tester_user", "onInterceptTouchEvent: " + ev.getAction());
        final int action = ev.getAction();
        // Compares the raw action, so pointer-indexed actions of extra fingers fall through to the
        // superclass.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                // Only vertical distance counts; a purely horizontal drag never triggers
                // interception here.
                if (Math.abs(currentY - downY) > ViewConfiguration.getTouchSlop()) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("tester_user", "onTouch: " + event.getAction() + "   y:" + event.getY());
        // Beyond debug logging, touch handling is left to the superclass.
        return super.onTouchEvent(event);
    }
}
