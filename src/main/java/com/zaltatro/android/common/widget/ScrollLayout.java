/*
 * A horizontal pager that lays its children side by side, each measured to the layout's own size,
 * and scrolls so that one child fills the view at a time. Touch moves drag the content with
 * scrollBy. On release, the finger's velocity picks the previous, next or nearest screen, and
 * snapToScreen starts a Scroller animation that computeScroll advances frame by frame.
 * currentScreen is the shared state: snaps, setToScreen and onMeasure all keep the scroll offset
 * at currentScreen times the width. A change of screen made with smooth scrolling is announced
 * through BroadcastUtils.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;

/**
 *手势滑动的layout
 *
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Static, so every instance shares it; setting it false makes only the next snapToScreen jump
     * in 1 ms and skip the broadcast, because snapToScreen sets it back to true on every call.
     */
    public static boolean smoothScroll = true;
    private int currentScreen;
    private int defaultScreen = 0;
    private float lastMotionX;
    private float lastMotionY;
    private int maximumVelocity;
    private Scroller scroller;
    private int touchSlop;
    private int touchState = 0;
    private boolean touchable = true;
    private VelocityTracker velocityTracker;

    public ScrollLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScrollLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.scroller = new Scroller(context);
        this.currentScreen = this.defaultScreen;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.maximumVelocity = ViewConfiguration.getMaximumFlingVelocity();
    }

    private boolean shouldInterceptTouch(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Finds the nearest screen by rounding scrollX over the width: with width 1080, scrollX 1700
     * gives (1700 + 540) / 1080 = 2, while scrollX 1500 gives 1.
     */
    public void snapToDestination() {
        int measuredWidth = getWidth();
        snapToScreen((getScrollX() + (measuredWidth / 2)) / measuredWidth);
    }

    public void snapToScreen(int i) {
        // Clamps to the valid range; with no children, min gives -1 and max lifts it to 0.
        int max = Math.max(0, Math.min(i, getChildCount() - 1));
        int i2 = max != this.currentScreen ? 1 : 0;
        if (getScrollX() != getWidth() * max) {
            int dx = (getWidth() * max) - getScrollX();
            boolean z = dx < 0;
            // The duration is two milliseconds per pixel, so a full 1080-pixel page takes 2160 ms;
            // a negative dx moves back toward a lower screen and is reported as scrollLeft.
            this.scroller.startScroll(getScrollX(), 0, dx, 0, smoothScroll ? Math.abs(dx) * 2 : 1);
            // Set when the animation starts, so getCurScreen already reports the target while the
            // content is still moving.
            this.currentScreen = max;
            invalidate();
            if (i2 != 0 && smoothScroll) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.scroll.complete").putExtra("scrollLeft", z));
            }
        }
        smoothScroll = true;
    }

    /**
     * The framework calls this while drawing; each call jumps to the Scroller's current position
     * and schedules another frame until computeScrollOffset reports the animation finished.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return this.currentScreen;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // shouldInterceptTouch returns true, so interception is left to ViewGroup's default
        // behaviour.
        if (shouldInterceptTouch(motionEvent)) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        if (action == 2 && this.touchState != 0) {
            return true;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action) {
            case 0:
                this.lastMotionX = x;
                this.lastMotionY = y;
                this.touchState = !this.scroller.isFinished() ? 1 : 0;
                break;
            case 1:
            case 3:
                this.touchState = 0;
                break;
            case 2:
                int abs = (int) Math.abs(this.lastMotionX - x);
                int abs2 = (int) Math.abs(this.lastMotionY - y);
                if (abs > this.touchSlop * 3 && abs > abs2) {
                    this.touchState = 1;
                    break;
                }
                break;
        }
        return this.touchState != 0;
    }

    /**
     * Places the visible children left to right at their measured widths, starting from x 0; GONE
     * children (visibility 8) take no space.
     */
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int i5 = 0;
        int childCount = getChildCount();
        int i6 = 0;
        while (i5 < childCount) {
            View childAt = getChildAt(i5);
            if (childAt.getVisibility() != 8) {
                int measuredWidth = childAt.getMeasuredWidth() + i6;
                childAt.layout(i6, 0, measuredWidth, childAt.getMeasuredHeight());
                i5++;
                i6 = measuredWidth;
            } else {
                i5++;
            }
        }
    }

    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int size = MeasureSpec.getSize(i);
        // 1073741824 is MeasureSpec.EXACTLY, so both the width and the height must come in as
        // fixed sizes.
        if (MeasureSpec.getMode(i) != 1073741824) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        } else if (MeasureSpec.getMode(i2) != 1073741824) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        } else {
            int childCount = getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                // Every child gets the layout's own specs, so each page is exactly as large as the
                // layout.
                getChildAt(i3).measure(i, i2);
            }
            // Keeps the current page aligned after a size change, with no animation.
            scrollTo(this.currentScreen * size, 0);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.touchable) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        switch (action) {
            case 0:
                // A touch down stops any running snap, so the finger takes over from the current
                // offset.
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.lastMotionX = x;
                break;
            case 1:
                VelocityTracker velocityTracker2 = this.velocityTracker;
                // Velocity is in pixels per second, capped at the system fling maximum. A
                // rightward fling above 600 goes back one screen, and a leftward fling below -600
                // goes forward. Slower releases, and flings past either end, snap to the nearest
                // screen: for example, velocity 800 on screen 0 falls through to
                // snapToDestination.
                velocityTracker2.computeCurrentVelocity(1000, this.maximumVelocity);
                int xVelocity = (int) velocityTracker2.getXVelocity();
                if (xVelocity > 600 && this.currentScreen > 0) {
                    snapToScreen(this.currentScreen - 1);
                } else if (xVelocity >= -600 || this.currentScreen >= getChildCount() - 1) {
                    snapToDestination();
                } else {
                    snapToScreen(this.currentScreen + 1);
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.touchState = 0;
                break;
            case 2:
                // The content follows the finger: a 30-pixel move to the left raises scrollX by
                // 30, and the snap on release settles it onto a whole page.
                scrollBy((int) (this.lastMotionX - x), 0);
                this.lastMotionX = x;
                break;
            case 3:
                this.touchState = 0;
                break;
        }
        return false;
    }

    /**
     * Jumps straight to a clamped screen, with no animation and no broadcast.
     */
    public void setToScreen(int i) {
        this.currentScreen = Math.max(0, Math.min(i, getChildCount() - 1));
        scrollTo(this.currentScreen * getWidth(), 0);
    }

    /**
     * When this is false, onTouchEvent returns at once, so no dragging or snapping happens.
     */
    public void setTouchAble(boolean z) {
        this.touchable = z;
    }
}
