package com.zaltatro.common.datacollect.util;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Follows the MotionEvents of one window in order and turns each finished single-finger gesture
 * into a TouchEvent (tap, long press or swipe). Gestures that are cancelled or that use more than
 * one finger give none.
 */
public class TouchDetector {
    /** Distance, in pixels, a finger may move and still tap. */
    private static final float TOUCH_SLOP = 24F;

    private float downX;
    private float downY;
    private long downTime;
    private boolean tracking;
    private boolean moved;

    /** Returns the gesture that this event finishes, or null. */
    public TouchEvent detect(MotionEvent event) {
        if (event == null) {
            return null;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                tracking = true;
                moved = false;
                return null;
            case MotionEvent.ACTION_MOVE:
                if (tracking && (Math.abs(event.getRawX() - downX) > TOUCH_SLOP || Math.abs(event.getRawY() - downY) > TOUCH_SLOP)) {
                    moved = true;
                }
                return null;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return null;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return null;
                }
                tracking = false;
                float upX = event.getRawX();
                float upY = event.getRawY();
                if (Math.abs(upX - downX) > TOUCH_SLOP || Math.abs(upY - downY) > TOUCH_SLOP) {
                    moved = true;
                }
                long upTime = event.getEventTime();
                int type;
                if (moved) {
                    type = TouchEvent.TYPE_SWIPE;
                } else if (upTime - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    type = TouchEvent.TYPE_LONG_PRESS;
                } else {
                    type = TouchEvent.TYPE_TAP;
                }
                return new TouchEvent(type, downX, downY, upX, upY, downTime, upTime);
            default:
                return null;
        }
    }
}
