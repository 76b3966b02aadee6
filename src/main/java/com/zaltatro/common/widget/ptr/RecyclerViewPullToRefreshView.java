/*
 * Pull-to-refresh recycler view built on KgDataRecylerView whose header for every pull mode is a
 * KGSvgLoadingLayout. createRefreshableView makes the list with the framework list id and
 * overscroll glow turned off. The factory stores the most recently created layout so
 * getPullToRefreshScrollDelay and setHeaderColor can forward to it. Both return 0 or do nothing
 * before any layout exists. Methods other than the constructor first return the SwordProxy result
 * when SwordSwitches.switches6 is set and the proxy marks the call as supported.
 */
package com.zaltatro.common.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshRecyclerView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecyclerViewPullToRefreshView extends KGUIPullToRefreshRecyclerView {

    /**
     * Latest header built by the factory for any pull mode. When layouts are made for more than
     * one edge, only the last one built receives delay and color calls.
     */
    private KGSvgLoadingLayout loadingLayout;

    public RecyclerViewPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public KgDataRecylerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 547913273402418L);
            if (result.isSupported) {
                return (KgDataRecylerView) result.result;
            }
        }
        KgDataRecylerView recyclerView = new KgDataRecylerView(context, attrs);
        // Giving the recycler the framework list id lets code that looks it up by
        // android.R.id.list find it.
        recyclerView.setId(android.R.id.list);
        // With overscroll disabled, the pull header is the only feedback when the list is dragged
        // past its ends.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547917568369715L);
            if (result.isSupported) {
                return (LoadingLayoutFactory) result.result;
            }
        }
        return new LoadingLayoutFactory() {
            @Override
            public ILoadingLayout createLoadingLayout(Context imp, PullMode pullMode, ScrollDirection scrollDirection, TypedArray attrs, LoadingLayoutConfig layoutConfig) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy5Arg(imp, pullMode, scrollDirection, attrs, layoutConfig, this, 547775834446898L);
                    if (result.isSupported) {
                        return (ILoadingLayout) result.result;
                    }
                }
                DebugLog.logInfo("ptr loadding svg createLoadingLayout ");
                // Unlike the other views in this package, no pull-mode check is made here, so each
                // edge gets the SVG header and each new one replaces the stored reference.
                loadingLayout = new KGSvgLoadingLayout(imp, pullMode, scrollDirection, attrs);
                return loadingLayout;
            }
        };
    }

    @Override
    public long getPullToRefreshScrollDelay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547904683467824L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The wait comes from the stored header's collapse and fade timing, or is 0 while no
        // header has been created.
        if (loadingLayout != null) {
            return loadingLayout.getHideDelay();
        }
        return 0;
    }

    public void setHeaderColor(int headerColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(headerColor, this, 547908978435121L).isSupported) {
            return;
        }
        // The color is not stored in this class, so calls made before the factory has built a
        // header change nothing.
        if (loadingLayout != null) {
            loadingLayout.setHeaderColor(headerColor);
        }
    }
}
