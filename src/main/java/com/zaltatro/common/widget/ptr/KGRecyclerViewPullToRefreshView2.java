/*
 * Pull-to-refresh recycler view that supplies its own list view and header animations. The factory
 * it returns builds a KGSvgLoadingLayout for pulls from the start and a RotateLoadingLayout for
 * every other mode. It keeps the start header in a field so getPullToRefreshScrollDelay can ask it
 * how long to wait before scrolling back, and setHeaderColor can tint it. Both calls fall back to
 * 0 or do nothing until the factory has built that header. Methods other than the constructor
 * first return the SwordProxy result when SwordSwitches.switches6 is set and the proxy marks the
 * call as supported.
 */
package com.zaltatro.common.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshRecyclerView2;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.RotateLoadingLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGRecyclerViewPullToRefreshView2 extends KGUIPullToRefreshRecyclerView2 {

    /**
     * Start-edge header, assigned only by the factory for PULL_FROM_START and null before that.
     * Each new start header replaces the previous one here.
     */
    private KGSvgLoadingLayout loadingLayout;

    @Override
    public KGRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 547930453271606L);
            if (result.isSupported) {
                return (KGRecyclerView) result.result;
            }
        }
        KGRecyclerView recyclerView = new KGRecyclerView(context, attrs);
        // Giving the recycler the framework list id lets code that looks the list up by
        // android.R.id.list find it.
        recyclerView.setId(android.R.id.list);
        // Turning off overscroll removes the edge glow, so the pull header is the only feedback at
        // the ends of the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    public KGRecyclerViewPullToRefreshView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547939043206704L);
            if (result.isSupported) {
                return (LoadingLayoutFactory) result.result;
            }
        }
        return new LoadingLayoutFactory() {
            @Override
            public ILoadingLayout createLoadingLayout(Context imp, PullMode pullMode, ScrollDirection scrollDirection, TypedArray attrs, LoadingLayoutConfig layoutConfig) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy5Arg(imp, pullMode, scrollDirection, attrs, layoutConfig, this, 547771539479601L);
                    if (result.isSupported) {
                        return (ILoadingLayout) result.result;
                    }
                }
                // Only the start edge gets the animated SVG header and is remembered. The other
                // edges get a plain rotating layout that this class never touches again.
                if (pullMode == PullMode.PULL_FROM_START) {
                    KGRecyclerViewPullToRefreshView2.this.loadingLayout = new KGSvgLoadingLayout(imp, pullMode, scrollDirection, attrs);
                    return KGRecyclerViewPullToRefreshView2.this.loadingLayout;
                }
                return new RotateLoadingLayout(imp, pullMode, scrollDirection, attrs);
            }
        };
    }

    @Override
    public long getPullToRefreshScrollDelay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547921863337012L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The delay comes straight from the header. For example, it is 0 when the last pull stayed
        // below full offset, and 0 if no start header exists yet.
        if (loadingLayout != null) {
            return loadingLayout.getHideDelay();
        }
        return 0;
    }

    public void setHeaderColor(int headerColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(headerColor, this, 547926158304309L).isSupported) {
            return;
        }
        // The color is not kept in this class, so calls made before the start header exists change
        // nothing.
        if (loadingLayout != null) {
            loadingLayout.setHeaderColor(headerColor);
        }
    }
}
