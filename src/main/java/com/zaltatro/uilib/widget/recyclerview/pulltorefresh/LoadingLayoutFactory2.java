/*
 * Builds the loading layout for a pull-to-refresh view from the given config. FLIP gives a
 * FlipLoadingLayout and any other value gives a RotateLoadingLayout, both built from the same
 * context, mode, direction and attributes. A non-null switches7 lets SwordProxy supply the layout
 * first.
 */
package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoadingLayoutFactory2 extends LoadingLayoutFactory {
    @Override
    public LoadingLayout2 createLoadingLayout(Context context, PullMode mode, ScrollDirection direction, TypedArray attrs, LoadingLayoutConfig type) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(context, mode, direction, attrs, type, this, 638000212242489L);
            if (proxy.isSupported) {
                return (LoadingLayout2) proxy.result;
            }
        }
        // A null type would throw NullPointerException at this switch.
        switch (type) {
            case FLIP:
                return new FlipLoadingLayout(context, mode, direction, attrs);
            default:
                return new RotateLoadingLayout(context, mode, direction, attrs);
        }
    }
}
