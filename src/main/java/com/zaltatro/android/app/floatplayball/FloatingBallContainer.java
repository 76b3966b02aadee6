/*
 * The frame tracks a touch along two paths that share the same state. onInterceptTouchEvent
 * watches gestures that begin on a child and takes them over once they pass the slop. onTouchEvent
 * handles gestures that land on the frame itself, and gestures taken over from a child. Both reset
 * the down point on ACTION_DOWN and go through startDrag, so dragging and the last position mean
 * the same thing on either path. Positions are raw screen coordinates, so moving the frame during
 * a drag does not shift the reference point.
 */
package com.zaltatro.android.app.floatplayball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The floating play ball's frame. A touch that moves past the touch slop becomes a drag: the
 * listener hears the drag start, each move as the offset since the last event, and the end. A
 * touch that does not move stays a click of the frame or its children.
 */
public class FloatingBallContainer extends FrameLayout {

    public interface OnFloatingListener {
        void onFloatingMove(int offsetX, int offsetY);

        void onDragStart();

        void onDragEnd();
    }

    /**
     * Slop in pixels, scaled for the screen density; a finger must pass it on either axis before a
     * drag starts.
     */
    private final int touchSlop;
    private OnFloatingListener listener;
    /**
     * The down point is used only for the slop test; lastX and lastY hold the previous event's
     * position and feed the move offsets.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * True from startDrag until ACTION_UP or ACTION_CANCEL; while true, the intercept method
     * returns true and keeps the gesture away from children.
     */
    private boolean dragging;

    public FloatingBallContainer(Context context) {
        this(context, null);
    }

    public FloatingBallContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingBallContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFloatingListener(OnFloatingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The test is per axis and strict: with a slop of 16, a 17 px move in x alone
                // starts a drag, and a 16 px move in both axes does not.
                if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop)) {
                    startDrag(event);
                }
                break;
            default:
                break;
        }
        // Once this returns true, Android sends the child ACTION_CANCEL and routes the rest of the
        // gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                // super gives the frame its own press and click handling; returning true keeps the
                // rest of the gesture coming here.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getRawX() - downX) <= touchSlop && Math.abs(event.getRawY() - downY) <= touchSlop) {
                        // Still within the slop, so the event goes to the normal press and click
                        // handling.
                        return super.onTouchEvent(event);
                    }
                    startDrag(event);
                }
                // startDrag has just set lastX to this event's position, so the first move reports
                // 0,0; later offsets are the change since the previous event, truncated to int.
                int offsetX = (int) (event.getRawX() - lastX);
                int offsetY = (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (listener != null) {
                    listener.onFloatingMove(offsetX, offsetY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onDragEnd();
                    }
                    // Consuming the release keeps super from turning the end of a drag into a
                    // click.
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Clears the pressed look that ACTION_DOWN set, so a drag never shows as a press.
        setPressed(false);
        if (listener != null) {
            listener.onDragStart();
        }
    }
}
