/*
 * Feeds a RecyclerView a fixed number of placeholder rows, 10 unless set otherwise. The layout
 * resource id doubles as the view type, so the value from getItemViewType comes back to
 * onCreateViewHolder as the layout to inflate. With shimmer enabled, each row is wrapped in a
 * shimmer container that starts animating on bind.
 */
package com.zaltatro.android.app.fanxing.widget.shapeloading;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;

public class ShapeLoadingAdapter extends RecyclerView.Adapter<ShapeLoadingAdapter.ShapeViewHolder> {
    private ShapeLoadingLayout.OnBindViewListener bindViewListener;
    private int itemCount = 10;
    private int itemLayoutRes = R.layout.fx_shape_loading_default_view;
    private boolean shimmerEnabled;
    private ShapeLoadingLayout.ItemLayoutProvider itemLayoutProvider;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(@IntRange(from = Integer.MIN_VALUE)
            int position) {
        // When set, the provider decides each position's layout; because the result is used as a
        // layout id, it must be a valid layout resource.
        if (null != itemLayoutProvider) {
            return itemLayoutProvider.getItemLayout(position);
        } else {
            return itemLayoutRes;
        }
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, int position) {
        if (null != bindViewListener) {
            bindViewListener.onBindView(holder.itemView, position);
        }
        holder.startShimmer();
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ShapeViewHolder(inflater, parent, layoutResId);
    }

    /**
     * Holders read this flag when they are created, so it must be set before the RecyclerView
     * creates them.
     */
    public void setShimmerEnabled(boolean shimmerEnabled) {
        this.shimmerEnabled = shimmerEnabled;
    }

    static boolean isShimmerEnabled(ShapeLoadingAdapter loadingAdapter) {
        return loadingAdapter.shimmerEnabled;
    }

    public void setItemLayoutProvider(ShapeLoadingLayout.ItemLayoutProvider itemLayoutProvider) {
        this.itemLayoutProvider = itemLayoutProvider;
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setBindViewListener(ShapeLoadingLayout.OnBindViewListener bindViewListener) {
        this.bindViewListener = bindViewListener;
    }

    public class ShapeViewHolder extends RecyclerView.ViewHolder {

        public ShapeViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            // With shimmer on, the inflated root must be a ShimmerLayout, since the next line
            // casts it; the requested row layout is inflated inside it.
            super(inflater.inflate(shimmerEnabled ? R.layout.fx_shimmer_viewholder_item : layoutResId, parent, false));
            if (shimmerEnabled) {
                ShimmerLayout rootView = (ShimmerLayout) itemView;
                rootView.addView(inflater.inflate(layoutResId, rootView, false));
                // Auto start is off, so the animation begins only from startShimmer, which
                // onBindViewHolder calls on every bind.
                rootView.setAutoStart(false);
            }
        }

        public void startShimmer() {
            if (shimmerEnabled) {
                ((ShimmerLayout) itemView).startShimmerAnimation();
            }
        }
    }
}
