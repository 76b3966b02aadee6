/*
 * Implements every RecyclerView.AdapterDataObserver callback by calling the superclass, so an
 * instance behaves exactly like the base observer and a subclass can override only the callbacks
 * it needs.
 */
package com.zaltatro.android.increase.base;

import androidx.recyclerview.widget.RecyclerView;

public class ForwardingDataObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
    }

    /**
     * In the base class this payload variant forwards to the two-argument onItemRangeChanged, so a
     * subclass that overrides only that method still sees payload changes.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onChanged() {
        super.onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
    }
}
