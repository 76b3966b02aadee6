/*
 * Shows the search history strings as text items and reports taps through HistoryListener. It
 * keeps the caller's list by reference without copying it, so the owner edits that list and calls
 * notifyDataSetChanged to refresh. A null list is shown as empty.
 */
package com.zaltatro.android.app.about.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private @Nullable HistoryListener listener;
    private @Nullable ArrayList<String> items;

    public HistoryAdapter(@NonNull Context tail, @Nullable ArrayList<String> history, @NonNull HistoryListener listener) {
        this.context = tail;
        this.items = history;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, matching the null check in onBindViewHolder.
        if(items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, @IntRange(from = Integer.MIN_VALUE) int pos) {
        if(items != null){
            holder.bindText(items.get(pos));
        }
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @IntRange(from = Integer.MIN_VALUE) int viewType) {

        HistoryViewHolder holder = new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item_adapter, parent, false));

        // The listener is attached once per holder and reads the position at click time, so a
        // recycled holder reports the item it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && items != null) {
                    int pos = holder.getAdapterPosition();
                    String item = items.get(pos);
                    listener.onHistoryItemClick(item);
                }
            }
        });

        return holder;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView textView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            textView = itemView.findViewById(R.ViewIdResources.config_str);
        }

        public void bindText(@NonNull String value) {
            textView.setText(value);
        }
    }

    public interface HistoryListener {
        void onHistoryItemClick(@NonNull String item);
    }
}
