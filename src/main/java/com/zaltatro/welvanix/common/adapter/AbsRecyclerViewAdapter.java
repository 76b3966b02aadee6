package com.zaltatro.welvanix.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the short-video part's RecyclerView adapters: holds the items (dataList) and an item
 * click listener. Binding a row tells its ViewHolderBase its position and the listener; the
 * subclass then binds the row's data (holder.onBindData).
 */
public abstract class AbsRecyclerViewAdapter<T, VH extends AbsRecyclerViewAdapter.ViewHolderBase<T>>
        extends RecyclerView.Adapter<VH> {

    protected List<T> dataList = new ArrayList<>();

    private OnItemClickListener listener;

    /**
     * The item at position, or null when position is out of range.
     */
    public T getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the items and the click listener when the panel that shows the list goes away.
     */
    public void release() {
        listener = null;
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.setItemPosition(position);
        holder.setListener(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Row of an AbsRecyclerViewAdapter. A click on the row goes to the listener with the row's
     * position as last bound.
     */
    public abstract static class ViewHolderBase<D> extends RecyclerView.ViewHolder {

        protected int itemPosition = RecyclerView.NO_POSITION;

        protected OnItemClickListener mOnItemClickListener;

        public ViewHolderBase(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, itemPosition);
                    }
                }
            });
        }

        public abstract void onBindData(D data);

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }

        public void setListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public OnItemClickListener getOnItemClickListener() {
            return mOnItemClickListener;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
    }
}
