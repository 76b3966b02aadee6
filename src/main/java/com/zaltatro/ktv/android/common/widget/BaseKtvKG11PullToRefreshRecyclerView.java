/*
 * Adapts the pull-to-refresh base to a vertical RecyclerView. createRefreshableView builds the
 * inner list, whose overScrollBy passes each overscroll, with a computed scroll range, to
 * ChannelHelper for this wrapper. The base asks isReadyForPullStart and isReadyForPullEnd, which
 * are answered by first-item and last-item visibility checks on mRefreshableView. Every override
 * first offers the call to SwordProxy and returns the proxy's result when it reports the call as
 * supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ChannelHelper;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseKtvKG11PullToRefreshRecyclerView extends KG11PullToRefreshBase<RecyclerView> {

    public BaseKtvKG11PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public BaseKtvKG11PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseKtvKG11PullToRefreshRecyclerView(Context context, PullMode mode) {
        super(context, mode);
    }

    public BaseKtvKG11PullToRefreshRecyclerView(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 226542345298457L);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        // The list gets the fixed id R.id.ktv_recyclerview and never shows an overscroll effect.
        RecyclerView recyclerView = new InternalScrollViewSDK9(context, attrs);
        recyclerView.setId(R.id.ktv_recyclerview);
        ViewCompat.setOverScrollMode(recyclerView, ViewCompat.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226538050331160L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226550935233051L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return isLastItemVisible();
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226546640265754L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return isFirstItemVisible();
    }

    /**
     * Inner RecyclerView subclass that reports every overscroll back to this wrapper through
     * ChannelHelper.
     */
    final class InternalScrollViewSDK9 extends KgDataRecylerView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Height of the first child minus the view's inner height, clamped at 0. For example, a
         * 1200-pixel child in an 800-pixel view with 20 top and 20 bottom padding gives 1200 - 760
         * = 440; with no children the range is 0.
         */
        private int getScrollRange() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 226632539612702L);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = Math.max(0, child.getHeight()
                        - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                       int maxOverScrollY, boolean isTouchEvent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this, 226628244645405L);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            // The superclass runs first and its return value is passed on unchanged. ChannelHelper
            // is called afterwards with both deltas, both positions and the range from
            // getScrollRange.
            boolean ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Does all of the hard work...
            ChannelHelper.overScrollBy(BaseKtvKG11PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return ret;
        }
    }

    private boolean isFirstItemVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226555230200348L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Stays false when the first child sits beyond adapter position 1 or is missing.
        boolean isSdkAvailable = false;
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        // Adapter positions 0 and 1 both count as possibly at the start.
        if (layoutManager.getPosition(layoutManager.getChildAt(0)) <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                // Position 1 exactly flush with the list top gives false. Position 0 at or below
                // the top, or position 1 below it, gives true; for example, position 0 with child
                // top 0 and list top 0 gives true.
                if (layoutManager.getPosition(layoutManager.getChildAt(0)) == 1
                        && firstVisibleChild.getTop() == mRefreshableView.getTop()) {
                    isSdkAvailable = false;
                } else if (firstVisibleChild.getTop() >= mRefreshableView.getTop()) {
                    isSdkAvailable = true;
                }
            }
        }
        return isSdkAvailable;
    }

    /**
     * An absent or empty adapter counts as at the end, so pulling from the end is allowed on an
     * empty list.
     */
    private boolean isLastItemVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226559525167645L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final RecyclerView.Adapter adapter = mRefreshableView.getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        }

        boolean result = false;
        // The number of attached children minus one is compared with adapter positions. For
        // example, 8 children give 7, so any last visible position of 6 or more goes on to the
        // bottom check.
        final int lastItemPosition = mRefreshableView.getChildCount() - 1;
        final RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // Converts the last visible adapter position into a child index by subtracting the
                // first visible position, then requires that child's bottom to be at or above the
                // list's bottom.
                final int childIndex = lastVisiblePosition - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    // For example, a last child with bottom 1900 in a list whose bottom is 1920
                    // gives true.
                    result = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                }
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            final int lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    result = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                }
            }
        }

        return result;
    }
}
