/*
 * Plugs a KtvPullToRefreshRecyclerView into KG11PullToRefreshBase as its vertically scrolling
 * content. createRefreshableView builds that view with the android list id and overscroll turned
 * off. The isReadyForPull methods let the base decide when a drag becomes a pull at the top or
 * bottom, by asking ScrollEdgeHelper about the view inside it. In each method, when
 * SwordSwitches.switches3 is set and the SwordProxy call reports isSupported, the method returns
 * or yields the proxy's result instead.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import scroll.ScrollEdgeHelper;

public class KG11KtvPullToRefreshRecyclerViewBase extends KG11PullToRefreshBase<KtvPullToRefreshRecyclerView> {

    public KG11KtvPullToRefreshRecyclerViewBase(Context context) {
        super(context);
    }

    public KG11KtvPullToRefreshRecyclerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11KtvPullToRefreshRecyclerViewBase(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11KtvPullToRefreshRecyclerViewBase(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    public void callRefreshing() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226654014449691L).isSupported) {
            return;
        }
        // Exposes the base class's onRefreshing so callers outside the class hierarchy can trigger
        // it.
        onRefreshing();
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226636834579999L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public KtvPullToRefreshRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 226641129547800L);
            if (result.isSupported) {
                return (KtvPullToRefreshRecyclerView) result.result;
            }
        }
        KtvPullToRefreshRecyclerView refreshRecyclerView = new KtvPullToRefreshRecyclerView(context, attrs);
        // Gives the content view the android.R.id.list id; overscroll is turned off so the pull
        // gesture, not the platform edge effect, answers drags past either end.
        refreshRecyclerView.setId(android.R.id.list);
        refreshRecyclerView.setOverScrollMode(ViewCompat.OVER_SCROLL_NEVER);
        return refreshRecyclerView;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226649719482394L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // getRefreshableView returns the KtvPullToRefreshRecyclerView, and its own
        // getRefreshableView returns the inner scrolling view, which is what ScrollEdgeHelper
        // checks.
        return ScrollEdgeHelper.isAtBottom(getRefreshableView().getRefreshableView());
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226645424515097L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A pull from the top is also allowed when the inner view cannot scroll up at all, for
        // example when its content is shorter than the view.
        return ScrollEdgeHelper.isAtTop(getRefreshableView().getRefreshableView()) ||
                !getRefreshableView().getRefreshableView().canScrollVertically(-1);
    }

}
