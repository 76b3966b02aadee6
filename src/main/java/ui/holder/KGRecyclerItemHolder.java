/*
 * KGRecyclerView holder built around an ItemDelegate's view; bind forwards the position and model
 * to bindItem, and bindData forwards the model to onDataBound.
 */
package ui.holder;

import androidx.annotation.IntRange;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public class KGRecyclerItemHolder extends KGRecyclerView.ViewHolder {

    private final ItemDelegate delegate;

    public KGRecyclerItemHolder(ItemDelegate delegate) {
        super(delegate.getItemView());
        this.delegate = delegate;
    }

    public void bind(@IntRange(from = 0, to = 0x7fffffffffffffffL) int positoin, Object model) {
        delegate.bindItem(positoin, model);
    }

    public void bindData(Object model) {
        delegate.onDataBound(model);
    }
}
