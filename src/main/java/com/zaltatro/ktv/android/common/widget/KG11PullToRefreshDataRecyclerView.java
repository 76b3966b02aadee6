/*
 * A vertical pull-to-refresh wrapper around a KgDataRecylerView. createRefreshableView builds the
 * inner list. The two isReadyFor checks tell the base when the list sits at its top or bottom so a
 * pull may start. Staggered-grid layouts are tested by their completely visible positions, and
 * every other layout goes through ScrollEdgeHelper. callRefreshing lets outside code invoke
 * onRefreshing directly.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerBaseView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import scroll.ScrollEdgeHelper;

public class KG11PullToRefreshDataRecyclerView extends KG11PullToRefreshBase<KGUIRecyclerBaseView> {

    public KG11PullToRefreshDataRecyclerView(Context context) {
        super(context);
    }

    public KG11PullToRefreshDataRecyclerView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshDataRecyclerView(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    public KG11PullToRefreshDataRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229398498592794L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public KGUIRecyclerBaseView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 229402793560091L);
            if (result.isSupported) {
                return (KGUIRecyclerBaseView) result.result;
            }
        }
        KgDataRecylerView recyclerView = new KgDataRecylerView(context, attrs);
        // Gives the list the standard android.R.id.list id.
        recyclerView.setId(android.R.id.list);
        //内容大于listview的大小时,不要显示越界阴影
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }


    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229411383494685L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // For a staggered grid, only the last span's entry from
        // findLastCompletelyVisibleItemPositions is compared with the final adapter position. With
        // item count 10, [8, 9] returns true and [9, 7] returns false. An empty adapter gives item
        // count 0, so a span reporting NO_POSITION (-1) matches -1 and the check returns true.
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();

        if(layoutManager instanceof StaggeredGridLayoutManager){

            int[] findLastCompletelyVisibleItemPositions = ((StaggeredGridLayoutManager)layoutManager).findLastCompletelyVisibleItemPositions(null);

            if(findLastCompletelyVisibleItemPositions != null && findLastCompletelyVisibleItemPositions.length > 0 &&
            findLastCompletelyVisibleItemPositions[findLastCompletelyVisibleItemPositions.length - 1] == layoutManager.getItemCount() - 1){
                return true;
            }

            return false;
        }

        return ScrollEdgeHelper.isAtBottom(mRefreshableView);
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229407088527388L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Mirrors the bottom check: a staggered grid is at the top only when the first span's
        // first completely visible position is 0. For example [0, 1] passes, while [1, 0] fails
        // because only the first span's entry is read.
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();

        if(layoutManager instanceof StaggeredGridLayoutManager){

            int[] findFirstCompletelyVisibleItemPositions = ((StaggeredGridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPositions(null);

            if(findFirstCompletelyVisibleItemPositions != null && findFirstCompletelyVisibleItemPositions.length > 0 &&
                    findFirstCompletelyVisibleItemPositions[0] == 0){
                return true;
            }

            return false;
        }

        return ScrollEdgeHelper.isAtTop(mRefreshableView);
    }

    /**
     * Exposes the inherited onRefreshing so callers outside the class hierarchy can invoke it
     * without a pull gesture.
     */
    public void callRefreshing() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229415678461982L).isSupported) {
            return;
        }
        onRefreshing();
    }
}
