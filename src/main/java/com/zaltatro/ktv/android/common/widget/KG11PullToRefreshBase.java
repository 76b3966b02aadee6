/*
 * A vertical pull-to-refresh base whose loading-layout factory can reach a loading view placed
 * outside it. getPtrLoadingLayoutFactory builds a KG11LoadingViewFactory and passes it to the
 * onCreateFactory hook. It then installs a callback that forwards to whatever proxyCallback holds
 * at call time, so setProxyCallback may run before or after the factory is built. Each method
 * first asks SwordProxy: when switches3 is non-null and the call is reported supported, the
 * proxy's result replaces the method body.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIVerticalPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 支持提供上提布局的PullToRefresh.
 */
public abstract class KG11PullToRefreshBase<T extends View> extends KGUIVerticalPullToRefreshBase<T> {

    /**
     * Source of the loading view shown above the list; null until setProxyCallback is called, and
     * while it is null the factory's callback yields null.
     */
    private PullToUpperLoadingViewProxy.Callback proxyCallback = null;

    public KG11PullToRefreshBase(Context context) {
        super(context);
    }

    public KG11PullToRefreshBase(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshBase(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    public KG11PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229278239506462L);
            if (result.isSupported) {
                return (LoadingLayoutFactory) result.result;
            }
        }
        KG11LoadingViewFactory factory = new KG11LoadingViewFactory();
        // Runs before the callback is attached, so overrides configure a factory that does not yet
        // have it.
        onCreateFactory(factory);
        factory.setCallback(new PullToUpperLoadingViewProxy.Callback() {
            @Override
            public KG11RefreshingLoadingView getPullToUpperLoadingView() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 229823700361245L);
                    if (result.isSupported) {
                        return (KG11RefreshingLoadingView) result.result;
                    }
                }
                // Read on every request rather than captured, so a later setProxyCallback takes
                // effect on a factory that was already built.
                if (proxyCallback != null) {
                    return proxyCallback.getPullToUpperLoadingView();
                }
                return null;
            }
        });
        return factory;
    }

    /**
     * Subclass hook for adjusting the new factory; the base version only performs the proxy check.
     */
    public void onCreateFactory(KG11LoadingViewFactory factory) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(factory, this, 229282534473759L).isSupported;
        }
    }

    public void setProxyCallback(PullToUpperLoadingViewProxy.Callback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 229286829441560L).isSupported) {
            return;
        }
        this.proxyCallback = callback;
    }
}
