package com.zaltatro.ktv.android.common.adapter.recyclerview.base;

import ui.holder2.SparseViewHolder;

/**
 * One item kind of a MultiItemTypeAdapter: its layout, which items it shows, and how it binds one.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(SparseViewHolder holder, T t, int position);
}
