/*
 * ListView adapter for playlist-note messages. It keeps its own list of SpecialMsgEntity, which
 * callers can replace with setData or extend with addData, inserting a batch at an index. Each row
 * is built in code as a bold alert of up to three lines above a single-line time. Rows are
 * recycled through convertView, with a RowHolder kept in the row's tag. Neither setData nor
 * addData notifies the list, so a caller shows the change by calling notifyDataSetChanged
 * afterwards.
 */
package com.zaltatro.android.msgcenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.msgcenter.entity.SpecialMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the playlist-note message page (PlaylistNoteFragment): each stored "singlesout"
 * message shows its alert text and its formatted time; a tap hands the message's playlist
 * (special) id to the listener. Rows are built in code, like MessageListAdapter's.
 */
public class PlaylistNoteAdapter extends BaseAdapter {

    /** A tap on a message row, with the id of the playlist it is about. */
    public interface OnJummpableClickListener {
        void onJumppableClick(long albumId);
    }

    /**
     * Own copy of the rows, which getItem and getCount read directly.
     */
    private final List<SpecialMsgEntity> data = new ArrayList<>();
    private OnJummpableClickListener listener;

    public void setListener(OnJummpableClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows with these messages (none for null). */
    public void setData(List<SpecialMsgEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /** Inserts these messages at the index (newest first when 0). */
    public void addData(int index, List<SpecialMsgEntity> list) {
        // A null or empty batch changes nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The index is clamped into 0..size. With 10 rows, -3 inserts at the front and 50 appends
        // at the end, so an out-of-range index never throws.
        data.addAll(Math.max(0, Math.min(index, data.size())), list);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SpecialMsgEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A new row is built only when there is none to recycle, and its RowHolder is stored in
        // the row's tag for reuse.
        if (convertView == null) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView alert = new TextView(context);
            alert.setTypeface(Typeface.DEFAULT_BOLD);
            alert.setMaxLines(3);
            alert.setEllipsize(TextUtils.TruncateAt.END);
            TextView time = new TextView(context);
            time.setSingleLine(true);
            row.addView(alert);
            row.addView(time);
            holder = new RowHolder(alert, time);
            row.setTag(holder);
            convertView = row;
        } else {
            // A recycled row is taken to be one this method built, so its tag is cast to
            // RowHolder.
            holder = (RowHolder) convertView.getTag();
        }
        final SpecialMsgEntity item = getItem(position);
        holder.alert.setText(item.getAlert());
        holder.time.setText(item.getFormattedTime());
        // The click listener is set again on every bind, so a recycled row reports the item it now
        // shows, not the one it was built for. The listener field is read at tap time and may be
        // null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJumppableClick(item.getSpecialId());
                }
            }
        });
        return convertView;
    }

    private static final class RowHolder {
        final TextView alert;
        final TextView time;

        RowHolder(TextView alert, TextView time) {
            this.alert = alert;
            this.time = time;
        }
    }
}
