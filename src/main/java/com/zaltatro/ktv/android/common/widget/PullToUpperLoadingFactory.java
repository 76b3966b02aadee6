/*
 * Builds pull-to-refresh loading layouts as PullToUpperLoadingViewProxy objects that forward to a
 * KG11RefreshingLoadingView supplied later through a callback. createLoadingLayout makes a new
 * proxy on each call, copies headerDefaultHeight into it and installs a callback that reads this
 * factory's callback field at the moment it is invoked. setCallback and setHeaderDefaultHeight
 * configure the factory, and each method can return early through SwordProxy.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;

import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToUpperLoadingFactory extends LoadingLayoutFactory {
    private PullToUpperLoadingViewProxy.Callback callback = null;

    /**
     * Copied into each proxy when it is created, so a later change reaches only proxies made
     * afterwards.
     */
    private int headerDefaultHeight = (int) KG11RefreshingLoadingView.OFFSET_MAX;

    @Override
    public ILoadingLayout createLoadingLayout(
            Context context,
            PullMode mode,
            ScrollDirection scrollDirection,
            final TypedArray attrs,
            LoadingLayoutConfig config) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(context, mode, scrollDirection, attrs, config, this, 230407815922205L);
            if (result.isSupported) {
                return (ILoadingLayout) result.result;
            }
        }
        PullToUpperLoadingViewProxy pullToUpperLoadingViewProxy = new PullToUpperLoadingViewProxy();
        pullToUpperLoadingViewProxy.setDefaultHeight(headerDefaultHeight);
        // A wrapper is installed instead of the factory's callback itself, so a callback set after
        // the proxy exists is still used on the proxy's next lookup.
        pullToUpperLoadingViewProxy.setCallback(new PullToUpperLoadingViewProxy.Callback() {
            @Override
            public KG11RefreshingLoadingView getPullToUpperLoadingView() {

                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 228462195708440L);
                    if (result.isSupported) {
                        return (KG11RefreshingLoadingView) result.result;
                    }
                }
                if (callback != null) {
                    return callback.getPullToUpperLoadingView();
                } else {
                    // With no callback yet the proxy receives null and asks again on its next
                    // onPull or refreshing.
                    return null;
                }
            }
        });
        return pullToUpperLoadingViewProxy;
    }

    public void setCallback(PullToUpperLoadingViewProxy.Callback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 230412110889502L).isSupported) {
            return;
        }
        this.callback = callback;

    }

    public void setHeaderDefaultHeight(int headerDefaultHeight) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(headerDefaultHeight, this, 230403520954908L).isSupported) {
            return;
        }
        this.headerDefaultHeight = headerDefaultHeight;
    }
}
