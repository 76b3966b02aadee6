/*
 * Keeps the item kinds of a multi-type list keyed by view type and answers, for each item, which
 * kind handles it. Callers register kinds first, then ask getItemViewType for a position,
 * getItemViewLayoutId for that type, and convert to bind the item.
 */
package viewholder;

import androidx.collection.SparseArrayCompat;

import com.zaltatro.ktv.android.common.adapter.recyclerview.base.ItemViewDelegate;

import ui.holder2.SparseViewHolder;

/**
 * The item kinds of a MultiItemTypeAdapter by view type: picks the kind for an item, its layout,
 * and binds the item with it.
 */
public class ItemViewDelegateManager<T> {

    /**
     * SparseArrayCompat keeps keys in ascending order, so index order here is view-type order.
     */
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getCount() {
        return delegates.size();
    }

    /** Adds a kind under the next free view type. */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Starts at the current count and steps past taken keys; e.g. with types 0 and 2
        // registered, the count is 2, 2 is taken, so 3 is used. A null delegate is ignored.
        int viewType = delegates.size();
        if (delegate != null) {
            while (delegates.get(viewType) != null) {
                viewType++;
            }
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = "
                    + viewType + ". Already registered ItemViewDelegate is " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        // Checks from the highest view type down, so when several kinds accept an item the highest
        // type is returned.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(SparseViewHolder holder, T item, int position) {
        // Checks from the lowest view type up and binds with the first kind that accepts the item.
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public int getItemViewLayoutId(int viewType) {
        // viewType must be registered, because get yields null for an unknown key.
        return delegates.get(viewType).getItemViewLayoutId();
    }
}
