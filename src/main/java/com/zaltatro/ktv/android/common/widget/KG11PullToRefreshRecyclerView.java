/*
 * Pull-to-refresh around a KGRecyclerView. isReadyForPullEnd and most layouts' isReadyForPullStart
 * delegate to ScrollEdgeHelper. For a StaggeredGridLayoutManager, the top check instead compares
 * the first completely visible position with the view's leading extra count.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerBaseView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import scroll.ScrollEdgeHelper;

public class KG11PullToRefreshRecyclerView extends KG11PullToRefreshBase<KGUIRecyclerBaseView> {

    public KG11PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public KG11PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshRecyclerView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshRecyclerView(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228307576883228L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public KGRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 228311871850525L);
            if (result.isSupported) {
                return (KGRecyclerView) result.result;
            }
        }
        // The id android.R.id.list is set and platform over-scroll effects are switched off.
        KGRecyclerView kgRecyclerView = new KGRecyclerView(context, attrs);
        kgRecyclerView.setId(android.R.id.list);
        kgRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return kgRecyclerView;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228320461785119L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ScrollEdgeHelper.isAtBottom(mRefreshableView);
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228316166817822L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        // A staggered grid returns one first completely visible position per span, and only span 0
        // is checked; a null or empty array yields false.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            boolean isTop = false;
            final StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] firstVisibleItemPositions = staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                // With a KGRecyclerView whose leading extra count is 2, the top is reached only
                // when span 0's first completely visible position is exactly 2; other views
                // compare against 0.
                final int firstPosition = mRefreshableView instanceof KGRecyclerView ? ((KGRecyclerView) mRefreshableView).getLeadingExtraCount() : 0;
                isTop = firstVisibleItemPositions[0] == firstPosition;
            }
            return isTop;
        }

        return ScrollEdgeHelper.isAtTop(mRefreshableView);
    }

    public void callRefreshing(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228324756752920L).isSupported) {
            return;
        }
        // Starts a refresh through the base class's no-argument onRefreshing, without checking
        // mode or state.
        onRefreshing();
    }
}
