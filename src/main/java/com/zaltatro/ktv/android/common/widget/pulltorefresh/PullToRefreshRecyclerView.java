/*
 * Fits PullToRefreshBase to a vertically scrolling RecyclerView. createRefreshableView builds an
 * inner RecyclerView subclass with edge overscroll turned off and gives it a fixed id.
 * isReadyForPullStart and isReadyForPullEnd read the layout manager and child positions to decide
 * whether the list sits at its top or bottom edge, which decides whether a pull may begin. The
 * inner class passes each overscroll to OverscrollHelper along with a scroll range it computes
 * itself, so pulling past an edge can move the refresh header. Each method first asks SwordProxy
 * and returns its result when it reports the call as supported.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 下拉刷新的recyclerview
 */
@Deprecated
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * Final, so subclasses cannot change the vertical pull direction.
     */
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225790726010394L);
            if (result.isSupported) {
                return (Orientation) result.result;
            }
        }
        return Orientation.VERTICAL;
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 225795020977691L);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        // Overscroll is set to never, so the list shows no edge glow.
        InternalScrollViewSDK9 scrollViewInternal = new InternalScrollViewSDK9(context, attrs);
        scrollViewInternal.setId(R.id.ktv_recyclerview);
        ViewCompat.setOverScrollMode(scrollViewInternal, ViewCompat.OVER_SCROLL_NEVER);
        return scrollViewInternal;
    }

    /**
     * Estimates the scroll offset by assuming each item is as tall as the first visible one:
     * position 3, height 100 and top -40 give 3 × 100 + 40 = 340. Returns 0 for layout managers
     * that are not LinearLayoutManager.
     */
    private int getScollYDistance() {
        RecyclerView.LayoutManager tlayoutManager;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225816495814680L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        RecyclerView rv = (mRefreshableView);
        int position = 0;
        int height = 0;
        tlayoutManager = rv.getLayoutManager();
        if (tlayoutManager instanceof LinearLayoutManager) {
            {
                LinearLayoutManager llmanager = (LinearLayoutManager) tlayoutManager;
                position = llmanager.findFirstVisibleItemPosition();
                // findViewByPosition returns a view for the first visible position, whose height
                // and top supply the estimate.
                View firstVisiableChildView = llmanager.findViewByPosition(position);
                height = firstVisiableChildView.getHeight();
                return (position) * height - firstVisiableChildView.getTop();
            }
        } 
        return 0;
    }

    private boolean isFirstItemVisible() {

        RecyclerView.LayoutManager tlayoutManager;
        boolean result;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225807905879582L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        tlayoutManager = mRefreshableView.getLayoutManager();
        // The adapter position of the first attached child; only positions 0 and 1 can count as
        // the top.
        int firstPosition = tlayoutManager.getPosition(tlayoutManager.getChildAt(0));
        if (firstPosition <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                // Position 1 with its top level with the RecyclerView's top is treated as not at
                // the start.
                if (firstPosition == 1
                        && firstVisibleChild.getTop() == mRefreshableView.getTop())
                    return false;
                // Example: position 0 with child top 0 and list top 0 gives true; a child scrolled
                // up to top -20 gives false.
                if (firstVisibleChild.getTop() >= mRefreshableView.getTop()) {
                    result = true;
                    return result;
                }
            }
        }
        result = false;
        return result;

    }

    private boolean isLastItemVisible() {

        boolean result;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225812200846879L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // With no adapter, or an adapter with no items, the list counts as at its end, so a
        // pull-up may start.
        final RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (null != adapter && adapter.getItemCount() != 0) {
            // This is the number of attached child views, not the adapter's item count.
            int totalItemCount = mRefreshableView.getChildCount();
            boolean templastItemVisible = false;
            RecyclerView.LayoutManager tlayoutManager = mRefreshableView.getLayoutManager();
            if (tlayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llmanager = (LinearLayoutManager) tlayoutManager;
                int lastPos = llmanager.findLastVisibleItemPosition();
                // Example: 8 attached children and last visible position 6 give 6 ≥ 6, so the
                // bottom check runs; position 5 returns false straight away.
                templastItemVisible = lastPos >= totalItemCount - 2;
                if (templastItemVisible) {
                    // Converts the adapter position into a child index by subtracting the first
                    // visible position.
                    int pos = lastPos - llmanager.findFirstVisibleItemPosition();
                    final View lastVisibleChild = mRefreshableView.getChildAt(pos);
                    if (lastVisibleChild != null) {
                        // True only when that child's bottom does not pass the RecyclerView's
                        // bottom; a missing child falls through to false.
                        result = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                        return result;
                    }
                } else {
                    result = templastItemVisible;
                    return result;
                }
            } else if (tlayoutManager instanceof GridLayoutManager) {
                GridLayoutManager llmanager = (GridLayoutManager) tlayoutManager;
                int lastPos = llmanager.findLastVisibleItemPosition();
                templastItemVisible = lastPos >= totalItemCount - 2;
                if (templastItemVisible) {
                    int pos = lastPos - llmanager.findFirstVisibleItemPosition();
                    final View lastVisibleChild = mRefreshableView.getChildAt(pos);
                    if (lastVisibleChild != null) {
                        result = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                        return result;
                    }
                } else {
                    result = templastItemVisible;
                    return result;
                }
            }

        } else {
            result = true;
            return result;
        }
        // Reached when the child is missing or the layout manager is neither linear nor grid.
        result = false;
        return result;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225803610912285L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Called by the base class to decide whether a pull from the end may begin.
        return isLastItemVisible();
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225799315944988L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Called by the base class to decide whether a pull from the start may begin.
        return isFirstItemVisible();
    }

    @TargetApi(9)
    final class InternalScrollViewSDK9 extends KgDataRecylerView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Returns whatever the platform scroll returns, and only afterwards reports the same
         * deltas to OverscrollHelper.
         */
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY,
                        scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this,
                        225644697120280L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Passes the outer view and this view's own scroll range, not the platform's.
            OverscrollHelper.overScrollBy(PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), isTouchEvent);
            return returnValue;
        }

        /**
         * Computes how far the first child can scroll inside the padded area: child 1200 tall,
         * view 1000 with paddings 20 and 30 gives 1200 − 950 = 250, and a shorter child gives 0.
         * With no children the range is 0.
         */
        private int getScrollRange() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 225648992087577L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange =
                        Math.max(0, child.getHeight()
                                - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }

}
