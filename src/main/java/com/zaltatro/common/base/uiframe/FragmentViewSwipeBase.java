/*
 * Splits each gesture between two handlers. onInterceptTouchEvent watches moves that land over
 * child views and takes the stream once a rightward drag passes the slop. onTouchEvent handles a
 * gesture no child consumed, moves the page and reports offsets to the page beneath. Both share
 * the down coordinates and the dragging flag, and startDrag is the only way into a drag. settle
 * ends the gesture using the velocity onTouchEvent collected.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * Page container closed by a swipe to the right (swipe back). While the top page is dragged, it
 * follows the finger and the page under it follows by onSwipeOffset; on release past a third of
 * the width, or on a fling to the right, it slides off and the page under it is selected
 * (PairAnimatorListener); otherwise it springs back.
 */
public abstract class FragmentViewSwipeBase extends FragmentViewBase {

    private final int touchSlop;
    /**
     * In pixels per second, the same units computeCurrentVelocity(1000) gives in onTouchEvent.
     */
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    /**
     * Screen x of the down event; the offset is measured against it because translation shifts the
     * view's own coordinates.
     */
    private float downRawX;
    private boolean dragging;
    /**
     * Stays set for the rest of a gesture that began in an ignored view or turned vertical or
     * leftward; the next intercepted down clears it.
     */
    private boolean unableToDrag;
    /**
     * Obtained on the first handled event and recycled on up or cancel, so each gesture starts
     * with fresh samples.
     */
    private VelocityTracker velocityTracker;

    public FragmentViewSwipeBase(@NonNull Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** The page under this one in the stack, which a swipe back shows. */
    protected FragmentViewBase getPreviousContainer() {
        FragmentStackView stack = getStackView();
        if (stack == null) {
            return null;
        }
        int index = stack.indexOfChild(this);
        // Children are ordered bottom first: with this page at index 2, the page under it is at
        // index 1. Index 0, or -1 when this page is not a child, gives null, so canSwipe refuses.
        return index > 0 ? stack.getContainerAt(index - 1) : null;
    }

    private boolean canSwipe() {
        // Rechecked on every event; excluding STATE_SETTLING keeps a spring-back in progress from
        // being grabbed.
        return isTop && slidingEnabled && isSwipeable() && state != STATE_SETTLING && getPreviousContainer() != null;
    }

    private boolean inIgnoredView(float x, float y) {
        if (ignoredViews == null) {
            return false;
        }
        Rect rect = new Rect();
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationOnScreen(mine);
        for (View view : ignoredViews) {
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(theirs);
            // Moves the view's screen rectangle into this page's coordinates. With this page at
            // (0,100) and a 50x40 view at (20,300), the rectangle is (20,200)-(70,240), which
            // contains a touch at (30,210).
            rect.set(theirs[0] - mine[0], theirs[1] - mine[1],
                    theirs[0] - mine[0] + view.getWidth(), theirs[1] - mine[1] + view.getHeight());
            if (rect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawX = ev.getRawX();
                dragging = false;
                unableToDrag = inIgnoredView(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !unableToDrag) {
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    // dx is signed, so only rightward moves qualify. With slop 24, dx 30 and dy 10
                    // start a drag, while dx 30 and dy 40 do not.
                    if (dx > touchSlop && dx > dy) {
                        startDrag();
                    } else if (dy > touchSlop || -dx > touchSlop) {
                        unableToDrag = true;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the stream from the children, which then receive a cancel.
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setState(STATE_DRAGGING, true);
        FragmentViewBase previous = getPreviousContainer();
        if (previous != null) {
            previous.runShowAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !canSwipe()) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getRawX() - downRawX > touchSlop) {
                        startDrag();
                    } else {
                        return true;
                    }
                }
                // The page is moved by translation, so the touch x is read on screen.
                float offset = Math.max(0f, ev.getRawX() - downRawX);
                setTranslationX(offset);
                FragmentViewBase previous = getPreviousContainer();
                if (previous != null) {
                    // The page beneath trails at a third of the distance. With width 1080, offset
                    // 540 gives -180, offset 0 gives -360 and a full offset gives 0.
                    previous.onSwipeOffset(getWidth(), (int) ((offset - getWidth()) / 3), getBundle());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getXVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** Closes the page when it was pulled far or flung to the right, else puts it back. */
    private void settle(float velocityX) {
        final FragmentViewBase previous = getPreviousContainer();
        // With width 1080, the page closes past 360 pixels or on a rightward fling faster than
        // minFlingVelocity. A leftward fling has negative velocity and never closes it.
        boolean close = velocityX > minFlingVelocity || getTranslationX() > getWidth() / 3f;
        if (close && previous != null) {
            if (scrollListener != null) {
                scrollListener.onSlideHideStart(this);
            }
            animateOut(previous);
            previous.animate().translationX(0).setDuration(DEFAULT_DURATION);
        } else {
            // Settling makes canSwipe refuse new drags until the spring-back ends.
            setState(STATE_SETTLING, true);
            animate().translationX(0).setDuration(DEFAULT_DURATION).setListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    setState(STATE_IDLE, true);
                    if (previous != null) {
                        previous.setTranslationX(0);
                        // The page beneath was shown only for the drag, so it is hidden again
                        // unless the background is kept.
                        if (!isBackgroundKept()) {
                            previous.hideAnimation();
                        }
                    }
                    if (scrollListener != null) {
                        scrollListener.onSlideBackFinished(FragmentViewSwipeBase.this);
                    }
                }
            });
        }
    }
}
