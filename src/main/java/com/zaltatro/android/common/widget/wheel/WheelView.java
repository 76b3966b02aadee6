/*
 * Draws a vertical wheel by binding one reused adapter view to each visible row and painting it at
 * that row's position. A drag reaches doScroll directly through the GestureDetector. A fling runs
 * a Scroller whose per-frame deltas scrollStep feeds to doScroll. When either ends, justify snaps
 * to a row. doScroll turns whole rows of scrollingOffset into changes of currentItem through
 * setCurrentItem, which tells the changing listeners. startScrolling and justify bracket each
 * scroll for the scrolling listeners.
 */
package com.zaltatro.android.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import wheeladapter.AbstractWheelAdapter;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter around the current item, which sits
 * in the middle. Dragging or flinging scrolls it; when it stops it snaps to the nearest row. A
 * cyclic wheel wraps past its last item to the first. Changing listeners hear every change of the
 * current item, scrolling listeners the start of a scroll and the rest on an item.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Row height used before any item could be measured, in px. */
    private static final int DEFAULT_ITEM_HEIGHT = 48;

    private AbstractWheelAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    /**
     * 0 means not measured yet; getItemHeight fills it lazily from the current item.
     */
    private int itemHeight;
    /** Pixels the rows are moved from their rest position (positive = dragged down). */
    private int scrollingOffset;
    private boolean isScrolling;
    /**
     * Scroller y seen on the previous frame. It is reset to 0 before each fling, because each
     * fling starts at y 0.
     */
    private int lastScrollY;
    /**
     * The single row view. buildItem hands it back to the adapter as the view to reuse, and onDraw
     * binds, lays out and draws one row before binding the next.
     */
    private View itemView;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // The fling runs on minus the velocity, so a downward fling makes y fall and this
            // delta positive, moving the rows down as scrollingOffset expects.
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Reposts itself each frame until the Scroller is done, then snaps to a row.
            if (!scroller.isFinished()) {
                post(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling stops it at once. isScrolling stays true, so the justify
                // after this touch still reports the scroll's end.
                if (isScrolling) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current y, so its negation is the finger's
                // downward movement, with the same sign as scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // A plain wheel can fling at most the whole list height each way; a cyclic one
                // gets a bound of half of Integer.MAX_VALUE px. Example: 20 items of 48 px give
                // ±960 px.
                int limit = cyclic ? Integer.MAX_VALUE / 2 : getItemHeight() * getItemsCount();
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -limit, limit);
                post(scrollStep);
                return true;
            }
        });
        // With long press off, holding the finger still before dragging does not turn the gesture
        // into a long press.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemView = null;
        itemHeight = 0;
        invalidateWheel(true);
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Relayout is needed because, when the height is not exact, onMeasure derives it from
        // visibleItems.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index at once (wrapped on a cyclic wheel, else ignored when out of range). */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The formula wraps negatives too. Example with 10 items: −1 becomes 9 and 23 becomes
            // 3.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A direct jump lands at rest. doScroll saves and restores the offset around its own
            // call.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Redraws the rows; clearCaches also drops the measured row (the adapter's look changed). */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemView = null;
            itemHeight = 0;
            requestLayout();
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View buildItem(int index, int width) {
        itemView = viewAdapter.getItem(index, itemView, null);
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return itemView;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Only the current item is measured, once, and every row is assumed to have its
            // height. The 48 px default applies while the wheel is empty or the item measured 0.
            itemHeight = buildItem(currentItem, getWidth()).getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : DEFAULT_ITEM_HEIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getItemsCount() > 0) {
            int wanted = buildItem(currentItem, 0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            // With AT_MOST 300, an item 120 px wide and 10 px padding on each side, the width is
            // min(300, 140) = 140.
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: 48 px rows, five visible items and no padding ask for 240 px.
            int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int rowHeight = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the current item's row, centred and shifted by the offset. Example: a 240 px view
        // with 48 px rows puts it at 96.
        int centerTop = (getHeight() - rowHeight) / 2 + scrollingOffset;
        // One extra row on each side means a row sliding in from an edge is already drawn. With
        // five visible items, rows −3 to 3 are drawn, seven in all.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            View item = buildItem(index, width);
            // The view is laid out at the origin, and the canvas translation places it.
            item.layout(0, 0, width, rowHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * rowHeight);
            item.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returns true even when disabled or empty, so the touch is consumed without moving
            // anything.
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onFling runs inside the detector call above, so a lift that started a fling leaves the
        // Scroller unfinished, and justify waits for scrollStep.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Moves the rows by delta px, stepping the current item each time a full row has passed. */
    private void doScroll(int delta) {
        int rowHeight = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Whole rows passed, truncated toward zero; a positive offset (dragged down) moves to
        // earlier items. Example: 48 px rows, item 5 and offset 70 give one step, item 4 and 22 px
        // left.
        int steps = scrollingOffset / rowHeight;
        int target = currentItem - steps;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            steps = currentItem;
            target = 0;
            // At the top of a plain wheel, the offset is capped at half a row past the first item.
            // Example: item 1 with offset 150 gives steps 1, offset min(150, 72) − 48 = 24.
            scrollingOffset = Math.min(scrollingOffset, steps * rowHeight + rowHeight / 2);
        } else if (target >= count) {
            steps = currentItem - (count - 1);
            target = count - 1;
            scrollingOffset = Math.max(scrollingOffset, steps * rowHeight - rowHeight / 2);
        }
        scrollingOffset -= steps * rowHeight;
        if (target != currentItem) {
            // setCurrentItem zeroes the offset, so the leftover part of a row is saved and put
            // back after it.
            int offset = scrollingOffset;
            setCurrentItem(target);
            scrollingOffset = offset;
        }
        invalidate();
    }

    /** Snaps to the nearest row and, when a scroll was going on, reports its end. */
    private void justify() {
        int rowHeight = getItemHeight();
        // Past half a row, the wheel scrolls the rest of the way onto the next row. Example:
        // offset 30 with 48 px rows scrolls 18 more, moving one item up. Within half a row,
        // zeroing the offset snaps back to the current item.
        if (Math.abs(scrollingOffset) > rowHeight / 2) {
            doScroll(scrollingOffset > 0 ? rowHeight - scrollingOffset : -rowHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        invalidate();
        // A tap that never scrolled reports nothing.
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
