/*
 * Adapts a RecyclerView to the pull-to-refresh base: it creates the list, reports vertical pulling
 * and says when a pull may start at either end. Each hook first asks SwordProxy when
 * SwordSwitches.switches2 is non-null, and returns the proxy's result whenever it reports
 * isSupported. Otherwise the hook runs its own default.
 */
package com.zaltatro.android.audiobook.detail.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import scrollcheck.ScrollPositionChecker;

public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {
    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // A supported proxy result replaces the default, so Orientation.VERTICAL below is only
        // reached when the proxy declines or switches are absent.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103611791056403L);
            if (result.isSupported) {
                return (PullToRefreshBase.Orientation) result.result;
            }
        }
        return Orientation.VERTICAL;
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103620380990997L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Readiness is read from the inherited mRefreshableView, so a pull from the start is
        // allowed only while ScrollPositionChecker finds the list at its start.
        return ScrollPositionChecker.isAtStart(mRefreshableView);
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103624675958294L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Mirrors the start check for pulls at the list's end.
        return ScrollPositionChecker.isAtEnd(mRefreshableView);
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches2 != null) {
            // The proxy receives both constructor arguments, so it can build the view itself.
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 103616086023700L);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // Its own id: the attributes carry the wrapper's, and two views saving state under one id fail to restore.
        recyclerView.setId(com.zaltatro.android.R.ViewIdResources.recyclerview);
        // 2 is View.OVER_SCROLL_NEVER, so the list draws no overscroll effect of its own.
        recyclerView.setOverScrollMode(2);
        return recyclerView;
    }

    @Override
    public PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103628970925591L);
            if (result.isSupported) {
                return (PullToRefreshBase.AnimationStyle) result.result;
            }
        }
        // The style is looked up by its numeric value through fromValue rather than named
        // directly.
        return PullToRefreshBase.AnimationStyle.fromValue(7);
    }
}
