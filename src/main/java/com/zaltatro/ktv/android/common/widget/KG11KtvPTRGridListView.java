/*
 * Wraps a KtvGridListView in a pull-to-refresh view that refreshes only from the start, and adds a
 * footer that shows loading progress and requests more data when the user scrolls to the end. A
 * single footer view is inflated once and is removed and re-added whenever an adapter is set, so
 * it is attached only once. MyScrollListener records whether the end of the list is visible, and
 * when scrolling stops there it calls onPullUpToRefresh on the refresh listener. mLoadMoreEnable
 * and mLoadFinish gate that request, and callers update them through setLoadMoreEnable and
 * loadFinish, each of which calls refreshView to sync the footer's loading and complete layouts.
 * In each method, when SwordSwitches.switches3 is set and the SwordProxy call reports isSupported,
 * the method returns or yields the proxy's result instead.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11KtvPTRGridListView extends KG11PullToRefreshGridListView implements IKtvLoadMore {
    private KtvGridListView mListView;

    private View footerView;
    private View loadingLayout;
    private View completeLayout;
    private ListAdapter adapter;
    /**
     * Set by onScroll and read when scrolling goes idle to decide whether to load more.
     */
    private boolean mLastItemVisible = false;
    /**
     * Starts false with mLoadFinish true, so no load-more request is sent until
     * setLoadMoreEnable(true) and loadFinish(false) have both been called.
     */
    public boolean mLoadMoreEnable = false;
    public boolean mLoadFinish = true;
    /**
     * Records that footerView has been added, so a later adapter change removes it before adding
     * it again.
     */
    private boolean isAddFootLoadingView = false;

    public KG11KtvPTRGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent because the list adds it as a footer later; it stays GONE until
        // load more is enabled or the user scrolls to the end.
        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        footerView.setVisibility(View.GONE);
        loadingLayout = footerView.findViewById(R.id.ktv_loading_layout);
        completeLayout = footerView.findViewById(R.id.ktv_complete_layout);
        setMode(PullMode.PULL_FROM_START);
        mListView = getRefreshableView();
        mListView.setOnScrollListener(new MyScrollListener());
        mListView.setFooterDividersEnabled(false);
        refreshView();
    }

    private void refreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225945344835102L).isSupported) {
            return;
        }
        // With load more off, both inner layouts are hidden, but footerView keeps whatever
        // visibility it already had.
        if (!mLoadMoreEnable) {
            loadingLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        // When loading is finished, the loading layout is hidden and the complete layout ends up
        // GONE whichever way the visible-range check goes.
        if (mLoadFinish) {
            loadingLayout.setVisibility(View.GONE);
            if (mListView.getFirstVisiblePosition() == 0 && mListView.getLastVisiblePosition() + 1 == mListView.getChildCount()) {
                completeLayout.setVisibility(View.GONE);
            } else {
                completeLayout.setVisibility(View.GONE);
            }
        } else {
            // The spinner is shown only when the adapter has items; with a null or empty adapter
            // both layouts keep their current visibility.
            if (mListView.getAdapter() != null && mListView.getAdapter().getCount() != 0) {
                loadingLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showFooterLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225949639802399L).isSupported) {
            return;
        }
        // Runs only when the list has a playing_bar_list_footer; both footers are removed and
        // re-added with footerView first, so the loading footer sits above that footer.
        View muiDeafultViewFoot = mListView.findViewById(R.id.playing_bar_list_footer);
        if (muiDeafultViewFoot != null) {
            mListView.removeFooterView(muiDeafultViewFoot);
            mListView.removeFooterView(footerView);
            mListView.addFooterView(footerView);
            mListView.addFooterView(muiDeafultViewFoot);
        }
    }

    public LoadingLayoutConfig getLoadingAnimationStyle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225962524704794L);
            if (result.isSupported) {
                return (LoadingLayoutConfig) result.result;
            }
        }
        // The pull-from-start header uses the LoadingLayoutConfig built from style 5.
        return LoadingLayoutConfig.fromStyle(5);
    }

    public void setAdapterByDisPlayMode(BaseAdapter bAdapter, int size) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(bAdapter, size, this, 225915280063519L).isSupported) {
            return;
        }
        // Removing before adding stops repeated adapter changes from stacking several copies of
        // the footer.
        if (isAddFootLoadingView) {
            mListView.removeFooterView(footerView);
        }
        mListView.addFooterView(footerView);
        isAddFootLoadingView = true;
        this.adapter = bAdapter;
        // The footer is attached before the adapter is handed to the list, and the adapter is
        // stored so getAdapter can return it.
        mListView.setAdapterByDisPlayMode(bAdapter, size);
    }

    public void setDefaultSize(int defaultSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(defaultSize, this, 225941049867805L).isSupported) {
            return;
        }
    }

    @Override
    public void setAdapter(ListAdapter bAdapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bAdapter, this, 225910985096222L).isSupported) {
            return;
        }
        if (isAddFootLoadingView) {
            mListView.removeFooterView(footerView);
        }
        // Same footer handling as setAdapterByDisPlayMode, but for the list's ordinary setAdapter.
        mListView.addFooterView(footerView);
        isAddFootLoadingView = true;
        this.adapter = bAdapter;
        mListView.setAdapter(bAdapter);
    }

    public void addHeaderView(View headerView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(headerView, this, 225932459933211L).isSupported) {
            return;
        }
        getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadMoreEnable, this, 225953934770200L).isSupported) {
            return;
        }
        mLoadMoreEnable = loadMoreEnable;
        refreshView();
    }

    @Override
    public void loadFinish(boolean loadFinish) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadFinish, this, 225958229737497L).isSupported) {
            return;
        }
        mLoadFinish = loadFinish;
        // The spinner is hidden first; refreshView then sets the footer layouts to match the new
        // flag.
        hiddenFootLoading();
        refreshView();
    }

    public class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 229050606236697L).isSupported) {
                return;
            }
            // The end counts as reached one item early; for example, firstVisibleItem 10 and
            // visibleItemCount 8 with totalItemCount 19 gives 18 >= 18, so it is true, while an
            // empty list is never at its end.
            mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            // The event is forwarded to mOnScrollListener, if one is set, so outside listeners
            // still get scroll callbacks.
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                // Without a refresh listener no one can load more, so the footer is taken off the
                // list at every idle stop.
                if (getOnRefreshListener() == null)
                    mListView.removeFooterView(footerView);

                if (mLastItemVisible) {
                    // The footer is forced visible only if a refresh listener exists to act on the
                    // load.
                    if (!footerView.isShown() && getOnRefreshListener() != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    // While more data is expected, the footer is moved above the playing-bar
                    // footer before its layouts are refreshed.
                    if (!mLoadFinish) {
                        showFooterLoading();
                    }
                    refreshView();
                    // The request fires only at an idle stop near the end with load more enabled,
                    // loading not finished and a listener set; it fires again on each such stop
                    // until loadFinish(true) is called.
                    if (mLoadMoreEnable && !mLoadFinish && getOnRefreshListener() != null) {
                        getOnRefreshListener().onPullUpToRefresh(KG11KtvPTRGridListView.this);
                    }
                }
            }

        }
    }

    /**
     * Hides only the spinner; footerView and the complete layout keep their visibility.
     */
    public void hiddenFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225928164965914L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

    }

    public void showFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225923869998617L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void removeFooterView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225936754900508L).isSupported) {
            return;
        }
        // The add-footer flag stays set, so the next setAdapter call tries to remove the footer
        // again before adding it.
        mListView.removeFooterView(footerView);
    }

    public ListAdapter getAdapter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225919575031320L);
            if (result.isSupported) {
                return (ListAdapter) result.result;
            }
        }
        // Returns the adapter as passed to setAdapter or setAdapterByDisPlayMode, not the adapter
        // mListView reports, and null before either is called.
        return adapter;
    }
}
