/*
 * Binds a list of CommentData to plain TextViews for an AbsListView-style host. getView styles a
 * new row once and, on every bind, sets its text and attaches fresh click and long-click handlers
 * that capture that row's comment and position. The two listener fields are read only when a tap
 * happens, so they can be set or replaced after the list has been shown. The adapter keeps the
 * caller's list itself rather than a copy.
 */
package app.dynamic.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.dynamic.adapter.CommentItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment preview under a feed item: one line per comment, "nick：content". A tap and a
 * long press go to their own CommentItemClickListener with the row's comment and index.
 */
public class CommentAdapter extends BaseAdapter {

    private final KtvBaseFragment fragment;
    private final EventInfo eventInfo;
    private final List<CommentData> comments;
    private CommentItemClickListener itemClickListener;
    private CommentItemClickListener longClickListener;

    public CommentAdapter(KtvBaseFragment fragment, EventInfo eventInfo, List<CommentData> comments) {
        this.fragment = fragment;
        this.eventInfo = eventInfo;
        // A null list becomes an empty one, so getCount gives 0 and nothing has to check for null.
        this.comments = comments != null ? comments : new ArrayList<CommentData>();
    }

    public void setItemClickListener(CommentItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLongClickListener(CommentItemClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentData getItem(int position) {
        // An out-of-range position gives null instead of an IndexOutOfBoundsException; getItemId
        // and getView both handle that null.
        return position >= 0 && position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        CommentData data = getItem(position);
        // The comment's id when there is a row, otherwise the position itself.
        return data != null ? data.getCommentId() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row;
        // A recycled row is reused only if it is a TextView; it keeps the size, line limit and
        // padding it got when it was built, so only text and handlers are set again below.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(parent.getContext());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.setMaxLines(2);
            row.setEllipsize(TextUtils.TruncateAt.END);
            int padding = SystemUtils.dipToPx(3.0F);
            row.setPadding(0, padding, 0, padding);
        }
        final CommentData data = getItem(position);
        // A missing comment or missing nick becomes "", so the text below never shows "null".
        String nick = data != null && data.getPlayerNick() != null ? data.getPlayerNick() : "";
        String content = data != null && data.getContent() != null ? data.getContent() : "";
        // A full-width colon joins nick and content: nick "Ann" and content "hi" give "Ann：hi";
        // with no nick only "hi" is shown.
        row.setText(TextUtils.isEmpty(nick) ? content : nick + "\uff1a" + content);
        // Handlers are replaced on every bind, because a recycled row would otherwise fire with
        // the comment and position of the row it last showed.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onCommentClick(v, data, position);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener == null) {
                    // Returning false leaves the long press unconsumed, so Android's normal
                    // handling goes on and the tap can still reach the click listener.
                    return false;
                }
                longClickListener.onCommentClick(v, data, position);
                return true;
            }
        });
        return row;
    }
}
