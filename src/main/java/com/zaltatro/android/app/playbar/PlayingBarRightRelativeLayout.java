/*
 * Turns touches on a relative layout into either a click or a horizontal content drag, reported
 * through OnContentMoveListener. A down event records the start point and time. Move events past a
 * 20dp horizontal threshold cancel the click and, when enableDrag is set, report x movement. An up
 * event performs a click if the gesture was short and still; otherwise it ends the move. Callbacks
 * pass through proxyMoveListener, which drops moves with no horizontal change and zeroes the top
 * values. setMyEnable(false) hands events to the default RelativeLayout handling instead.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class PlayingBarRightRelativeLayout extends RelativeLayout {

    /**
     * Filled from the children present when initViews runs in the constructor.
     */
    private ArrayList<View> childViews = new ArrayList<View>();
    boolean isUnableToDrag = true;
    private boolean isDragging;
    /**
     * Id of the pointer being tracked, or INVALID_POINTER when no pointer is tracked.
     */
    protected int activePointerId = INVALID_POINTER;
    protected static final int INVALID_POINTER = -1;
    /**
     * lastX is the x from which the next reported move is measured. It advances only when a move
     * passes the drag threshold or the tracked pointer changes.
     */
    private float lastX, lastY;
    /**
     * Position of the down event, used both by the click test and by the drag threshold.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Time of the latest down event; the up event measures the click interval from it in
     * milliseconds.
     */
    private long downTime = System.currentTimeMillis();
    /**
     * True from the down event until the first move past the drag threshold.
     */
    private boolean maybeClick = false;
    private boolean enableDrag = false;
    private boolean myEnable = true;
    /**
     * Set on each down event, so that the first move past the threshold shifts lastX exactly once.
     */
    private boolean needsSlopCorrection = false;
    // set once the current gesture has moved the content; the up event then ends the move.
    private boolean hasDragged;
    private OnContentMoveListener contentMoveListener = null;
    /**
     * Wraps contentMoveListener so that callers need no null check, and filters the move reports.
     */
    private OnContentMoveListener proxyMoveListener = new OnContentMoveListener() {

        @Override
        public void onContentMoveStart() {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 64712273212938L).isSupported) {
                if (contentMoveListener != null) {
                    contentMoveListener.onContentMoveStart();
                }
            }
        }

        @Override
        public void onContentMoveEnd() {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 64720863147532L).isSupported) {
                if (contentMoveListener != null) {
                    contentMoveListener.onContentMoveEnd();
                }
            }
        }

        @Override
        public void onContentMoved(int oldLeft, int oldTop, int newLeft, int newTop) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(oldLeft, oldTop, newLeft, newTop, this,
                    64716568180235L).isSupported) {
                // Drops moves with no horizontal change, such as the first report after slop
                // correction.
                if (oldLeft == newLeft) {
                    return;
                }
                if (contentMoveListener != null) {
                    // Only horizontal positions are passed on; the top values are always 0.
                    contentMoveListener.onContentMoved(oldLeft, 0, newLeft, 0);
                }
            }
        }
    };

    public PlayingBarRightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayingBarRightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Sets isDragging once the tracked pointer has moved more than half the touch slop
     * horizontally from lastX, and more horizontally than vertically.
     */
    private void detectDragStart(MotionEvent ev) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(ev, this,
                64046553271823L).isSupported) {

            final int pointerId = activePointerId;
            final int pointerIndex = getPointerIndex(ev, pointerId);
            if (pointerId == INVALID_POINTER) {
                return;
            }

            final float x = MotionEventCompat.getX(ev, pointerIndex);
            final float xDiff = Math.abs(x - lastX);
            final float y = MotionEventCompat.getY(ev, pointerIndex);
            final float yDiff = Math.abs(y - lastY);

            // touchSlop / 2 is integer division. A slop of 16 gives 8, so xDiff 9 with yDiff 4
            // starts dragging, but xDiff 9 with yDiff 12 does not.
            if (xDiff > touchSlop / 2 && xDiff > yDiff) {
                startDragging();
            }
        }
    }

    private void resetTouch() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this,
                64037963337229L).isSupported) {

            isDragging = false;
            activePointerId = INVALID_POINTER;
        }
    }

    /**
     * @return index of the pointer with the given id or INVALID_POINTER if the
     *         pointer has gone up.
     */
    private int getPointerIndex(MotionEvent ev, int activePointerId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(ev, activePointerId, this, 64050848239624L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // An index of -1 means the pointer is gone, so tracking is dropped. For this reason the
        // callers in onTouchEvent re-read activePointerId after this call.
        int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index == -1) {
            this.activePointerId = INVALID_POINTER;
        }
        return index;
    }

    private void initViews() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Uses the paging touch slop, scaled for the screen density.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        // Runs in the constructor, so only children already attached at that moment are recorded.
        final int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            childViews.add(getChildAt(i));
        }
    }

    /**
     * Counts the gesture as a click when the interval is at most 300 and the tracked pointer lies
     * within 10 pixels of the down point on each axis.
     */
    private boolean isClickGesture(MotionEvent event, long timeInterval) {
        // XXX: sword proxy for boolean type
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(event, timeInterval, this,
                    64085207978504L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        final int pointerId = activePointerId;
        final int pointerIndex = getPointerIndex(event, pointerId);
        if (pointerId == INVALID_POINTER) {
            return false;
        }
        final float x = MotionEventCompat.getX(event, pointerIndex);
        final float moveX = Math.abs(x - downX);
        final float y = MotionEventCompat.getY(event, pointerIndex);
        final float moveY = Math.abs(y - downY);

        // Example: an up after 250 ms with moves of 6 and 9 pixels is a click. After 350 ms, or
        // with an 11-pixel move on either axis, it is not.
        if (Math.abs(timeInterval) > 300) {
            return false;
        } else if ((moveX > 10) || (moveY > 10)) {
            return false;
        }

        return true;
    }

    private boolean isDragBeyondSlop(MotionEvent ev) {
        // XXX: sword proxy for boolean type
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxy1Arg(ev, this, 64080913010703L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        final int pointerId = activePointerId;
        final int pointerIndex = getPointerIndex(ev, pointerId);
        if (pointerId == INVALID_POINTER) {
            return false;
        }

        final float x = MotionEventCompat.getX(ev, pointerIndex);
        // Measured from the down point, not from lastX, so the threshold applies to the whole
        // gesture.
        final float rawDiffX = x - downX;
        // drag threshold of 20dp from the down position
        if (Math.abs(rawDiffX) > SystemUtils.dpToPx(getContext(), 20)) {
            // first time past the threshold in this gesture: shift lastX by the distance moved so far.
            if (needsSlopCorrection) {
                // Example: with downX 100, lastX still 100 and a threshold of 50 px, a move to x
                // 160 sets lastX to 160. The first report then has equal old and new values and is
                // dropped, so the content does not jump by the distance covered before the
                // threshold.
                lastX += rawDiffX;
                needsSlopCorrection = false;
            }
            return true;
        }

        return false;
    }

    /**
     * Handle a pointer up. We need to check if the pointer id is the same as
     * {@link #activePointerId}. If it is, then we need to check the pointerIndex 
     * connected to the pointer up action. We need to check pointerIndex and choose to 
     * use 0 or 1 as our record index.
     */
    private void handlePointerUp(MotionEvent ev) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(ev, this,
                64055143206921L).isSupported) {
            // When the lifted pointer is the tracked one, tracking moves to index 1 if index 0
            // lifted, and to index 0 otherwise. For example, lifting index 2 of three pointers
            // moves tracking to index 0.
            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
            final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
            // handle only the active pointer up action.
            if (pointerId == activePointerId) {
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                // lastX takes the new pointer's x, so the next move is measured from where that
                // finger is.
                lastX = MotionEventCompat.getX(ev, newPointerIndex);
                activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            }
        }
    }

    private void startDragging() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this,
                64042258304526L).isSupported) {
            isDragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // XXX: sword proxy for boolean type
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 64068028108812L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (!myEnable) {
            // Returns the superclass result without updating any of the tracking state below.
            return super.onTouchEvent(ev);
        }

        // Masking removes the pointer index bits, so the pointer down and pointer up cases can
        // match.
        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downTime = System.currentTimeMillis();
                maybeClick = true;
                activePointerId = MotionEventCompat.getPointerId(ev,
                        MotionEventCompat.getActionIndex(ev));
                lastX = downX = ev.getX();
                downY = ev.getY();
                hasDragged = false;
                // set slop correction pending. it'll be done once the drag
                // passes the threshold.
                needsSlopCorrection = true;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Only sets isDragging; whether a move is reported depends on isDragBeyondSlop
                // below.
                detectDragStart(ev);
                final int pointerIndex = getPointerIndex(ev, activePointerId);
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final float x = MotionEventCompat.getX(ev, pointerIndex);
                if (isDragBeyondSlop(ev)) {
                    // clear maybe click.
                    maybeClick = false;

                    if (enableDrag) {
                        // Start is sent again on each move past the threshold, not only on the
                        // first.
                        proxyMoveListener.onContentMoveStart();
                        proxyMoveListener.onContentMoved((int) lastX, 0, (int) x, 0);
                    }
                    // lastX then follows the finger, so each report covers only the change since
                    // the previous one.
                    lastX = x;
                    hasDragged = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                long now = System.currentTimeMillis();
                // The click test runs only while no move has passed the drag threshold.
                if (maybeClick && isClickGesture(ev, now - downTime)) {
                    performClick();
                } else {
                    final int pointerIndex = getPointerIndex(ev, activePointerId);
                    if (activePointerId == INVALID_POINTER) {
                        break;
                    }
                    // An up that is neither a click nor the end of a drag reports nothing.
                    if (hasDragged) {
                        final float x = MotionEventCompat.getX(ev, pointerIndex);
                        if (enableDrag) {
                            proxyMoveListener.onContentMoveEnd();
                        }
                        lastX = x;
                        activePointerId = INVALID_POINTER;
                        resetTouch();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancel ends the move whenever enableDrag is set, even if nothing was dragged.
                activePointerId = INVALID_POINTER;
                if (enableDrag) {
                    proxyMoveListener.onContentMoveEnd();
                }
                resetTouch();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // The new finger becomes the tracked pointer. lastX jumps to it so that its first
                // move is not reported as a jump from the old finger.
                lastX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                if (enableDrag) {
                    proxyMoveListener.onContentMoveStart();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // handlePointerUp switches tracking only if the tracked pointer lifted.
                handlePointerUp(ev);
                final int pointerIndex = getPointerIndex(ev, activePointerId);
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                // Reports the end whatever the value of enableDrag.
                proxyMoveListener.onContentMoveEnd();
                lastX = x;
                break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture, including moves and
        // the up event.
        return true;
    }

    public void setEnableDrag(boolean enableDrag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(enableDrag, this,
                64072323076109L).isSupported) {
            // Only controls whether moves are reported; click detection works either way.
            this.enableDrag = enableDrag;
        }
    }

    public void setIsUnableToDrag(boolean isUnableToDrag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(isUnableToDrag, this,
                64033668369932L).isSupported) {
            this.isUnableToDrag = isUnableToDrag;
        }
    }

    public void setMyEnable(boolean myEnable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(myEnable, this,
                64063733141515L).isSupported) {
            // When false, onTouchEvent defers to RelativeLayout and skips all tracking.
            this.myEnable = myEnable;
        }
    }

    public void setOnContentMoveListener(OnContentMoveListener listener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(listener, this,
                64076618043406L).isSupported) {
            this.contentMoveListener = listener;
        }
    }

    /**
     * Receives horizontal content moves as x positions relative to this view.
     */
    public interface OnContentMoveListener {

        public void onContentMoveStart();

        public void onContentMoveEnd();

        public void onContentMoved(int oldLeft, int oldTop, int newLeft,
                int newTop);
    }
}
