/*
 * Hosts a single LithoView inside a horizontal scroller and gives it the fixed content width and
 * height passed to bind. bind attaches the component tree, stores the scroll state and listeners,
 * and registers a one-shot pre-draw listener that either restores the saved scroll offset or
 * records the starting one. unbind undoes this so the view can be reused. Draw, fling, scroll and
 * touch callbacks each let the framework act first and then forward to an optional
 * ScrollStateDetector. onScrollChanged also keeps the shared ScrollPosition's x in step with the
 * current offset.
 */
package com.facebook.litho.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.facebook.litho.ComponentTree;
import com.facebook.litho.HasLithoViewChildren;
import com.facebook.litho.LithoView;
import com.facebook.yoga.YogaDirection;

import java.util.List;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class LithoHorizontalScrollView extends HorizontalScrollView implements HasLithoViewChildren {

    static {
        SdkLoadIndicator_111.trigger();
    }


    /**
     * The only child. obtainLithoViewChildren reports it, and onMeasure sizes it to width by
     * height.
     */
    private final LithoView lithoView;

    /**
     * Content size is set by bind and reset to 0 by unbind. It is used as EXACTLY specs for the
     * inner LithoView, so the content can be wider than the scroller.
     */
    private int width;

    private int height;

    /**
     * When true, every scroll change asks the inner LithoView to recompute its visible bounds.
     */
    private boolean notifyVisibleBounds;

    @Nullable
    private LithoHorizontalScrollView.OnScrollChangeListener scrollChangeListener;

    @Nullable
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    @Nullable
    private ScrollStateDetector scrollDispatcher;

    /**
     * Shared with the caller; an x of -1 means no offset has been saved yet. It is rewritten on
     * every scroll so that a later bind can restore it.
     */
    @Nullable
    private HorizontalScrollSpec.ScrollPosition scrollPosition;

    LithoHorizontalScrollView(Context context) {
        super(context);
        this.lithoView = new LithoView(context);
        this.addView(lithoView);
    }

    @Override
    public void obtainLithoViewChildren(List<LithoView> lithoViews) {
        lithoViews.add(lithoView);
    }

    /**
     * Meant to be paired with unbind, which removes the pre-draw listener registered here and
     * clears the fields set here.
     */
    void bind(
            ComponentTree componentTree,
            HorizontalScrollSpec.ScrollPosition scrollPosition,
            @Nullable LithoHorizontalScrollView.OnScrollChangeListener onScrollChangeListener,
            ScrollStateListener scrollStateListener,
            int width,
            int height,
            boolean notifyVisibleBounds,
            YogaDirection layoutDirection) {
        lithoView.setComponentTree(componentTree);
        this.notifyVisibleBounds = notifyVisibleBounds;
        this.scrollPosition = scrollPosition;
        this.scrollChangeListener = onScrollChangeListener;
        this.width = width;
        this.height = height;

        if (scrollStateListener != null) {
            // The detector is created once and kept across binds; only its listener is swapped.
            if (scrollDispatcher == null) {
                scrollDispatcher = new ScrollStateDetector(this);
            }
            scrollDispatcher.setListener(scrollStateListener);
        }

        // Restores the saved scroll offset, or records the initial one (scrolled to the end for RTL).
        final ViewTreeObserver.OnPreDrawListener onPreDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first, so the offset is applied on the first frame after
                        // bind only, not on every draw.
                        LithoHorizontalScrollView.this
                                .getViewTreeObserver()
                                .removeOnPreDrawListener(this);

                        // Example: a fresh position (x == -1) under RTL scrolls fully right so the
                        // content starts at its trailing edge, then saves that offset. Under LTR,
                        // the current scroll is simply recorded.
                        if (scrollPosition.x == -1) {
                            if (layoutDirection == YogaDirection.RTL) {
                                LithoHorizontalScrollView.this.fullScroll(View.FOCUS_RIGHT);
                            }
                            scrollPosition.x = LithoHorizontalScrollView.this.getScrollX();
                        } else {
                            // Runs just before drawing, after layout, so the child's measured
                            // width is in place when the saved offset is applied.
                            LithoHorizontalScrollView.this.setScrollX(scrollPosition.x);
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                };
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        this.preDrawListener = onPreDrawListener;
    }

    void unbind() {
        lithoView.unmountAllItems();
        lithoView.setComponentTree(null);
        width = 0;
        height = 0;
        scrollPosition = null;
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        preDrawListener = null;
        scrollChangeListener = null;

        u_2.a(this, HorizontalScrollView.class);

        // Runs after scrollPosition and scrollChangeListener are nulled. The onScrollChanged that
        // this reset triggers therefore neither writes 0 into the caller's saved position nor
        // notifies the old listener.
        setScrollX(0);

        // The detector survives for the next bind; only its listener is cleared.
        if (scrollDispatcher != null) {
            scrollDispatcher.setListener(null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (scrollDispatcher != null) {
            scrollDispatcher.onDraw();
        }
    }

    @Override
    public void fling(int velocity) {
        super.fling(velocity);
        if (scrollDispatcher != null) {
            scrollDispatcher.fling();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child gets exactly width by height whatever the incoming specs are. For example,
        // bind width 1200 in a 400-pixel-wide scroller with no padding leaves 800 pixels of
        // horizontal scroll range.
        lithoView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The scroller itself takes the sizes from the parent's specs, ignoring their modes.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged2(this, x, y, oldX, oldY);
        }
        if (notifyVisibleBounds) {
            lithoView.notifyVisibleBoundsChanged();
        }

        // Null between unbind and the next bind, so scrolls in that window are not recorded.
        if (scrollPosition != null) {
            scrollPosition.x = getScrollX();
        }

        if (scrollDispatcher != null) {
            scrollDispatcher.onScrollChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass result is returned unchanged; the detector only observes the event.
        final boolean rv = super.onTouchEvent(ev);
        if (scrollDispatcher != null) {
            scrollDispatcher.onTouchEvent(ev);
        }
        return rv;
    }

    /**
     * Receives the scroll view together with its new and old offsets on each scroll change.
     */
    @SdkMark(code = 111)
    public interface OnScrollChangeListener {
        void onScrollChanged2(
                LithoHorizontalScrollView horizontalScrollView, int x, int y, int oldX, int oldY);
    }
}
