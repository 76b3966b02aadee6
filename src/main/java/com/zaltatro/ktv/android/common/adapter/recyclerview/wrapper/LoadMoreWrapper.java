/*
 * Appends one loading row after the inner adapter's items and forwards everything else to that
 * adapter. The row sits at position innerCount, so with 5 inner items getItemCount is 6 and
 * position 5 is the loading row. getItemViewType, onCreateViewHolder, onBindViewHolder and the
 * span handling each pick out that row, by position or by view type.
 */
package com.zaltatro.ktv.android.common.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.ktv.android.common.adapter.recyclerview.utils.WrapperUtils;

import ui.holder2.SparseViewHolder;

/**
 * Adds a loading row after the inner adapter's items; binding that row asks the listener for more.
 * Without a loading view, or with load more off, no row is added.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An inner adapter view type equal to this value would also get the loading view holder,
     * because onCreateViewHolder checks only the type.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter innerAdapter;
    private View loadingView;
    private boolean loadMoreEnabled = true;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return loadingView != null && loadMoreEnabled;
    }

    /**
     * While the row is present, the only position at or past the inner count is the row itself.
     */
    private boolean isShowLoadMore(int position) {
        return hasLoadMore() && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return SparseViewHolder.wrap(parent.getContext(), loadingView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is asked each time the row is bound, so every rebind of the row asks for
        // more, not only the first.
        if (isShowLoadMore(position)) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // In a grid the loading row takes the whole span count. Other positions keep the earlier
        // lookup's size, or 1 when there was no lookup.
        WrapperUtils.attachSpanSizeLookup(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize2(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                if (isShowLoadMore(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // Staggered grids ignore span lookups, so the row is made full span through its layout
        // params instead.
        if (isShowLoadMore(holder.getLayoutPosition())) {
            WrapperUtils.setFullSpanOnHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public LoadMoreWrapper<T> setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        return this;
    }

    public LoadMoreWrapper<T> setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    /**
     * Only a real change notifies, since the item count moves by one and every holder is rebound.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (this.loadMoreEnabled != enabled) {
            this.loadMoreEnabled = enabled;
            notifyDataSetChanged();
        }
    }
}
