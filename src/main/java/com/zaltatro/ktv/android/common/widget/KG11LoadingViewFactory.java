/*
 * Creates the loading layouts for pull-to-refresh views, giving pulls from the end a
 * PullToLoadingMoreProxy and leaving every other mode to PullToUpperLoadingFactory.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;

import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11LoadingViewFactory extends PullToUpperLoadingFactory {

    @Override
    public ILoadingLayout createLoadingLayout(Context context, PullMode mode, ScrollDirection scrollDirection, TypedArray attrs, LoadingLayoutConfig layoutConfig) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(context, mode, scrollDirection, attrs, layoutConfig, this, 227156525631000L);
            if (result.isSupported) {
                return (ILoadingLayout) result.result;
            }
        }
        // The load-more layout gets only the context; the scroll direction, attributes and layout
        // config are ignored in this case.
        if (mode == PullMode.PULL_FROM_END){
            return new PullToLoadingMoreProxy(context);
        }
        return super.createLoadingLayout(context, mode, scrollDirection, attrs, layoutConfig);
    }
}
