/*
 * Lists feedback records, each row showing its content, a relative form of its time string and an
 * unread count from RedDotCache. Times are labelled relative to the moment the adapter was built:
 * same day, previous day, or otherwise a full date.
 */
package app.feedback.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.feedback.model.FeedbackRecord;
import app.cache5.RedDotCache;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ViewUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set once to the construction time and never advanced, so every label stays relative to that
     * moment.
     */
    private Calendar c = Calendar.getInstance();
    // Milliseconds elapsed since midnight at the time the adapter was created.
    private long mms = millisSinceMidnight();
    private List<FeedbackRecord> items;

    public FeedbackListAdapter(List<FeedbackRecord> items) {
        this.items = items;
    }

    /**
     * Reads c, so the mms field initializer depends on c being declared above it. For example, at
     * 10:30:15 it gives (36000+1800+15)*1000 = 37,815,000.
     */
    private long millisSinceMidnight() {
        long h = c.get(Calendar.HOUR_OF_DAY) * 3600;
        long m = c.get(Calendar.MINUTE) * 60;
        long s = c.get(Calendar.SECOND);

        long ms = (h + m + s) * 1000;
        return ms;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and measures how long before the adapter's creation it
     * lies. Less than mms means the same day and gets the first fixed prefix plus HH:mm. Less than
     * one further day gets the second prefix, and older times get yyyy-MM-dd HH:mm. For example,
     * with the adapter built at 10:30 (mms 37,800,000), a record at 09:00 gives 5,400,000 and
     * counts as the same day.
     */
    private String formatTime(String time) {
        try {
            Date d = sf.parse(time);
            long timeLong = d.getTime();
            long compareTime = c.getTimeInMillis() - timeLong;

            if (compareTime < mms) {
                return "\u4eca\u5929".concat(DateUtils2.formatTimestamp(" HH:mm", timeLong));
            } else if (compareTime < mms + 24 * 60 * 60 * 1000) {
                return "\u6628\u5929".concat(DateUtils2.formatTimestamp(" HH:mm", timeLong));
            } else {
                return DateUtils2.formatTimestamp("yyyy-MM-dd HH:mm", timeLong);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        // An unparsable string is reported and shown unchanged.
        return time;
    }

    @Override
    public FeedbackRecord getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup group) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(group.getContext());

            view = inflater.inflate(R.layout.kg_fb_list_item_layout, group, false);
        }

        final TextView contentView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_list_item_content);
        final TextView timeView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_list_item_time);
        final TextView numView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_list_item_num);

        FeedbackRecord item = getItem(i);

        contentView.setText(item.content);
        timeView.setText(formatTime(item.time));

        // The count is looked up by the record's fid as a string, and counts above 99 are shown as
        // "...".
        int count = RedDotCache.getInstance(group.getContext()).getCount(item.getFid() + "");

        if (count > 0) {
            numView.setVisibility(View.VISIBLE);
            numView.setText(count > 99 ? "..." : String.valueOf(count));
        } else {
            numView.setVisibility(View.GONE);
        }

        return view;
    }
}
