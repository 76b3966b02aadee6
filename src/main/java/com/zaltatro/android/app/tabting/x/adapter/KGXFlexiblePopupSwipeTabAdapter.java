package com.zaltatro.android.app.tabting.x.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.swipeTab.SwipeTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a flexible popup swipe tab group laid out as a list/grid (the open row and the popup
 * window): one item view per tab from the given layout, the tab text on it, the selected tab's view
 * in the selected state; a tap reports the tab to the click listener.
 */
public class KGXFlexiblePopupSwipeTabAdapter extends RecyclerView.Adapter<KGXFlexiblePopupSwipeTabAdapter.TabHolder> {

    /** Told the tab whose item view was tapped. */
    public interface OnClickListener {
        void onItemClick(SwipeTabView.TabItem item);
    }

    private final int itemLayoutRes;
    private final List<SwipeTabView.TabItem> items = new ArrayList<>();
    private OnClickListener clickListener;
    private int selectedPosition;

    public KGXFlexiblePopupSwipeTabAdapter(@LayoutRes int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Replaces the tabs (null clears them); the caller notifies the change. */
    public void setItems(List<SwipeTabView.TabItem> tabs) {
        items.clear();
        if (tabs != null) {
            items.addAll(tabs);
        }
    }

    /** As setItems (the tab row measures its tabs after handing them over). */
    public void setTabItems(List<SwipeTabView.TabItem> tabs) {
        setItems(tabs);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /** Selects the tab by its index; the caller notifies the change. */
    public void setSelectedItem(SwipeTabView.TabItem item) {
        if (item != null) {
            this.selectedPosition = item.index;
        }
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        final SwipeTabView.TabItem item = items.get(position);
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(item.text);
        }
        holder.itemView.setSelected(item.index == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View itemView) {
            super(itemView);
        }
    }
}
