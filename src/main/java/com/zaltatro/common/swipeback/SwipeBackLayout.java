/*
 * A ViewDragHelper drives the content view rightward to close the activity. Touches reach the
 * helper two ways: through the normal intercept and touch path, which is allowed or refused once
 * per gesture at ACTION_DOWN, and through onEdgeSwipeEvent, which forces capture for as long as
 * the edge gesture lasts. DragCallback turns each position change into contentLeft, scrollPercent
 * and listener calls, and it finishes the activity once the content reaches its full width.
 * onLayout places the content at contentLeft, so a relayout in mid-drag keeps it where it is.
 * attachToActivity must run before any swipe, because every path needs contentView.
 */
package com.zaltatro.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer that lets a page be dragged off to the right to close it: attachToActivity moves the
 * window's content into it, a drag (from the tracked edge, or anywhere with setAllAreaCanScroll)
 * moves the content, and past the threshold or on a fling the activity finishes. Ignored views
 * and rects never start a swipe; the ISwipeStateListener can veto it. It is also the target of
 * EdgeSwipeDetector's edge gestures (IEdgeSwipeTarget).
 */
public class SwipeBackLayout extends FrameLayout implements IEdgeSwipeTarget {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    /**
     * A release with no horizontal speed closes the page only when scrollPercent is above this
     * value. For example, on 1080 px content, left 340 gives 340 / 1090 ≈ 0.31, which settles
     * off-screen.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    /**
     * Closing settles the content this many pixels past its width. The same number is added to the
     * scrollPercent divisor.
     */
    private static final int OVERSCROLL_DISTANCE = 10;
    /**
     * Only the alpha byte is scaled, by 1 - scrollPercent in drawChild; the RGB part is used as it
     * is.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    /** Told of the swipe's progress (0..1), start, drag state and finish. */
    public interface SwipeListenerEx {
        void onSwipeScroll(float percent);

        void onSwipeStart();

        void onSwipeStateChange(int newState, float percent);

        void onSwipeFinish(int distance);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListenerEx> listeners = new ArrayList<>();
    private final List<View> ignoredViews = new ArrayList<>();
    private final List<Rect> ignoreRects = new ArrayList<>();
    private final Rect tmpRect = new Rect();
    private Activity activity;
    private View contentView;
    private ISwipeStateListener swipeStateListener;
    private boolean enable = true;
    private boolean allAreaCanScroll = false;
    private boolean ignoreGesture = false;
    private boolean edgeSwiping = false;
    private int edgeFlag = EDGE_LEFT;
    private float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    private float scrollPercent;
    private int contentLeft;
    private boolean inLayout;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        // In onViewReleased, the helper reports a fling slower than 400 dp per second as zero
        // speed, so a slow release falls back to the threshold test.
        dragHelper.setMinVelocity(400 * density);
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
        setWillNotDraw(false);
    }

    /** Moves the activity's window content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's windowBackground is given to the moved content, so the content keeps that
        // background when it slides away from the decor.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // When there is no content, or this layout is already attached, nothing moves; activity is
        // still updated.
        if (decorChild == null || decorChild == this) {
            return;
        }
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // A view can have only one parent, so the content must leave the decor before addView, or
        // addView would throw.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Takes this layout out of the window. */
    public void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** Drops the activity, the listeners and the ignored views. */
    public void release() {
        listeners.clear();
        ignoredViews.clear();
        ignoreRects.clear();
        swipeStateListener = null;
        activity = null;
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlag = edgeFlags;
        // The flag is also kept in edgeFlag, because tryCaptureView asks the helper about the same
        // edges.
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** true: a drag may start anywhere on the page, not only at the tracked edge. */
    public void setAllAreaCanScroll(boolean allAreaCanScroll) {
        this.allAreaCanScroll = allAreaCanScroll;
    }

    public void setSwipeStateListener(ISwipeStateListener listener) {
        this.swipeStateListener = listener;
    }

    public void setScrollThreshold(float threshold) {
        // Only values strictly between 0 and 1 are accepted; 0, 1 or anything outside that range
        // keeps the current threshold.
        if (threshold > 0f && threshold < 1f) {
            this.scrollThreshold = threshold;
        }
    }

    public void addSwipeListener(SwipeListenerEx listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListenerEx listener) {
        listeners.remove(listener);
    }

    public void addIgnoredView(View v) {
        if (v != null && !ignoredViews.contains(v)) {
            ignoredViews.add(v);
        }
    }

    public void removeIgnoredView(View v) {
        ignoredViews.remove(v);
    }

    public void addIgnoreRect(Rect rect) {
        if (rect != null && !ignoreRects.contains(rect)) {
            ignoreRects.add(rect);
        }
    }

    public void removeIgnoreRect(Rect rect) {
        ignoreRects.remove(rect);
    }

    /** Slides the content off to the right; the activity finishes when it is out. */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        // The target lies past the width, so the settle passes left >= width, where
        // onViewPositionChanged finishes the activity. computeScroll advances each frame after
        // invalidate.
        dragHelper.smoothSlideViewTo(contentView, contentView.getWidth() + OVERSCROLL_DISTANCE, 0);
        invalidate();
    }

    private boolean swipeAllowed() {
        // The state listener is asked on every call, not cached. onTouchEvent calls this again for
        // each event, so a veto can also stop a drag already under way.
        return enable && contentView != null && (swipeStateListener == null || swipeStateListener.canSwipe());
    }

    private boolean isIgnored(float rawX, float rawY) {
        int x = (int) rawX, y = (int) rawY;
        for (View v : ignoredViews) {
            // A view blocks a touch only while it is shown and partly visible; its visible rect is
            // tested against the raw touch point.
            if (v.isShown() && v.getGlobalVisibleRect(tmpRect) && tmpRect.contains(x, y)) {
                return true;
            }
        }
        // Rects are used as given, compared with the same raw coordinates.
        for (Rect r : ignoreRects) {
            if (r.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The decision is made once at ACTION_DOWN and held for every later event of the
            // gesture, so a touch that starts on an ignored view can never become a swipe.
            ignoreGesture = !swipeAllowed() || isIgnored(ev.getRawX(), ev.getRawY());
        }
        if (ignoreGesture) {
            return false;
        }
        // An exception from the helper is swallowed, and the event is left to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // swipeAllowed is checked again on each event, so disabling the gesture or a listener veto
        // refuses further events of a drag in progress.
        if (ignoreGesture || !swipeAllowed()) {
            return false;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** A gesture EdgeSwipeDetector claimed at the screen edge; every event of it comes here. */
    @Override
    public boolean onEdgeSwipeEvent(MotionEvent ev, boolean edge) {
        if (!swipeAllowed()) {
            return false;
        }
        // While edgeSwiping is set, tryCaptureView captures the content wherever the touch is,
        // without the helper's own edge test.
        edgeSwiping = edge;
        try {
            dragHelper.processTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The flag is cleared at the end of the gesture, so a later ordinary touch must pass
            // the edge test again.
            edgeSwiping = false;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // inLayout stops requestLayout calls made while the content is being laid out from
        // starting another layout pass.
        inLayout = true;
        if (contentView != null) {
            // Only contentView is laid out, and it goes at contentLeft, not 0, so a layout pass
            // during or after a drag does not snap it back. Any other child keeps its last
            // position.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only on the strip left of the content, and only while the content is
        // shifted and a drag or settle is running.
        if (child == contentView && contentLeft > 0 && dragHelper.getViewDragState() != STATE_IDLE) {
            // For example, at scrollPercent 0.5 the alpha is 153 * 0.5 = 76 after truncation. That
            // value is then shifted back to the top byte over the scrim's RGB.
            int alpha = (int) (((DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24) * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // Each frame advances a settle started by onViewReleased or scrollToFinishActivity; true
        // means more frames are needed.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView || !swipeAllowed()) {
                return false;
            }
            // Capture needs an edge gesture from EdgeSwipeDetector, whole-area mode, or a touch on
            // the tracked edge as the helper reports it. onSwipeStart fires only when capture
            // happens.
            boolean capture = edgeSwiping || allAreaCanScroll || dragHelper.isEdgeTouched(edgeFlag, pointerId);
            if (capture) {
                // Listeners are iterated over a copy, so one of them may add or remove listeners
                // from inside its callback.
                for (SwipeListenerEx l : new ArrayList<>(listeners)) {
                    l.onSwipeStart();
                }
            }
            return capture;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any non-zero range lets the helper treat the content as horizontally draggable; the
            // real limits come from clampViewPositionHorizontal.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // A hand drag stays between 0 and the content width. For example, with width 1080,
            // left -20 becomes 0 and left 1200 becomes 1080; settles do not pass through this
            // clamp.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int width = contentView.getWidth();
            // The divisor is width + 10, so even a full-width drag gives just under 1. For
            // example, with width 1080, left 540 gives 540 / 1090 ≈ 0.495.
            scrollPercent = width > 0 ? Math.abs((float) left / (width + OVERSCROLL_DISTANCE)) : 0f;
            contentLeft = left;
            invalidate();
            for (SwipeListenerEx l : new ArrayList<>(listeners)) {
                l.onSwipeScroll(scrollPercent);
            }
            // Reaching full width, by the drag clamp or by a settle to width + 10, ends the
            // activity. isFinishing keeps later position changes from calling onSwipeFinish and
            // finish again, and the (0, 0) transition drops the close animation because the
            // content has already slid away.
            if (left >= width && width > 0 && activity != null && !activity.isFinishing()) {
                for (SwipeListenerEx l : new ArrayList<>(listeners)) {
                    l.onSwipeFinish(left);
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // A rightward fling always closes, and any leftward fling returns the content to 0. At
            // zero speed the threshold decides: with threshold 0.3 and scrollPercent 0.4, the
            // target is width + 10.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold) ? width + OVERSCROLL_DISTANCE : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Listeners get the new state with the last scrollPercent. For example, after the
            // content settles back at left 0 they get STATE_IDLE and 0.
            for (SwipeListenerEx l : new ArrayList<>(listeners)) {
                l.onSwipeStateChange(state, scrollPercent);
            }
        }
    }
}
