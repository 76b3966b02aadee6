/*
 * AndroidX RecyclerView holder over an ItemDelegate's view; bind passes the position and model to
 * bindItem, and there is no bindData here.
 */
package ui.holder;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemHolder extends RecyclerView.ViewHolder {

    private final ItemDelegate delegate;

    public RecyclerItemHolder(ItemDelegate delegate) {
        super(delegate.getItemView());
        this.delegate = delegate;
    }

    public void bind(@IntRange(from = 0, to = 0x7fffffffffffffffL) int positoin, Object anyModel) {
        delegate.bindItem(positoin, anyModel);
    }

}
