/*
 * Scrollable pull-to-refresh layout whose start-edge header is a KGSvgLoadingLayout, with
 * RotateLoadingLayout used for other pull modes. The factory stores the start header in
 * loadingLayout. If an afterLoadingView is held at that moment, the factory also attaches it so
 * the header can show that view once its animation ends. getPullToRefreshScrollDelay and
 * setHeaderColor forward to the stored header and return 0 or do nothing while it is null. Methods
 * other than the constructor first return the SwordProxy result when SwordSwitches.switches6 is
 * set and the proxy marks the call as supported.
 */
package com.zaltatro.common.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.RotateLoadingLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGScrollableSVGPullToRefreshView extends KGPullToRefreshScrollableLayout {
    public KGScrollableSVGPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Latest start-edge header built by the factory. It is null until the first PULL_FROM_START
     * layout is created.
     */
    private KGSvgLoadingLayout loadingLayout;

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547835963990064L);
            if (result.isSupported) {
                return (LoadingLayoutFactory) result.result;
            }
        }
        return new LoadingLayoutFactory() {
            @Override
            public ILoadingLayout createLoadingLayout(Context imp, PullMode pullMode, ScrollDirection scrollDirection, TypedArray attrs, LoadingLayoutConfig layoutConfig) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy5Arg(imp, pullMode, scrollDirection, attrs, layoutConfig, this, 547780129414195L);
                    if (result.isSupported) {
                        return (ILoadingLayout) result.result;
                    }
                }
                DebugLog.logInfo("ptr loadding svg createLoadingLayout ");
                if (pullMode == PullMode.PULL_FROM_START) {
                    // A new header replaces any earlier one, so delay and color calls always reach
                    // the most recent start header.
                    KGScrollableSVGPullToRefreshView.this.loadingLayout = new KGSvgLoadingLayout(imp, pullMode, scrollDirection, attrs);
                    // The after-loading view is handed over only here, at creation. The header
                    // then builds the view into its container right away.
                    if (afterLoadingView != null) {
                        KGScrollableSVGPullToRefreshView.this.loadingLayout.setAfterLoadingView(afterLoadingView);
                    }
                    return KGScrollableSVGPullToRefreshView.this.loadingLayout;
                }
                return new RotateLoadingLayout(imp, pullMode, scrollDirection, attrs);
            }
        };
    }

    @Override
    public long getPullToRefreshScrollDelay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547818784120372L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The delay includes the header's collapse time plus any extra time the after-loading view
        // asks for, or 0 with no header.
        if (loadingLayout != null) {
            return loadingLayout.getHideDelay();
        }
        return 0;
    }

    /**
     * Optional view passed to each start header when it is created. It is read only by the
     * factory, so a header that already exists keeps what it got then.
     */
    private KGSvgLoadingLayout.IAfterLoadingView afterLoadingView;

    public void setHeaderColor(int headerColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(headerColor, this, 547823079087669L).isSupported) {
            return;
        }
        // The color is not remembered here, so a call before the start header exists has no
        // effect.
        if (loadingLayout != null) {
            loadingLayout.setHeaderColor(headerColor);
        }
    }

}
