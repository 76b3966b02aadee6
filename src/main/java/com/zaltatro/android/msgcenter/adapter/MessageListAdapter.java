/*
 * Adapter behind the message list pages. It keeps its own list of messages and builds each row in
 * code as a vertical LinearLayout holding a bold single-line title above a single-line message.
 * setItems swaps the whole list and rebinds every row. A tap is resolved through the holder's
 * current adapter position, and the item at that position goes to the one listener set by
 * setOnItemClickListener.
 */
package com.zaltatro.android.msgcenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.msgcenter4.MsgCenterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list page: each message's title and its first message line (else its
 * message text). A tap on a row goes to the item click listener with the item and its position.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(MsgCenterEntity item, int position);
    }

    private final Context context;
    /**
     * Own list of rows: later changes to the caller's list do not reach the rows until setItems is
     * called again.
     */
    private final List<MsgCenterEntity> items = new ArrayList<>();
    /**
     * May be null, and taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Replaces the rows with the given messages (none for null). */
    public void setItems(List<MsgCenterEntity> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // notifyDataSetChanged rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels for the current density, for example 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        // Full width with wrapping height, so each row spans the list and grows with its text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        TextView message = new TextView(context);
        message.setSingleLine(true);
        message.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(title);
        row.addView(message);
        return new ItemHolder(row, title, message);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        final MsgCenterEntity item = items.get(position);
        holder.title.setText(item.title);
        // Shows firstMsg when it has text; when firstMsg is null or empty, the row falls back to
        // message.
        holder.message.setText(!TextUtils.isEmpty(item.firstMsg) ? item.firstMsg : item.message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind, so a row
                // shifted by later inserts or removals still reports its current item.
                // NO_POSITION, for a row being removed or not yet laid out, drops the tap.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(items.get(adapterPosition), adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two text views so that binding needs no view lookup.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;

        ItemHolder(View itemView, TextView title, TextView message) {
            super(itemView);
            this.title = title;
            this.message = message;
        }
    }
}
