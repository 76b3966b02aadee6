/*
 * Adds a load-more footer and optional custom header and footer views to a pull-to-refresh
 * RecyclerView. The constructor inflates one footer layout and keeps its loading, completion and
 * bottom-padding subviews. setAdapter wraps the caller's adapter, inside a WrapperAdapter if any
 * headers or footers were queued, in a LoadMoreWrapper whose loading view is that footer, and
 * installs the result on the inner RecyclerView. The flags set by setLoadMoreEnable and loadFinish
 * decide whether a load-more request reaches mOnRefreshListener2.onPullUpToRefresh, and
 * refreshView turns the same flags into footer visibility. Each method first asks SwordProxy and
 * returns at once when it reports the call as supported.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KG11SmallLoadingView;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.zaltatro.ktv.android.common.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zaltatro.ktv.android.common.widget.IKtvLoadMore;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.ui.wrapadapter.WrapperAdapter;

/**
 * 加载更多带下拉刷新的RecyclerView
 */
@Deprecated
public class KtvPullToRefreshRecyclerView extends PullToRefreshRecyclerView implements IKtvLoadMore {
    private static final String TAG = "KtvPullToRefreshRecyclerView";

    /**
     * The caller's own adapter, before any wrapping; refreshView reads its item count to decide
     * whether the list is empty, while getAdapter returns the outer wrapper instead.
     */
    private RecyclerView.Adapter<?> adapter;

    /**
     * Queued by addHeaderView and addFooterView and read only inside setAdapter, so views added
     * after setAdapter appear only once setAdapter runs again.
     */
    private List<View> headViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();
    /**
     * Built only when at least one header or footer view is queued; it then sits between the
     * caller's adapter and mLoadMoreWrapper.
     */
    private WrapperAdapter<?> mHeaderAndFooterWrapper;

    /**
     * The inner RecyclerView from getRefreshableView(), cached once in the constructor.
     */
    private RecyclerView mListView;
    private boolean mLastItemVisible = false;
    public boolean mLoadMoreEnable = false;// 加载更多是否可用
    /**
     * Starts true, so load-more requests are dropped until loadFinish(false) is called.
     */
    public boolean mLoadFinish = true;
    /**
     * Inflated with a null parent, so it gets layout params only when setAdapter assigns
     * MATCH_PARENT by WRAP_CONTENT.
     */
    private ViewGroup mFooterView;


    // 底部加载条
    private View loadingLayout;
    private View completeLayout;// 加载完成布局

    /**
     * setBottomPadding sets its height; the cast there assumes its params are
     * LinearLayout.LayoutParams.
     */
    private View mFooterBottomPaddingView;// 底部加载条补齐一块space
    private KG11SmallLoadingView mLoadingView;
    /**
     * Null until setAdapter, which is why setLoadMoreEnable checks it before use and getAdapter
     * returns null before then.
     */
    private LoadMoreWrapper<?> mLoadMoreWrapper;

    /**
     * 加载结束且有数据时是否显示加载完成的提示
     */
    private boolean mShowLoadCompleteTips;

    public KtvPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The footer is inflated once per view and reused by every later setAdapter call as the
        // load-more loading view.
        mFooterView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout,
                null);
        loadingLayout = mFooterView.findViewById(R.id.ktv_loading_layout);
        completeLayout = mFooterView.findViewById(R.id.ktv_complete_layout);
        mFooterBottomPaddingView = mFooterView.findViewById(R.id.ktv_loading_bottom_padding);
        mLoadingView = (KG11SmallLoadingView) mFooterView.findViewById(R.id.ktv_loading_view);

        // 设置下拉刷新
        setMode(Mode.PULL_FROM_START);

        // Stored after super has built the refreshable view, so refreshView and setAdapter can
        // reach the RecyclerView directly.
        mListView = getRefreshableView();

    }

    /**
     * 刷新完成时调用，告诉listview刷新结束了
     *
     * @param loadComplete 要加载的内容是否加载结束了
     */
    @Override
    public void loadFinish(boolean loadComplete) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadComplete, this, 225872330390045L).isSupported) {
            return;
        }
        // true means there is nothing more to load: refreshView shows no loading bar, and
        // onLoadMoreRequested stops forwarding pull-up requests.
        mLoadFinish = loadComplete;
        refreshView();
    }

    /**
     * 有自定义的headView或footView时，先用头尾包装再包一层加载更多
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adapter, this, 225825085749274L).isSupported) {
            return;
        }
        // With no queued headers or footers the caller's adapter goes straight into the load-more
        // wrapper, skipping the header and footer layer.
        if (headViews.size() > 0 || footerViews.size() > 0) {
            mHeaderAndFooterWrapper = new WrapperAdapter<>(adapter);
            for (View view : headViews) {
                // Each queued view gets full-width, wrap-content params before it is added,
                // replacing any params it had.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addHeader(view);
            }

            for (View view : footerViews) {
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addFooter(view);
            }
            // Header and footer wrapping is done first, so the load-more wrapper is always the
            // outermost adapter.
            mLoadMoreWrapper = new LoadMoreWrapper<>(mHeaderAndFooterWrapper);
        } else {
            mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        }
        mFooterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The same footer instance serves every wrapper this view creates.
        mLoadMoreWrapper.setLoadingView(mFooterView);

        mLoadMoreWrapper
                .setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy0Arg(this, 225906690128925L).isSupported) {
                            return;
                        }
                        // All three must hold: with load-more enabled, loading not finished and a
                        // listener set, the request becomes onPullUpToRefresh; if any one fails it
                        // is silently dropped.
                        if (mLoadMoreEnable && !mLoadFinish && mOnRefreshListener2 != null) {
                            mOnRefreshListener2.onPullUpToRefresh(KtvPullToRefreshRecyclerView.this);
                        }
                    }
                });
        this.adapter = adapter;
        // The RecyclerView receives the wrapper, never the raw adapter, so changes must be
        // forwarded to the wrapper as the blocks below do.
        mListView.setAdapter(mLoadMoreWrapper);


        mLoadMoreWrapper.notifyDataSetChanged();

        // A MultiItemTypeAdapter reports changes through its own agent; any other adapter gets an
        // observer that mirrors each change onto the wrapper.
        if (adapter instanceof MultiItemTypeAdapter) {
            ((MultiItemTypeAdapter) adapter).setDataSetChangedAgent(
                    new MultiItemTypeAdapter.DataSetChangedAgent() {
                        @Override
                        public void onDataSetChanged() {
                            if (SwordSwitches.switches3 != null
                                    && SwordProxy.proxy0Arg(this, 225902395161628L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(TAG, "DataSetChangedAgent onDataSetChanged()");
                            // Any change reported by the agent becomes a full refresh of the
                            // wrapper.
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                    });
        } else {
            // Each setAdapter call registers a new observer on the adapter passed in.
            adapter.registerAdapterDataObserver(
                    new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            if (SwordSwitches.switches3 != null
                                    && SwordProxy.proxy0Arg(this, 225545912870937L).isSupported) {
                                return;
                            }
                            super.onChanged();
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(TAG, "DataSetChangedAgent onDataSetChanged()");
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }

                        @Override
                        public void onItemRangeChanged(int positionStart, int itemCount,
                                                       Object payload) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(positionStart, itemCount,
                                    payload, this, 225550207838234L).isSupported) {
                                return;
                            }
                            super.onItemRangeChanged(positionStart, itemCount, payload);
                            // Ranges go to the wrapper with the same start position, count and
                            // payload the inner adapter reported.
                            mLoadMoreWrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
                        }

                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(positionStart, itemCount,
                                    this, 225558797772828L).isSupported) {
                                return;
                            }
                            super.onItemRangeInserted(positionStart, itemCount);
                            mLoadMoreWrapper.notifyItemRangeInserted(positionStart, itemCount);
                        }

                        @Override
                        public void onItemRangeRemoved(int positionStart, int itemCount) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(positionStart, itemCount,
                                    this, 225554502805531L).isSupported) {
                                return;
                            }
                            super.onItemRangeRemoved(positionStart, itemCount);
                            mLoadMoreWrapper.notifyItemRangeRemoved(positionStart, itemCount);
                        }
                    });

        }

    }

    /**
     * 为底部补齐高度
     *
     * @param height 底部高度
     */
    public void setBottomPadding(int height) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(height, this, 225880920324639L).isSupported) {
            return;
        }
        // Only the space view's height changes; a height of 0 collapses the padding under the
        // footer.
        LinearLayout.LayoutParams paddingParams =
                (LinearLayout.LayoutParams) mFooterBottomPaddingView.getLayoutParams();
        paddingParams.height = height;
        mFooterBottomPaddingView.setLayoutParams(paddingParams);
    }

    public void setBottomTextColor(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 225885215292440L).isSupported) {
            return;
        }

    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 225863740455451L).isSupported) {
            return;
        }
        // Before setAdapter only the field is stored, because mLoadMoreWrapper is still null.
        mLoadMoreEnable = enable;
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.setLoadMoreEnabled(enable);
        }
        refreshView();
    }

    /**
     * 加载结束且有数据时是否显示加载完成的提示
     */
    public void setShowLoadCompleteTips(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 225829380716571L).isSupported) {
            return;
        }
        // Only stored here; it takes effect the next time refreshView runs, through loadFinish or
        // setLoadMoreEnable.
        this.mShowLoadCompleteTips = show;
    }

    /**
     * 更新底部加载条与加载完成布局的显示状态
     */
    private void refreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225876625357342L).isSupported) {
            return;
        }
        // When disabled both sublayouts are hidden, while the footer view's own visibility is left
        // as it was.
        if (mLoadMoreEnable == false) {
            loadingLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
            // Counts as not empty only when the RecyclerView has an adapter and the caller's
            // adapter holds at least one item.
            boolean isEmpty = true;
            if (mListView.getAdapter() != null && adapter != null && adapter.getItemCount() != 0) {
                isEmpty = false;
            }
            if (mLoadFinish) {
                loadingLayout.setVisibility(View.GONE);
                RecyclerView.LayoutManager tlayoutManager = mListView.getLayoutManager();
                if (tlayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llmanager = (LinearLayoutManager) tlayoutManager;
                    llmanager.findFirstVisibleItemPosition();
                    llmanager.findLastVisibleItemPosition();
                } else if (tlayoutManager instanceof GridLayoutManager) {
                    GridLayoutManager llmanager = (GridLayoutManager) tlayoutManager;
                    llmanager.findFirstVisibleItemPosition();
                    llmanager.findLastVisibleItemPosition();
                }
                // Example: finished with 10 items and tips on shows the completion layout; with 0
                // items, or with tips off, it stays hidden.
                if (isEmpty) {
                    completeLayout.setVisibility(View.GONE);
                } else if (mShowLoadCompleteTips) {
                    completeLayout.setVisibility(View.VISIBLE);
                } else {
                    completeLayout.setVisibility(View.GONE);
                }
            } else {
                // 空的时候不显示loadingLayout
                if (!isEmpty) {
                    // When the list is empty and loading is not finished, neither layout is
                    // touched, so both keep their earlier visibility.
                    loadingLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Direct toggle that ignores the load-more flags; the next refreshView call may override it.
     */
    public void showFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225837970651165L).isSupported) {
            return;
        }
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the loading bar's space in the footer, unlike hiddenFootLoading, which uses
     * GONE.
     */
    public void invisibleFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225846560585759L).isSupported) {
            return;
        }
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.INVISIBLE);
    }

    public void hiddenFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225842265618462L).isSupported) {
            return;
        }
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);

    }

    /**
     * 滑动到底部的判断
     */
    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225868035422748L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With load-more disabled, a pull from the end is never started, whatever the scroll
        // position; otherwise the base class's last-item test decides.
        if (mLoadMoreEnable)
            return super.isReadyForPullEnd();
        else
            return false;
    }

    public View getCompleteLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225850855553560L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return completeLayout;
    }

    public ViewGroup getFooterView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225889510259737L);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
        }
        return mFooterView;
    }

    @Override
    public AnimationStyle getLoadingAnimationStyle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225893805227034L);
            if (result.isSupported) {
                return (AnimationStyle) result.result;
            }
        }
        // Overrides the style chosen by the base class with the one AnimationStyle.fromValue gives
        // for 5.
        return AnimationStyle.fromValue(5);
    }

    public RecyclerView.Adapter getAdapter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225833675683868L);
            if (result.isSupported) {
                return (RecyclerView.Adapter) result.result;
            }
        }
        // Returns the outermost LoadMoreWrapper, not the adapter passed to setAdapter.
        return mLoadMoreWrapper;
    }

    public void addHeaderView(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 225855150520857L).isSupported) {
            return;
        }
        headViews.add(view);
    }

    public void addFooterView(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 225859445488154L).isSupported) {
            return;
        }
        footerViews.add(view);
    }


}
