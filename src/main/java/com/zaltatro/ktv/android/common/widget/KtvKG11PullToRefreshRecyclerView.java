/*
 * Adds bottom "load more" paging to a pull-to-refresh RecyclerView, with a footer that shows
 * either a loading row or a load-complete tip. Header and footer views are only collected until
 * setAdapter. setAdapter wraps the given adapter in a WrapperAdapter when any were collected, then
 * in a LoadMoreWrapper whose loading view is the inflated footer, and sets that on the list.
 * Load-more requests reach the refresh listener's onPullUpToRefresh only while load more is
 * enabled and the last load is not finished. Changes in the caller's adapter are passed on to the
 * LoadMoreWrapper, and setLoadMoreEnable and loadFinish update the footer through refreshView.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.wrapadapter.WrapperAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.zaltatro.ktv.android.common.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class KtvKG11PullToRefreshRecyclerView extends BaseKtvKG11PullToRefreshRecyclerView implements IKtvLoadMore {
    private static final String TAG = "KtvPullToRefreshRecyclerView";
    /**
     * Read only in setAdapter, so views added after setAdapter do not appear in the list.
     */
    private final List<View> headViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final ViewGroup mFooterView;
    private final View loadingLayout;
    private final View completeLayout;
    private final View mFooterBottomPaddingView;
    private final RecyclerView mListView;
    /**
     * The adapter actually set on the list; null until setAdapter.
     */
    private LoadMoreWrapper<?> mLoadMoreWrapper;
    public boolean mLoadMoreEnable = false;
    /**
     * Starts true, so no load-more request is passed on until loadFinish(false) is called.
     */
    public boolean mLoadFinish = true;
    /**
     * The caller's own adapter, kept so refreshView can count its items without the wrapper rows.
     */
    private RecyclerView.Adapter<?> adapter;
    private WrapperAdapter<?> mHeaderAndFooterWrapper;
    private boolean mShowLoadCompleteTips;

    public KtvKG11PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so it has no layout params until setAdapter gives it full width
        // and content height.
        mFooterView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        loadingLayout = mFooterView.findViewById(R.id.ktv_loading_layout);
        completeLayout = mFooterView.findViewById(R.id.ktv_complete_layout);
        mFooterBottomPaddingView = mFooterView.findViewById(R.id.ktv_loading_bottom_padding);
        setMode(PullMode.PULL_FROM_START);//设置只能头部下拉刷新
        // The inner RecyclerView that receives the wrapped adapter.
        mListView = getRefreshableView();
    }

    private void refreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229969729251359L).isSupported) {
            return;
        }
        // With load more off, both footer states are hidden, but mFooterView itself keeps whatever
        // visibility it had.
        if (!mLoadMoreEnable) {
            loadingLayout.setVisibility(GONE);
            completeLayout.setVisibility(GONE);
            return;
        }
        mFooterView.setVisibility(View.VISIBLE);
        // Counts only the caller's adapter, not headers, footers or the loading row; false before
        // setAdapter.
        boolean hasData = mListView.getAdapter() != null && adapter != null && adapter.getItemCount() != 0;
        // Finished: the loading row is hidden, and the complete tip shows only when there is data
        // and setShowLoadCompleteTips(true) was called.
        if (mLoadFinish) {
            loadingLayout.setVisibility(GONE);
            RecyclerView.LayoutManager lm = mListView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {

            } else if (lm instanceof GridLayoutManager) {
            }
            if (!hasData) {
                completeLayout.setVisibility(GONE);
            } else if (mShowLoadCompleteTips) {
                completeLayout.setVisibility(VISIBLE);
            } else {
                completeLayout.setVisibility(GONE);
            }
        } else {
            // Still loading: the loading row shows only when there is data; with an empty list
            // both states keep their previous visibility.
            if (hasData) {
                loadingLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(GONE);
            }
        }
    }

    public void addFooterView(View footerView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(footerView, this, 229952549382171L).isSupported) {
            return;
        }
        // Views added here appear only if setAdapter is called afterwards.
        footerViews.add(footerView);
    }

    public void addHeaderView(View headView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(headView, this, 229948254414874L).isSupported) {
            return;
        }
        headViews.add(headView);
    }

    /**
     * Returns the LoadMoreWrapper, not the adapter passed to setAdapter, and null before
     * setAdapter.
     */
    public RecyclerView.Adapter getAdapter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229926779577885L);
            if (result.isSupported) {
                return (RecyclerView.Adapter) result.result;
            }
        }
        return mLoadMoreWrapper;
    }

    public View getCompleteLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229943959447577L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return completeLayout;
    }

    public ViewGroup getFooterView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229978319186457L);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
        }
        return mFooterView;
    }

    public void hiddenFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229935369512479L).isSupported) {
            return;
        }
        // findViewById returns null when the inflated layout lacks the id, hence the check.
        if (loadingLayout != null) {
            // GONE frees the loading row's space in the footer, while invisibleFootLoading keeps
            // that space.
            loadingLayout.setVisibility(GONE);
        }
    }

    public void invisibleFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229939664480280L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229961139316765L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Pulling from the end is allowed only while load more is enabled; the base class then
        // decides.
        if (mLoadMoreEnable) {
            return super.isReadyForPullEnd();
        }
        return false;
    }

    @Override
    public void loadFinish(boolean loadFinished) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadFinished, this, 229965434284062L).isSupported) {
            return;
        }
        // false lets load-more requests through and shows the loading row once there is data; true
        // blocks them and may show the complete tip.
        mLoadFinish = loadFinished;
        refreshView();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adapter, this, 229918189643291L).isSupported) {
            return;
        }
        // Headers and footers go into a WrapperAdapter around the caller's adapter, and the
        // LoadMoreWrapper wraps that, so it sits outermost.
        if (headViews.size() > 0 || footerViews.size() > 0) {
            mHeaderAndFooterWrapper = new WrapperAdapter<>(adapter);
            for (View headView : headViews) {
                // Each view gets full width and content height, replacing any params it had.
                headView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addHeader(headView);
            }
            for (View footerView : footerViews) {
                footerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addFooter(footerView);
            }
            mLoadMoreWrapper = new LoadMoreWrapper<>(mHeaderAndFooterWrapper);
        } else {
            mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        }
        mFooterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The same footer instance serves as the loading row, so refreshView's visibility changes
        // show up inside the list.
        mLoadMoreWrapper.setLoadingView(mFooterView);

        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228870217607199L).isSupported) {
                    return;
                }
                // All three must hold: load more enabled, last load not finished, and a refresh
                // listener set; otherwise the request is dropped.
                if (mLoadMoreEnable && !mLoadFinish && getOnRefreshListener() != null) {
                    getOnRefreshListener().onPullUpToRefresh(KtvKG11PullToRefreshRecyclerView.this);
                }
            }
        });

        // Kept for refreshView's item count.
        this.adapter = adapter;
        mListView.setAdapter(mLoadMoreWrapper);
        mLoadMoreWrapper.notifyDataSetChanged();
        // A MultiItemTypeAdapter reports changes through its agent, and any other adapter gets an
        // observer. Either way the wrapper is told, so the list follows the caller's data.
        if (adapter instanceof MultiItemTypeAdapter) {
            ((MultiItemTypeAdapter) adapter).setDataSetChangedAgent(new MultiItemTypeAdapter.DataSetChangedAgent() {
                @Override
                public void onDataSetChanged() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228131483221531L).isSupported) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "DataSetChangedAgent onDataSetChanged()");
                    }
                    // Any data change refreshes the whole wrapper.
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            });
        } else {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226516575494171L).isSupported) {
                        return;
                    }
                    super.onChanged();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "DataSetChangedAgent onDataSetChanged()");
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy3Arg(positionStart, itemCount, payload, this, 226520870461468L).isSupported) {
                        return;
                    }
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    // The same positions, counts and payload are forwarded to the wrapper.
                    mLoadMoreWrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy2Arg(positionStart, itemCount, this, 226529460396062L).isSupported) {
                        return;
                    }
                    super.onItemRangeInserted(positionStart, itemCount);
                    // Inserted ranges are forwarded with the same positions and counts.
                    mLoadMoreWrapper.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy2Arg(positionStart, itemCount, this, 226525165428765L).isSupported) {
                        return;
                    }
                    super.onItemRangeRemoved(positionStart, itemCount);
                    // Removed ranges are forwarded with the same positions and counts.
                    mLoadMoreWrapper.notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }
    }

    public void setBottomPadding(@IntRange(from = Integer.MIN_VALUE) int value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(value, this, 229974024219160L).isSupported) {
            return;
        }
        // The cast requires the padding view's params to be LinearLayout.LayoutParams, that is, a
        // LinearLayout as its parent in the footer layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFooterBottomPaddingView.getLayoutParams();
        // value is a height in pixels; the annotation also allows negative values such as
        // MATCH_PARENT and WRAP_CONTENT.
        params.height = value;
        mFooterBottomPaddingView.setLayoutParams(params);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 229956844349468L).isSupported) {
            return;
        }
        mLoadMoreEnable = enable;
        // Only a wrapper that already exists is told here; setAdapter does not pass the flag to a
        // wrapper it makes later.
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.setLoadMoreEnabled(enable);
        }
        // Updates the footer at once for the new setting.
        refreshView();
    }

    public void setShowLoadCompleteTips(boolean showLoadCompleteTips) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(showLoadCompleteTips, this, 229922484610588L).isSupported) {
            return;
        }
        // Only stored; it takes effect at the next refreshView, which loadFinish or
        // setLoadMoreEnable runs.
        this.mShowLoadCompleteTips = showLoadCompleteTips;
    }

    public void showFootLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229931074545182L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            // Shows the loading row directly, without checking mLoadMoreEnable or mLoadFinish.
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
