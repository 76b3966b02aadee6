/*
 * A vertical pull-to-refresh wrapper around a KGRecyclerView whose top check accounts for the
 * list's leading extra items. isReadyForPullEnd defers to ScrollEdgeHelper. isReadyForPullStart
 * handles staggered grids itself, falls back to isFirstItemVisible for linear layouts, and treats
 * any other layout as not at the top. callRefreshing exposes onRefreshing to outside callers.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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

public class KG11PullToRefreshFixRecyclerView extends KG11PullToRefreshBase<KGUIRecyclerBaseView> {

    public KG11PullToRefreshFixRecyclerView(Context context) {
        super(context);
    }

    public KG11PullToRefreshFixRecyclerView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshFixRecyclerView(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    public KG11PullToRefreshFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public KGRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 229424268397080L);
            if (result.isSupported) {
                return (KGRecyclerView) result.result;
            }
        }
        // Same setup as the data recycler variant, with the list id and no overscroll glow, but
        // built as a KGRecyclerView so getLeadingExtraCount is available to the top check.
        KGRecyclerView recyclerView = new KGRecyclerView(context, attrs);
        recyclerView.setId(android.R.id.list);
        //内容大于listview的大小时,不要显示越界阴影
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229419973429279L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229437153298971L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike the top check, the bottom check has no staggered-grid branch and no leading-extra
        // adjustment.
        return ScrollEdgeHelper.isAtBottom(mRefreshableView);
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229428563364377L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // For a staggered grid, the first span's first completely visible position must equal the
        // leading extra count instead of 0. If getLeadingExtraCount returns 2, [2, 3] is at the
        // top while [0, 1] and [3, 4] are not. A list that is not a KGRecyclerView is compared
        // with 0.
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();

        if(layoutManager instanceof StaggeredGridLayoutManager){

            int[] findFirstCompletelyVisibleItemPositions = ((StaggeredGridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPositions(null);

            if(findFirstCompletelyVisibleItemPositions != null && findFirstCompletelyVisibleItemPositions.length > 0 &&
                    findFirstCompletelyVisibleItemPositions[0] == (mRefreshableView instanceof KGRecyclerView ? ((KGRecyclerView) mRefreshableView).getLeadingExtraCount() : 0)){
                return true;
            }

            return false;
        }

        // Non-staggered layouts use isFirstItemVisible, which does not apply the leading extra
        // count.
        return isFirstItemVisible(mRefreshableView);
    }

    /**
     * 判断是否顶部
     */
    private static boolean isFirstItemVisible(RecyclerView recyclerView) {
        // True only for a LinearLayoutManager, including subclasses, whose first visible view is
        // adapter position 0 with its top at or below the list's top edge. A first item scrolled
        // up 12 pixels has top -12 and returns false, and an empty list has no view and returns
        // false. Because the method is static, null is passed to the proxy in place of an
        // instance.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(recyclerView, null, 229432858331674L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isFirstVisible = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            View view = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
            if (view != null && manager.getPosition(view) == 0 && view.getTop() >= 0) {
                isFirstVisible = true;
            }
        }
        return isFirstVisible;
    }

    /**
     * Lets callers outside the class hierarchy invoke the inherited onRefreshing without a pull
     * gesture.
     */
    public void callRefreshing() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229441448266268L).isSupported) {
            return;
        }
        onRefreshing();
    }
}
