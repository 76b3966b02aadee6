/*
 * Pull-to-refresh list whose refreshable view is a NestedParentRecyclerView and whose pull-up
 * loading view comes from outside. createRefreshableView builds the inner list.
 * getPtrLoadingLayoutFactory returns a KG11LoadingViewFactory whose callback reads
 * refreshingLoadingView each time it is asked, so a view set later through
 * setKg11RefreshingLoadingView is still picked up.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.ktv.android.common.widget.KG11LoadingViewFactory;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerView;
import com.zaltatro.ktv.android.common.widget.KG11RefreshingLoadingView;
import com.zaltatro.ktv.android.common.widget.PullToUpperLoadingFactory;
import com.zaltatro.ktv.android.common.widget.PullToUpperLoadingViewProxy;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;

public class NestedParentPullToRefreshRv extends KG11PullToRefreshRecyclerView {

    /**
     * Null until the setter is called; until then the factory callback returns null.
     */
    private KG11RefreshingLoadingView refreshingLoadingView = null;

    public NestedParentPullToRefreshRv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public KGRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        NestedParentRecyclerView rv = new NestedParentRecyclerView(context, attrs);
        // Gives the inner list the standard platform list id.
        rv.setId(android.R.id.list);
        // The inner list shows no overscroll effect.
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return rv;
    }

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        PullToUpperLoadingFactory loadingViewFactory = new KG11LoadingViewFactory();
        loadingViewFactory.setCallback(new PullToUpperLoadingViewProxy.Callback() {
            @Override
            public KG11RefreshingLoadingView getPullToUpperLoadingView() {
                // Read when the callback is called, not captured when the factory is built.
                return refreshingLoadingView;
            }
        });
        return loadingViewFactory;
    }

    /**
     * 设置当前header的loadingView。
     */
    public void setKg11RefreshingLoadingView(KG11RefreshingLoadingView refreshingLoadingView) {
        this.refreshingLoadingView = refreshingLoadingView;
    }


}
