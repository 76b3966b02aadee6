package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A ViewPager whose subclasses see its paging state (current item, adapter, the pages held around
 * the current one, scroll state, touch slop and fling thresholds) and choose the page a released
 * drag settles on (determineTargetPage). The rest is androidx's ViewPager.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private static final int MIN_DISTANCE_FOR_FLING_DP = 25;

    /** A page held by the pager, by adapter position. */
    protected static class ItemInfo {
        public int position;

        ItemInfo(int position) {
            this.position = position;
        }
    }

    /** The pages held around the current one (offscreen page limit), in position order. */
    protected final ArrayList<ItemInfo> mItems = new ArrayList<>();
    protected int mCurItem;
    protected PagerAdapter mAdapter;
    protected int mScrollState = SCROLL_STATE_IDLE;
    protected int mTouchSlop;
    protected int mFlingDistance;
    protected int mMinimumVelocity;
    protected int mMaximumVelocity;
    /** Lowest and highest page the current drag has scrolled over; -1 outside a drag. */
    protected int mSeenPositionMin = -1;
    protected int mSeenPositionMax = -1;

    private VelocityTracker velocityTracker;
    private float downX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.mTouchSlop = configuration.getScaledPagingTouchSlop();
        this.mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING_DP * context.getResources().getDisplayMetrics().density);
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (dragging) {
                    int last = positionOffset > 0f ? position + 1 : position;
                    mSeenPositionMin = mSeenPositionMin < 0 ? position : Math.min(mSeenPositionMin, position);
                    mSeenPositionMax = Math.max(mSeenPositionMax, last);
                }
            }

            @Override
            public void onPageSelected(int position) {
                syncItems();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        });
    }

    /** Refreshes mCurItem and mItems from the pager. */
    private void syncItems() {
        this.mCurItem = getCurrentItem();
        this.mItems.clear();
        int count = this.mAdapter == null ? 0 : this.mAdapter.getCount();
        if (count <= 0) {
            return;
        }
        int limit = getOffscreenPageLimit();
        int start = Math.max(0, this.mCurItem - limit);
        int end = Math.min(count - 1, this.mCurItem + limit);
        for (int i = start; i <= end; i++) {
            this.mItems.add(new ItemInfo(i));
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.mAdapter = adapter;
        super.setAdapter(adapter);
        syncItems();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        syncItems();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        syncItems();
    }

    /**
     * Moves to item; always is kept for the subclasses' calls (androidx moves only when the item
     * differs, or re-lays the current one).
     */
    protected void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * The page a released drag settles on: a fling (far and fast enough) goes toward its
     * direction, otherwise the page more than 0.6 shown; kept inside the held pages.
     */
    protected int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        if (Math.abs(deltaX) > this.mFlingDistance && Math.abs(velocity) > this.mMinimumVelocity) {
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            targetPage = (int) (currentPage + pageOffset + 0.4f);
        }
        if (this.mItems.size() > 0) {
            targetPage = Math.max(this.mItems.get(0).position, Math.min(targetPage, this.mItems.get(this.mItems.size() - 1).position));
        }
        return targetPage;
    }

    /** One page back; false on the first page or without an adapter. */
    public boolean pageLeft() {
        if (this.mAdapter == null || getCurrentItem() <= 0) {
            return false;
        }
        setCurrentItem(getCurrentItem() - 1, true);
        return true;
    }

    /** One page on; false on the last page or without an adapter. */
    public boolean pageRight() {
        if (this.mAdapter == null || getCurrentItem() + 1 >= this.mAdapter.getCount()) {
            return false;
        }
        setCurrentItem(getCurrentItem() + 1, true);
        return true;
    }

    /** Clicks go to the page views only: the pager itself takes none. */
    public void setOnlyClickChildView(boolean onlyChildren) {
        setClickable(!onlyChildren);
    }

    /** A drag of the user ended (finger up or cancel). */
    protected void endDrag() {
        this.dragging = false;
        this.mSeenPositionMin = -1;
        this.mSeenPositionMax = -1;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
        } else if (action == MotionEvent.ACTION_MOVE && !this.dragging && Math.abs(ev.getX() - this.downX) > this.mTouchSlop) {
            this.dragging = true;
        }
        // The scroll position at release, as the page the drag left off and how far into the next.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int releasedPage = width > 0 ? getScrollX() / width : getCurrentItem();
        float releasedOffset = width > 0 ? (getScrollX() - releasedPage * width) / (float) width : 0f;
        boolean wasDragging = this.dragging;
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && wasDragging && this.velocityTracker != null) {
            this.velocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
            int velocity = (int) this.velocityTracker.getXVelocity();
            int target = determineTargetPage(releasedPage, releasedOffset, velocity, (int) (ev.getX() - this.downX));
            if (target != getCurrentItem()) {
                setCurrentItemInternal(target, true, true);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return handled;
    }
}
