/*
 * Turns a stream of MotionEvents into per-move rotation deltas between two touch points.
 * onTouchEvent records the first and second pointer on their down events. On each move where both
 * are set, it measures how far the line between the two points turned since the previous move,
 * stores that in angle, and calls the listener, which reads it through getAngle. The first move
 * after either down event reports 0, so each delta starts from fresh positions.
 */
package com.zaltatro.android.ucrop;

import android.view.MotionEvent;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * 两指交替旋转
 */
public class RotationGestureDetector {

    private static final int INVALID_POINTER_INDEX = -1;

    /**
     * Positions of the two pointers at the previous handled move, or at the latest down event.
     */
    private float prevX1;
    private float prevX2;
    private float prevY1;
    private float prevY2;
    private OnRotationGestureListener listener;
    private int pointerIndex1;
    private int pointerIndex2;
    /**
     * Set on each down event so the next move only records positions and reports 0, instead of a
     * delta measured from stale coordinates.
     */
    private boolean justStarted;
    /**
     * Last computed delta in degrees, normally within -180 to 180. It is reset to 0 on down
     * events.
     */
    private float angle;

    public float getAngle() {
        return angle;
    }

    public interface OnRotationGestureListener {

        boolean onRotation(RotationGestureDetector rotationDetector);
    }

    public RotationGestureDetector(OnRotationGestureListener listener) {

        this.listener = listener;
        pointerIndex1 = INVALID_POINTER_INDEX;
        pointerIndex2 = INVALID_POINTER_INDEX;
    }

    /**
     * Subtracts the two angles after reducing each mod 360, then wraps the result into -180 to 180
     * so crossing the ±180 line reads as a small turn. For example, going from 170 to -170 gives
     * -340, plus 360 = 20. The result is also stored in angle.
     */
    private float normalizeAngleDelta(@FloatRange(to = Long.MAX_VALUE) float angleFrom, @FloatRange(to = Long.MAX_VALUE) float angleTo) {
        angle = (angleTo % 360 - angleFrom % 360);
        if (angle < -180.f) angle += 360.0f;
        else if (angle > 180.f) angle -= 360.0f;
        return angle;
    }

    //CHECKSTYLE:OFF
    private float calculateAngle(@FloatRange(to = Long.MAX_VALUE) float orgFirstPointerX,
                                 @FloatRange(to = Long.MAX_VALUE) float orgFirstPointerY,
                                 @FloatRange(to = Long.MAX_VALUE) float orgSecondPointerX,
                                 @FloatRange(to = Long.MAX_VALUE) float orgSecondPointerY,
                                 @FloatRange(to = Long.MAX_VALUE) float modFirstPointerX,
                                 @FloatRange(to = Long.MAX_VALUE) float modFirstPointerY,
                                 @FloatRange(to = Long.MAX_VALUE) float modSecondPointerX,
                                 @FloatRange(to = Long.MAX_VALUE) float modSecondPointerY) {
        // Calculate the first angle and convert into degree
        final float orgAngle = (float) Math.toDegrees(
                (float) Math.atan2(orgFirstPointerY - orgSecondPointerY, orgFirstPointerX - orgSecondPointerX));

        // Calculate the second angle and convert into degree
        final float modAngle = (float) Math.toDegrees(
                (float) Math.atan2(modFirstPointerY - modSecondPointerY, modFirstPointerX - modSecondPointerX));
        // Both angles come from atan2 and lie in -180 to 180, so their difference spans -360 to
        // 360 before normalizeAngleDelta wraps it.
        return normalizeAngleDelta(orgAngle, modAngle);
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prevX1 = event.getX();
                prevY1 = event.getY();
                // Stores a pointer index, not an id. Later move events use it directly with getX
                // and getY.
                pointerIndex1 = event.findPointerIndex(event.getPointerId(0));
                angle = 0.0f;
                justStarted = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                prevX2 = event.getX();
                prevY2 = event.getY();
                // getActionIndex picks the pointer that just went down, and its index is kept for
                // later move events.
                pointerIndex2 = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                // reset the rotation angle
                angle = 0.0f;
                justStarted = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is handled only when both indices are set and the event still has more
                // pointers than pointerIndex2. This keeps getX from being called with an
                // out-of-range index.
                if (pointerIndex1 != INVALID_POINTER_INDEX &&
                        pointerIndex2 != INVALID_POINTER_INDEX && event.getPointerCount() > pointerIndex2) {
                    float x1 = event.getX(pointerIndex1);
                    float y1 = event.getY(pointerIndex1);
                    float x2 = event.getX(pointerIndex2);
                    float y2 = event.getY(pointerIndex2);
                    if (justStarted) {
                        angle = 0f;
                        justStarted = false;
                    } else {
                        // The second pointer is passed as the first point, so the measured line
                        // runs from pointer 1 to pointer 2 both before and after the move.
                        angle = calculateAngle(prevX2, prevY2, prevX1, prevY1, x2, y2, x1, y1);
                    }
                    if (listener != null) {
                        listener.onRotation(this);
                    }
                    // Saves the current positions so the next move measures only the turn since
                    // this one.
                    prevX2 = x2;
                    prevY2 = y2;
                    prevX1 = x1;
                    prevY1 = y1;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any secondary pointer lifting clears the second index, which stops rotation
                // until another pointer goes down.
                pointerIndex2 = INVALID_POINTER_INDEX;
                break;
            case MotionEvent.ACTION_UP:
                // The last finger lifting clears the first index and ends the gesture.
                pointerIndex1 = INVALID_POINTER_INDEX;
                break;
        }
        // Returns true for every event, including action types the switch ignores.
        return true;
    }

    /**
     * No-op listener whose onRotation returns false; subclasses override only what they need.
     */
    public static class SimpleOnRotationGestureListener implements OnRotationGestureListener {

        public boolean onRotation(RotationGestureDetector rotationDetector) {
            return false;
        }
    }
}
