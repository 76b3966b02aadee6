package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh view pulled vertically only: the header shows above the content, the footer
 * below it.
 */
public abstract class KGUIVerticalPullToRefreshBase<T extends View> extends KGUIPullToRefreshBase<T> {

    public KGUIVerticalPullToRefreshBase(Context context) {
        super(context);
    }

    public KGUIVerticalPullToRefreshBase(Context context, PullMode mode) {
        super(context, mode);
    }

    public KGUIVerticalPullToRefreshBase(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    public KGUIVerticalPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        return ScrollDirection.VERTICAL;
    }
}
