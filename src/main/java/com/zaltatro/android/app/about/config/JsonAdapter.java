/*
 * Shows each key/value pair of a JSONArray as one row and reports taps to a listener. keyAt and
 * valueAt read "first" and "second" from the entry at a position and turn a missing entry into an
 * empty string, which both binding and search rely on. findPosition scans forward for a text and
 * setSelectedPosition marks a row that is painted yellow when bound.
 */
package com.zaltatro.android.app.about.config;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The config list of ConfigFragment: one row per entry of the JSONArray that
 * MonitorConfigImpl.getOsVersion gives (android.util.Pair as Gson writes it: "first" is the key,
 * "second" the values joined by "|"). A tap hands key and value to the listener; the row found by
 * search is marked.
 */
public class JsonAdapter extends RecyclerView.Adapter<JsonAdapter.JsonViewHolder> {

    private final Context context;
    private final JSONArray items;
    private final JsonListener listener;
    /**
     * -1 means no row is marked.
     */
    private int selectedPosition = -1;

    public JsonAdapter(Context context, JSONArray items, JsonListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    private String keyAt(int pos) {
        // A missing or non-object entry gives "", and optString gives "" for a missing key, so
        // binding and search never see null.
        JSONObject item = items.optJSONObject(pos);
        return item == null ? "" : item.optString("first");
    }

    private String valueAt(int pos) {
        JSONObject item = items.optJSONObject(pos);
        return item == null ? "" : item.optString("second");
    }

    /** The first row at or after startPos whose key or value contains the text, or -1. */
    public int findPosition(String text, int startPos) {
        // A negative start counts as 0. Calling again with the last hit plus one finds the next
        // match, e.g. a match at 2 then searching from 3; empty text matches the first row
        // searched.
        for (int i = Math.max(startPos, 0); i < getItemCount(); i++) {
            if (keyAt(i).contains(text) || valueAt(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only stores the position; the colour changes once the row is bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        // A null array shows no rows.
        return items == null ? 0 : items.length();
    }

    @NonNull
    @Override
    public JsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final JsonViewHolder holder = new JsonViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item_adapter, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays correct after rows move;
                // NO_POSITION (a row being removed) is skipped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(keyAt(pos), valueAt(pos));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull JsonViewHolder holder, int pos) {
        holder.textView.setText(keyAt(pos) + " = " + valueAt(pos));
        // The transparent branch is needed because recycled holders would otherwise keep a
        // previous row's yellow.
        holder.itemView.setBackgroundColor(pos == selectedPosition ? Color.YELLOW : Color.TRANSPARENT);
    }

    public static class JsonViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public JsonViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.ViewIdResources.config_str);
        }
    }

    public interface JsonListener {
        void onItemClick(@NonNull String key, @NonNull String val);
    }
}
