/*
 * Adds a load-more footer to a pull-to-refresh expandable list. The constructor inflates a footer
 * that holds a loading row and a complete row, limits pulling to the start, and installs its own
 * scroll listener on the inner list. That listener records whether the bottom of the list is
 * visible. When scrolling settles there, it shows the footer and calls onPullUpToRefresh on
 * mOnRefreshListener2, but only while mLoadMoreEnable is on and mLoadFinish is off. Callers change
 * these two flags through setLoadMoreEnable and loadFinish, and each change runs refreshView to
 * update the footer rows.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvPTRExpandableListView extends PullToRefreshExpandableListView implements IKtvLoadMore {


    /**
     * The footer is inflated once in the constructor with no parent, and its two rows are cached
     * in loadingLayout and completeLayout.
     */
    private View footerView;
    private ExpandableListView mListView;
    /**
     * onScroll sets this and the idle branch reads it; it starts false, so an idle event before
     * any scroll never starts a load.
     */
    private boolean mLastItemVisible = false;
    /**
     * While this is false, refreshView hides both footer rows and the idle handler never calls
     * onPullUpToRefresh.
     */
    public boolean mLoadMoreEnable = false;
    /**
     * Starts true, meaning no load is pending; loadFinish(false) lets the next idle at the bottom
     * show the loading row and request more.
     */
    public boolean mLoadFinish = true;
    /**
     * 标记是否有添加底部加载view
     */
    private boolean isAddFootLoadingView = false;
    private BaseExpandableListAdapter adapter; //默认的
    private View loadingLayout;
    private View completeLayout;

    /**
     * The footer is inflated before getRefreshableView is read so that refreshView at the end can
     * reach its rows; the footer starts GONE and is attached only by setExpandAdapter or
     * showFooterLoading.
     */
    public KtvPTRExpandableListView(Context context, AttributeSet attrs) {

        super(context, attrs);

        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        footerView.setVisibility(View.GONE);
        loadingLayout = footerView.findViewById(R.id.ktv_loading_layout);
        completeLayout = footerView.findViewById(R.id.ktv_complete_layout);


        setMode(PullToRefreshBase.Mode.PULL_FROM_START);


        mListView = getRefreshableView();
        // This replaces the inner list's scroll listener, and MyScrollListener forwards events to
        // mOnScrollListener so an outer listener still receives them.
        mListView.setOnScrollListener(new MyScrollListener());

        // Stops a divider from being drawn above the footer.
        mListView.setFooterDividersEnabled(false);

        refreshView();
    }

    public class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 226014064312862L).isSupported) {
                return;
            }
            // 滚动到最后一项或倒数第二项时即视为已到底
            mLastItemVisible = totalItemCount > 0 ? (firstVisibleItem + visibleItemCount >= totalItemCount - 1) : false;

            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            // Only the idle state acts, so a load is requested once per settled scroll rather than
            // on every scroll frame.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Without a pull-up listener nothing can load more items, so the footer is
                // detached.
                if (mOnRefreshListener2 == null) {
                    mListView.removeFooterView(footerView);
                }

                if (mLastItemVisible) {
                    if (!footerView.isShown()) {
                        footerView.setVisibility(View.VISIBLE);
                    }

                    // showFooterLoading only reorders the footers, and it changes nothing when no
                    // view with id playing_bar_list_footer is found.
                    if (!mLoadFinish) {
                        showFooterLoading();
                    }

                    refreshView();
                    // The request repeats on each idle at the bottom until loadFinish(true) sets
                    // mLoadFinish.
                    if (mLoadMoreEnable && !mLoadFinish && mOnRefreshListener2 != null)
                        mOnRefreshListener2.onPullUpToRefresh(KtvPTRExpandableListView.this);
                }
            }
        }

    }

    /**
     * Sets the footer rows from the two flags. When loading is disabled, both rows are hidden.
     * When it is enabled, the footer is made visible, and the loading row shows only while a load
     * is pending and the adapter has at least one group. When the load is finished, both rows are
     * GONE.
     */
    private void refreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229093555910171L).isSupported) {
            return;
        }
        if (!mLoadMoreEnable) {
            loadingLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        } else {

            footerView.setVisibility(View.VISIBLE);
            if (mLoadFinish) {
                loadingLayout.setVisibility(View.GONE);
                if (mListView.getFirstVisiblePosition() == 0 && mListView.getLastVisiblePosition() + 1 == mListView.getChildCount()) {
                    completeLayout.setVisibility(View.GONE);
                } else {
                    completeLayout.setVisibility(View.GONE);
                }

            } else {
                // With no adapter or no groups the rows stay as they were, so no spinner appears
                // under an empty list.
                if (mListView.getExpandableListAdapter() == null || mListView.getExpandableListAdapter().getGroupCount() == 0) {
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    private void showFooterLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229097850877468L).isSupported) {
            return;
        }
        // When the list also has a footer with id playing_bar_list_footer, both footers are
        // removed and added again so this footer sits above it.
        View doom = mListView.findViewById(R.id.playing_bar_list_footer);
        if (doom != null) {
            mListView.removeFooterView(doom);
            mListView.removeFooterView(footerView);
            mListView.addFooterView(footerView);
            mListView.addFooterView(doom);

        }
    }


    @Override
    public PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229110735779359L);
            if (result.isSupported) {
                return (PullToRefreshBase.AnimationStyle) result.result;
            }
        }
        return PullToRefreshBase.AnimationStyle.fromValue(5);
    }

    public void setDefaultSize(int defaultSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(defaultSize, this, 229089260942874L);
        }
    }

    /**
     * A footer from an earlier call is removed first, so repeated calls keep one copy; the footer
     * is added before the adapter is set on the list.
     */
    public void setExpandAdapter(BaseExpandableListAdapter adapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adapter, this, 229063491138588L).isSupported) {
            return;
        }
        if (isAddFootLoadingView) {
            mListView.removeFooterView(footerView);
        }
        mListView.addFooterView(footerView);
        isAddFootLoadingView = true;
        this.adapter = adapter;
        mListView.setAdapter(adapter);
    }


    public void addHeaderView(View container) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(container, this, 229080671008280L).isSupported) {
            return;
        }
        getRefreshableView().addHeaderView(container);
    }

    public BaseExpandableListAdapter getAdapter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229067786105885L);
            if (result.isSupported) {
                return (BaseExpandableListAdapter) result.result;
            }
        }
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(adapter, this, 229059196171291L);
        }
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 229102145844765L).isSupported) {
            return;
        }
        this.mLoadMoreEnable = enable;
        refreshView();
    }

    @Override
    public void loadFinish(boolean finish) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(finish, this, 229106440812062L).isSupported) {
            return;
        }
        // hiddenFootLoading hides the loading row, and refreshView shows it again only if finish
        // is false and groups exist.
        this.mLoadFinish = finish;
        hiddenFootLoading();
        refreshView();
    }

    public void removeFooterView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229084965975577L).isSupported) {
            return;
        }
        mListView.removeFooterView(footerView);
    }


    public void hiddenFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229076376040479L).isSupported) {
            return;
        }
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    public void showFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229072081073182L).isSupported) {
            return;
        }
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }
}
