/*
 * Extends a pull-to-refresh list with a footer that shows a loading row or a completion row, and
 * asks for more data when the list stops scrolling near its end. The constructor inflates the
 * footer, finds its loading, completion and padding parts, and installs an inner scroll listener
 * on the wrapped ListView. onScroll records whether the last rows are visible. When scrolling goes
 * idle, onScrollStateChanged reads that flag, redraws the footer through refreshView and calls
 * onPullUpToRefresh if load-more is enabled and not finished. Callers drive the footer through
 * setLoadMoreEnable and loadFinish, and setAdapter attaches the footer to the list. Most public
 * methods first call SwordProxy when SwordSwitches.switches3 is set, and stop there if the result
 * is marked supported.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.common.widget.listview.KG11PullToRefreshListFrame;
import com.zaltatro.common.widget.listview.KG11PullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.IKtvLoadMore;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvPullToRefreshListView extends KG11PullToRefreshListView implements IKtvLoadMore {

    /**
     * The ListView from getRefreshableView, cached in the constructor; footer handling, selection
     * and click wiring all go through it.
     */
    private ListView mListView;

    /**
     * Parent frame found by initFrameViews; it stays null until a parent of that type is seen.
     */
    private KG11PullToRefreshListFrame mKG11PullToRefreshListFrame;

    /**
     * 最后一条可见
     */
    private boolean mLastItemVisible = false;

    /**
     * 是否允许加载更多(默认不允许)，比如出现没有更多的情况的时候，将此设置为false
     */
    public boolean mLoadMoreEnable = false;

    /**
     * 是否加载结束(默认加载结束)
     */
    public boolean mLoadFinish = true;

    /**
     * Inflated once in the constructor with no parent and kept for the life of this view;
     * setAdapter attaches it as a ListView footer and removeFooterView detaches it.
     */
    private View footerView;

    // 是否已经加载FootView:不能重复加载，因此做此标记
    private boolean isAddFootLoadingView = false;

    // FootView 里面的loading layout
    private View loadingLayout;

    // FootView 里面的完成页
    private View completeLayout;

    /**
     * Read only by refreshView, where it has the last word on the completion row;
     * setShowCompleteLayout changes it without redrawing.
     */
    private boolean isShowCompleteLayout = false;

    /**
     * Spacer at the bottom of the footer whose height setBottomPadding sets; its layout params
     * must be LinearLayout ones for that cast to succeed.
     */
    private View mFooterBottomPaddingView;

    /**
     * The adapter as passed in, not the wrapper that ListView.getAdapter returns once a footer is
     * attached; getAdapter hands this one back.
     */
    private ListAdapter adapter;

    // 滚动的状态
    private int mLastScrollState;

    public KtvPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 1. 加载foot view layout
        footerView = LayoutInflater.from(context).inflate(
                R.layout.ktv_main_pulltorefresh_loading_layout, null);
        // The footer stays hidden until refreshView runs with load-more enabled.
        footerView.setVisibility(View.GONE);
        loadingLayout = footerView.findViewById(R.id.ktv_loading_layout);
        completeLayout = footerView.findViewById(R.id.ktv_complete_layout);
        mFooterBottomPaddingView = footerView.findViewById(R.id.ktv_loading_bottom_padding);
        // 设置模式为仅支持下拉刷新
        setMode(PullMode.PULL_FROM_START);

        // Must be set before refreshView runs below, because refreshView reads positions and the
        // adapter from it.
        mListView = getRefreshableView();
        // 滚动监听
        mListView.setOnScrollListener(new MyScrollListener());
        // 不显示分割线
        mListView.setFooterDividersEnabled(false);
        // Runs with mLoadMoreEnable and isShowCompleteLayout both false, so both inner rows end up
        // GONE.
        refreshView();
    }

    /**
     * 自定义的滚动监听器(KTV团队自己的业务)
     * 
     */
    public class MyScrollListener implements AbsListView.OnScrollListener {

        // 滚动状态改变的时候：可以根据需要扩展一个接口
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 为了兼容老的滚动监听
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
            // Kept so getScrollState can report the latest AbsListView scroll state constant.
            mLastScrollState = scrollState;

            if (scrollState == SCROLL_STATE_IDLE) { // 该状态表示没有滚动了，因此处于停止滚动
                // Without a refresh listener nothing can load more, so the footer is detached on
                // each idle; only setAdapter adds it back.
                if (getOnRefreshListener() == null) { // 没有设置上拉加载更多的监听
                    // 因此直接删除FootView
                    mListView.removeFooterView(getFooterViewOf(KtvPullToRefreshListView.this));
                }
                // Uses the flag onScroll set during the last scroll, so the check reflects the
                // positions just before the idle event.
                if (isLastItemVisible(KtvPullToRefreshListView.this)) { // 判断是否滚动到底部
                                                                        // 加载更多功能的代码
                    if (!getFooterViewOf(KtvPullToRefreshListView.this).isShown()) {
                        // Shown even when load-more is off; refreshView then decides which inner
                        // row is visible.
                        getFooterViewOf(KtvPullToRefreshListView.this)
                                .setVisibility(View.VISIBLE);
                    }
                    // 刷新页面
                    invokeRefreshView(KtvPullToRefreshListView.this);
                    // 如果此时是：1）允许加载更多 并且 2）没有加载结束 则发出加载更多的消息
                    if (mLoadMoreEnable && !mLoadFinish && getOnRefreshListener() != null) {
                        getOnRefreshListener().onPullUpToRefresh(KtvPullToRefreshListView.this);
                    }
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // When the proxy reports the call supported, neither the flag nor the older listener
            // is updated. The flag counts the footer row in totalItemCount: with 20 rows in all,
            // first visible 15 and 4 visible, 15+4=19 >= 20-1 holds, so the flag is set while the
            // final row is still off screen.
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this,
                            225898100194331L).isSupported) {
                return;
            }
            // 1.处理最后一条可见状态
            setLastItemVisible(KtvPullToRefreshListView.this, totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount - 1);

            // 为了兼容老的滚动监听
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

    }

    public void addHeaderView(View v) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 225597452479005L).isSupported) {
            return;
        }
        // Header rows take positions, so they shift the positions seen by setSelection and the
        // item click listener.
        getRefreshableView().addHeaderView(v);
    }

    public void removeHeaderView(View v) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 225606042413599L).isSupported) {
            return;
        }
        getRefreshableView().removeHeaderView(v);
    }

    /** Selects position in the inner ListView (header rows count as positions). */
    public void setSelection(int position) {
        mListView.setSelection(position);
    }

    /** Item clicks of the inner ListView; positions include header rows. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Chooses which footer rows show from mLoadMoreEnable, mLoadFinish and isShowCompleteLayout.
     * It runs from the constructor, both state setters and every idle scroll that reaches the end
     * of the list.
     */
    private void refreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225614632348697L).isSupported) {
            return;
        }
        // 当不滚动时处理footerView
        if (!mLoadMoreEnable) { // 不允许有加载更多的
            // 隐藏加载layout
            loadingLayout.setVisibility(View.GONE);
            // 隐藏完成layout
            completeLayout.setVisibility(View.GONE);
            // With load-more off, the footer view's own visibility is left as it was, and only the
            // completion row can be turned on.
            if (isShowCompleteLayout) {
                completeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 先显示footerView
            footerView.setVisibility(View.VISIBLE);
            if (mLoadFinish) {// 加载结束的时候
                loadingLayout.setVisibility(View.GONE);
                if (mListView.getFirstVisiblePosition() == 0
                        && mListView.getLastVisiblePosition() + 1 == mListView.getChildCount()) {
                    completeLayout.setVisibility(View.GONE);
                } else {
                    completeLayout.setVisibility(View.GONE);
                }
            } else { // loadFinish为 false ，说明还有加载更多
                // 有数据时显示loading layout
                if (mListView.getAdapter() != null) {
                    // The adapter the ListView returns wraps the one set here, and its count
                    // includes header and footer rows, so those are subtracted: 12 rows with 1
                    // header and 1 footer give 10 data rows.
                    int itemCount = mListView.getAdapter().getCount()
                            - mListView.getFooterViewsCount() - mListView.getHeaderViewsCount();
                    // With zero data rows, the loading row keeps whatever visibility it already
                    // had.
                    if (itemCount != 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        completeLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Applied last, so isShowCompleteLayout overrides any completion-row choice made
            // above.
            if (isShowCompleteLayout) {
                completeLayout.setVisibility(View.VISIBLE);
            } else {
                completeLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 设置Adapter
     * 
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adapter, this, 225580272609817L).isSupported) {
            return;
        }
        // 为了保证footerbottomView是处于底部的，因此使用删除缓存的footerView ,并重新添加到Listview 里面
        if (isAddFootLoadingView) {
            // Removing first keeps the same footer from being added twice when an adapter is set
            // again, and re-adding puts it after any footers added since.
            mListView.removeFooterView(footerView);
        }
        // Added before setAdapter, so the adapter the ListView wraps already includes the footer
        // row.
        mListView.addFooterView(footerView);
        isAddFootLoadingView = true;
        this.adapter = adapter;
        // 设置ListView 的adapter
        mListView.setAdapter(adapter);
        // Tries to hook the parent frame each time an adapter is set, until one is found.
        initFrameViews();
    }

    /**
     * 显示脚部loading
     */
    public void showFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225588862544411L).isSupported) {
            return;
        }
        // loadingLayout comes from findViewById and is null if the footer layout lacks that id.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏脚部loading
     */
    public void hiddenFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225593157511708L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 多帧布局中初始化视图的状态:主要控制当前的布局是正常显示还是是加载或者错误显示
     */
    public void initFrameViews() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225571682674719L).isSupported) {
            return;
        }
        // Returns after the first successful hook, so a later change of parent is not picked up.
        if (mKG11PullToRefreshListFrame != null) { // 已经初始化过
            return;
        }
        // When the parent is not that frame type, the field stays null and the next call checks
        // again.
        if (getParent() instanceof KG11PullToRefreshListFrame) {
            mKG11PullToRefreshListFrame = (KG11PullToRefreshListFrame) getParent();
        }

        // initView is skipped when the frame already has a pull-to-refresh base.
        if (mKG11PullToRefreshListFrame != null
                && mKG11PullToRefreshListFrame.getKg11PullToRefreshBase() == null) {
            // 初始化视图
            mKG11PullToRefreshListFrame.initView(this);
        }
    }

    /**
     * These static accessors let the inner scroll listener reach private state; they read and
     * write the same fields that the instance methods use.
     */
    static View getFooterViewOf(KtvPullToRefreshListView listView) {
        return listView.footerView;
    }

    static boolean isLastItemVisible(KtvPullToRefreshListView listView) {
        return listView.mLastItemVisible;
    }

    static ListView getListView(KtvPullToRefreshListView listView) {
        return listView.mListView;
    }

    static void setLastItemVisible(KtvPullToRefreshListView listView, boolean lastItemVisible) {
        listView.mLastItemVisible = lastItemVisible;
    }

    static void setLastScrollState(KtvPullToRefreshListView listView, int scrollState) {
        listView.mLastScrollState = scrollState;
    }

    /**
     * 刷新footerView的显示
     */
    static void invokeRefreshView(KtvPullToRefreshListView listView) {
        listView.refreshView();
    }

    /**
     * 加载是否结束
     * 
     * @return
     */
    public boolean isLoadFinish() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225636107185182L);
            if (result.isSupported) {
                // When the proxy handles the call, its result is unboxed as a Boolean instead of
                // the field being read.
                return (Boolean) result.result;
            }
        }
        return mLoadFinish;
    }

    /**
     * 加载结束之后，还是否允许加载更多的操作
     * 
     * @param loadAble
     */
    @Override
    public void setLoadMoreEnable(boolean loadAble) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadAble, this, 225618927315994L).isSupported) {
            return;
        }
        mLoadMoreEnable = loadAble;
        // Redraws the footer at once; passing false hides both rows unless the completion row is
        // requested.
        refreshView();
    }

    /**
     * 加载是否结束
     * 
     * @param loadFinish
     */
    @Override
    public void loadFinish(boolean loadFinish) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadFinish, this, 225623222283291L).isSupported) {
            return;
        }
        mLoadFinish = loadFinish;
        // Hides the spinner first. refreshView may show it again when loadFinish is false and the
        // list has data rows.
        hiddenFootLoading();
        refreshView();
    }

    public void setDefaultSize(int addSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(addSize, this, 225610337381400L);
        }
    }

    /**
     * 修改头部loading布局的样式
     * 
     * @param paramInt
     * @param color
     */
    public void modifyHeadLoadingShowStyle(int paramInt, int color) {
        // paramInt becomes the header's background color and color becomes the tip text color;
        // each missing view along the way ends the method without changes.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(paramInt, color, this, 225575977642520L).isSupported) {
            return;
        }
        if (getHeaderLayout() == null)
            return;
        // fl_inner must be a FrameLayout inside the header content for this cast to succeed.
        FrameLayout localFrameLayout = (FrameLayout) getHeaderLayout().getContentView().findViewById(
                R.id.fl_inner);
        if (localFrameLayout == null)
            return;
        localFrameLayout.setBackgroundColor(paramInt);
        XCommonLoadingLayout common = (XCommonLoadingLayout) getHeaderLayout().getContentView()
                .findViewById(R.id.x_comm_loading_bg);
        if ((common == null) || (common.getTipView() == null))
            return;
        common.getTipView().setTextColor(color);
    }

    public View getFooterBottomPaddingView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225563092740125L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return mFooterBottomPaddingView;
    }

    public void setBottomPadding(@IntRange(to = Long.MAX_VALUE) int paramInt) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(paramInt, this, 225640402152479L).isSupported) {
            return;
        }
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mFooterBottomPaddingView
                .getLayoutParams();
        // The spacer's height in pixels is replaced outright, and setLayoutParams is called so the
        // new height is laid out.
        localLayoutParams.height = paramInt;
        mFooterBottomPaddingView.setLayoutParams(localLayoutParams);
    }

    public int getScrollState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225567387707422L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Holds one of the AbsListView SCROLL_STATE constants last seen by the listener, or 0
        // (idle) before any scroll.
        return mLastScrollState;
    }

    public ListAdapter getAdapter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225584567577114L);
            if (result.isSupported) {
                return (ListAdapter) result.result;
            }
        }
        return adapter;
    }

    public View getFooterView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225627517250588L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Returns the footer even while it is detached from the list.
        return footerView;
    }

    public void setShowCompleteLayout(boolean isShowCompleteLayout) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(isShowCompleteLayout, this, 225631812217885L).isSupported) {
            return;
        }
        // Only stores the flag; the footer changes on the next refreshView, such as after
        // loadFinish, setLoadMoreEnable or an idle scroll at the end.
        this.isShowCompleteLayout = isShowCompleteLayout;
    }

    // 卸载FootView
    public void removeFooterView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225601747446302L).isSupported) {
            return;
        }
        // isAddFootLoadingView stays true, so the next setAdapter removes the footer and adds it
        // again.
        mListView.removeFooterView(footerView);
    }
}
