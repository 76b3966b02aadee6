/*
 * Turns the multi-type adapter into a single-layout one by registering, at construction, one
 * delegate that claims every item and forwards binding to the subclass's convert.
 */
package app.ktv.adapter;

import android.content.Context;

import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.zaltatro.ktv.android.common.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

import ui.holder2.SparseViewHolder;

/**
 * A one-layout list adapter: every item is inflated from layoutId and bound by convert.
 */
public abstract class InflatingItemAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int layoutId;

    /**
     * layoutId is final so the anonymous delegate can capture it, and the field keeps the same
     * value for subclasses.
     */
    public InflatingItemAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);
        this.layoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(SparseViewHolder holder, T t, int position) {
                // The qualified call reaches the adapter's abstract convert, not this delegate's
                // method of the same name.
                InflatingItemAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(SparseViewHolder holder, T t, int position);
}
