package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerBaseView;

/**
 * A vertically pulled list: the refreshable view is a recycler view, ready for a pull from the
 * start once it cannot scroll further up, and from the end once it cannot scroll further down.
 */
public class KGUIPullToRefreshRecyclerView extends KGUIVerticalPullToRefreshBase<KGUIRecyclerBaseView> {

    public KGUIPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public KGUIPullToRefreshRecyclerView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KGUIPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected KGUIRecyclerBaseView createRefreshableView(Context context, AttributeSet attrs) {
        return new KGUIRecyclerBaseView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView != null && !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mRefreshableView != null && !mRefreshableView.canScrollVertically(1);
    }
}
