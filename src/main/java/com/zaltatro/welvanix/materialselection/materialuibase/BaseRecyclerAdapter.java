/*
 * Generic RecyclerView adapter that keeps a list of T and leaves the row layout and per-item
 * binding to subclasses. onCreateViewHolder asks the subclass for a layout id and inflates it into
 * a CommonViewHolder. onBindViewHolder first wires click and long-click forwarding when a listener
 * is present, then hands the holder and the item at that position to bindItem. The list is swapped
 * as a whole through setItems; the caller must then notify the adapter.
 */
package com.zaltatro.welvanix.materialselection.materialuibase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.CommonViewHolder;

/**
 * 适配器基类
 *
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setItems supplies data.
     */
    private List<T> items = new ArrayList<>();
    private Context context;
    private int layoutId;
    private onRecyclerItemClickLitener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    protected abstract int getLayoutId();

    /**
     * 绑定数据时触发
     *
     * @param holder   CommonViewHolder
     * @param item     item类型
     */
    public abstract void bindItem(CommonViewHolder holder, T item);

    @Override
    public void onBindViewHolder(@NonNull final CommonViewHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position given to this bind call, captured by the
                    // anonymous class.
                    itemClickListener.onItemClick(holder, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        bindItem(holder, items.get(position));
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Re-read from the subclass on every holder creation; viewType is ignored, so every row
        // shares one layout.
        layoutId = getLayoutId();
        return new CommonViewHolder(context,
                LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false));
    }

    /**
     * Stores the caller's list reference directly; nothing here calls notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public interface onRecyclerItemClickLitener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);

        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }
}
