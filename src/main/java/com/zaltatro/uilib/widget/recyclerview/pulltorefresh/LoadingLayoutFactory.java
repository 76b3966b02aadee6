package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Makes the loading layout of each pulled end of a pull-to-refresh view. getDefault is the
 * library's own (LoadingLayoutFactory2); a view that wants another look gives its own factory.
 */
public abstract class LoadingLayoutFactory {

    private static LoadingLayoutFactory defaultFactory;

    public static synchronized LoadingLayoutFactory getDefault() {
        if (defaultFactory == null) {
            defaultFactory = new LoadingLayoutFactory2();
        }
        return defaultFactory;
    }

    public abstract ILoadingLayout createLoadingLayout(Context context, PullMode mode, ScrollDirection direction,
                                                       TypedArray attrs, LoadingLayoutConfig config);
}
