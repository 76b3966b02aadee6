package com.zaltatro.shortvideorecord.base.adapter;

/**
 * Window and recycling callbacks of a view holder (AbsRecyclerViewAdapter.ItemViewHolder): attached
 * to the window, detached from it, recycled.
 */
public interface IViewHolderLifeCycle {
    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();

    void onViewRecycled();
}
