/*
 * A pull-to-refresh wrapper around a KGRecyclerView. The loading-layout factory it supplies builds
 * a KGSvgLoadingLayout for pulls from the start and keeps it in svgLoadingLayout; every other pull
 * mode gets a FlipLoadingLayout. The kept layout then supplies the refresh scroll delay and
 * receives header colours. Until the factory has built it, the delay is 0 and setHeaderColor does
 * nothing. For staggered grids the start-pull check is done here against the list's leading extra
 * count; other layout managers use the base check.
 */
package com.zaltatro.common.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.FlipLoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshRecyclerView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGRecyclerViewPullToRefreshView extends KGUIPullToRefreshRecyclerView {
    /**
     * Set only by the factory for PULL_FROM_START and stays null until then; each later
     * PULL_FROM_START layout replaces it.
     */
    private KGSvgLoadingLayout svgLoadingLayout;

    @Override
    public KGRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 547793014316086L);
            if (result.isSupported) {
                return (KGRecyclerView) result.result;
            }
        }
        KGRecyclerView kgRecyclerView;
        kgRecyclerView = new KGRecyclerView(context, attrs);

        // The list gets the platform android.R.id.list id and no overscroll effect.
        kgRecyclerView.setId(android.R.id.list);
        kgRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return kgRecyclerView;
    }

    @Override
    public long getPullToRefreshScrollDelay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547784424381492L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Once the SVG layout exists, its hide delay is used; before that no delay is applied.
        if (svgLoadingLayout != null) {
            return svgLoadingLayout.getHideDelay();
        }
        return 0;
    }

    public KGRecyclerViewPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547801604251184L);
            if (result.isSupported) {
                return (LoadingLayoutFactory) result.result;
            }
        }
        // Each call returns a new factory, and every layout it builds for PULL_FROM_START
        // overwrites the stored svgLoadingLayout.
        return new LoadingLayoutFactory() {
            @Override
            public ILoadingLayout createLoadingLayout(Context context, PullMode pullMode, ScrollDirection scrollDirection, TypedArray styleAttrs, LoadingLayoutConfig config) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy5Arg(context, pullMode, scrollDirection, styleAttrs, config, this, 547848848891955L);
                    if (result.isSupported) {
                        return (ILoadingLayout) result.result;
                    }
                }
                DebugLog.logInfo("lxj loadding svg createLoadingLayout ");

                // Only start pulls get the SVG layout; every other mode falls through to
                // FlipLoadingLayout.
                if (pullMode == PullMode.PULL_FROM_START) {
                    svgLoadingLayout = new KGSvgLoadingLayout(context, pullMode, scrollDirection, styleAttrs);
                    return svgLoadingLayout;
                }


                return new FlipLoadingLayout(context, pullMode, scrollDirection, styleAttrs);
            }
        };
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547805899218481L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate the array, one entry per span; only
            // the first span's entry is checked.
            final int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            // Ready when the first completely visible item in span 0 sits right after the leading
            // extras. With a leading extra count of 2, position 2 must be fully visible; a list
            // that is not a KGRecyclerView uses 0. A null or empty array means not ready.
            return firstPositions != null && firstPositions.length > 0 && firstPositions[0] == (mRefreshableView instanceof KGRecyclerView ? ((KGRecyclerView) mRefreshableView).getLeadingExtraCount() : 0);
        } else {
            // Layout managers other than StaggeredGridLayoutManager fall back to the base class's
            // check.
            return super.isReadyForPullStart();
        }
    }

    public void setHeaderColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 547788719348789L).isSupported) {
            return;
        }
        // Colours set before the SVG layout exists are dropped, not kept for later.
        if (svgLoadingLayout != null) {
            svgLoadingLayout.setHeaderColor(color);
        }
    }

}
