/*
 * Pages data through a pull-to-refresh ListView. A pull down from the start asks the registered
 * OnLoadDataListener to refresh, and a scroll that stops at the end of the list asks it for more.
 * A footer holds a loading row and a completion row, and refreshView sets their visibility from
 * loadMoreEnable and loadingComplete. A CommEmptyLayout shows loading while the list is empty and
 * retries when clicked. The isRefresh flag is shared by both paths and picks which listener
 * callback requestLoad makes. Most methods first return early, or return the proxy's result, when
 * SwordSwitches.switches6 is set and SwordProxy reports the call as supported.
 */
package com.zaltatro.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommPageListView extends PullToRefreshListView implements ICommLoadMore {
    public CommPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is inflated with no parent and starts hidden; it only joins the list once
        // setAdapter adds it.
        footerView = LayoutInflater.from(context).inflate(R.layout.comm_page_listview_loading_layout, null);
        footerView.setVisibility(View.GONE);
        loadingView = footerView.findViewById(R.id.loading_layout);
        completeView = footerView.findViewById(R.id.complete_layout);
        // Only the pull from the start is enabled, so loading more comes from MyScrollListener
        // rather than a pull-up gesture.
        setMode(Mode.PULL_FROM_START);
        listView = getRefreshableView();
        listView.setOnScrollListener(new MyScrollListener());
        listView.setFooterDividersEnabled(false);
        // Field initializers have already run after super, so loadMoreEnable is false here and
        // refreshView only hides both footer rows.
        refreshView();
        ListViewUtils.setup(getRefreshableView());
        emptyLayout = new CommEmptyLayout(getContext(), this);
        emptyLayout.hideAll();
        // Both the empty and the failure state retry through requestLoad, which reuses whatever
        // isRefresh was last set to.
        emptyLayout.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoad();
            }
        });
        emptyLayout.setFailureClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoad();
            }
        });
        setOnRefreshListener(refreshListener);
    }

    private CommEmptyLayout emptyLayout;
    private ListAdapter adapter;
    /**
     * Written by onScroll and read only when scrolling goes idle, so a load-more waits until the
     * user stops near the bottom.
     */
    private boolean scrolledToEnd = false;
    public boolean loadMoreEnable = false;
    /**
     * An idle scroll at the end only triggers a load-more once a caller sets this to false;
     * nothing in this class changes it after initialization.
     */
    public boolean loadingComplete = true;
    private OnLoadDataListener loadDataListener;
    private boolean footerAdded = false;
    private View footerView;
    private View loadingView;
    private View completeView;
    private ListView listView;
    private int pageSize = -1;
    /**
     * True after a pull-down and false after a pull-up; it keeps its value between loads.
     */
    private boolean isRefresh = true;

    private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(refreshView, this, 552105161545778L).isSupported) {
                return;
            }
            // A pull-up (the list scrolled to its end) asks for the next page.
            isRefresh = false;
            requestLoad();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(refreshView, this, 552100866578481L).isSupported) {
                return;
            }
            isRefresh = true;
            requestLoad();
        }
    };

    public ListAdapter getAdapter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 552130931350064L);
            if (proxy0Arg.isSupported) {
                return (ListAdapter) proxy0Arg.result;
            }
        }
        return adapter;
    }

    public CommEmptyLayout getEmptyLayout() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 552182470958132L);
            if (proxy0Arg.isSupported) {
                return (CommEmptyLayout) proxy0Arg.result;
            }
        }
        return emptyLayout;
    }

    private void refreshView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552165291088944L).isSupported) {
            return;
        }
        // With load-more off, both rows are hidden but the footer view keeps its own visibility.
        if (!loadMoreEnable) {
            loadingView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        if (loadingComplete) {
            loadingView.setVisibility(View.GONE);
            if (listView.getFirstVisiblePosition() == 0 && (listView.getLastVisiblePosition() +1 ==listView.getChildCount())) {
                completeView.setVisibility(View.GONE);
            } else {
                completeView.setVisibility(View.GONE);
            }
        } else {

            if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            } else {
                // The loading row only appears once the adapter has rows, which leaves an empty
                // list to the empty layout.
                loadingView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.GONE);
            }

        }
    }

    public void requestLoad() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552169586056241L).isSupported) {
            return;
        }
        // setAdapter must have run first, or getAdapter returns null and this call fails. With no
        // rows and the empty layout not already in TYPE_EMPTY, the empty layout shows loading.
        // Otherwise only a load-more shows the footer's loading row, because a pull-down has its
        // own refresh indicator.
        if (getAdapter().isEmpty() && emptyLayout.getEmptyType() != CommEmptyLayout.TYPE_EMPTY) {
            emptyLayout.showLoading();
        } else {
            if (!isRefresh) {
                showFootLoading();
            }
        }
        if (loadDataListener != null) {
            if (isRefresh) {
                loadDataListener.onRefresh();
            } else {
                loadDataListener.onLoadMore();
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(adapter, this, 552126636382263L).isSupported) {
            return;
        }
        // Removing the old footer first means a replaced adapter never ends up with the footer
        // attached twice.
        if (footerAdded) {
            listView.removeFooterView(footerView);
        }
        // The footer is added before the adapter is set, which is the order ListView has long
        // required for footer views.
        listView.addFooterView(footerView);
        footerAdded = true;
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setDefaultSize(int defaultSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(defaultSize, this, 552152406186549L).isSupported) {
            return;
        }

    }

    public void setLoadMoreEnable(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 552156701153846L).isSupported) {
            return;
        }
        loadMoreEnable = enable;
        refreshView();
    }

    public void setOnLoadDataListener(OnLoadDataListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 552186765925429L).isSupported) {
            return;
        }
        this.loadDataListener = listener;
    }

    public void setPageSize(int pageSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pageSize, this, 552178175990835L).isSupported) {
            return;
        }
        this.pageSize = pageSize;
    }

    public void showFootLoading() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552135226317361L).isSupported) {
            return;
        }
        // The null check lets this run even if the layout lacks the loading row.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 552109456513075L).isSupported) {
                return;
            }
            // The list counts as scrolled to the end once the last visible position reaches the
            // second-to-last item. For example, with 20 items, first 12 and 7 visible, 12 + 7 = 19
            // >= 19 gives true, but with first 11 it gives 18 and false.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
                scrolledToEnd = true;
            } else {
                scrolledToEnd = false;
            }
            // The inherited mOnScrollListener still gets every event, because this listener takes
            // the list's only scroll-listener slot.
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

                // Without an mOnRefreshListener2 nothing can load more, so the footer is taken out
                // of the list once scrolling stops.
                if (mOnRefreshListener2 == null) {
                    listView.removeFooterView(footerView);
                }
                if (scrolledToEnd) {
                    if (!footerView.isShown())
                        footerView.setVisibility(View.VISIBLE);
                    refreshView();
                    // The pull-up goes through the inherited mOnRefreshListener2. For
                    // refreshListener, that callback sets isRefresh to false and calls
                    // requestLoad, which ends in onLoadMore.
                    if (loadMoreEnable && !loadingComplete) {
                        if (mOnRefreshListener2 != null) {
                            mOnRefreshListener2.onPullUpToRefresh(CommPageListView.this);
                        }
                    }
                }
            }
        }

    }

    public interface OnLoadDataListener {
        void onLoadMore();

        void onRefresh();
    }

}
