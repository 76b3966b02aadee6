/*
 * Binds recycler rows of two holder families, sending each holder its position and the item at
 * that position after the base adapter's own binding.
 */
package app.list.adapter;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.list.adapter.AbsRecyclerViewAdapter;

import ui.holder.KGRecyclerItemHolder;
import ui.holder.RecyclerItemHolder;

public abstract class DualTypeRecyclerAdapter<T> extends AbsRecyclerViewAdapter<T> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @IntRange(from = 0) int position) {
        // The base binding runs first, so the type-specific bind sees any state it set up.
        super.onBindViewHolder(holder, position);
        // A holder that is neither type only gets the base binding.
        if (holder instanceof RecyclerItemHolder) {
            ((RecyclerItemHolder)holder).bind(position, getItem(position));
        } else if (holder instanceof KGRecyclerItemHolder) {
            ((KGRecyclerItemHolder)holder).bind(position, getItem(position));
        }
    }

}
