/*
 * Lists the messages of one feedback thread as an Android list adapter, one row per
 * FeedbackDetailItem. Each row shows either the custom or the host part of its layout, chosen by
 * item.isCustom, with the content and an HH:mm time. A yyyy-MM-dd date header appears above a row
 * when it is the first row or falls on a different calendar day from the row before it.
 */
package app.feedback.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.feedback.model.FeedbackDetailItem;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ViewUtils2;

import java.util.Calendar;
import java.util.List;

public class FeedbackDetailAdapter extends BaseAdapter {
    private List<FeedbackDetailItem> items;

    public FeedbackDetailAdapter(List<FeedbackDetailItem> items) {
        // The caller's list is kept by reference, not copied.
        ErrorReporter.checkNotNull(items);

        this.items = items;
    }

    /**
     * Row 0 always gets a header, and any later row gets one when its day differs from the
     * previous row's. For example, items at 23:50 and at 00:10 the next day put a header on the
     * second.
     */
    private boolean showDateHeader(int index) {
        ErrorReporter.checkArgument(index >= 0);

        if (index == 0) return true;

        if (index > 0) {
            return !isSameDay(getItem(index).getTime(), getItem(index - 1).getTime());
        }

        return true;
    }

    /**
     * Requires both times to be positive epoch milliseconds. They are read in the default time
     * zone and compared by year, month and day, so the same day of month in different months
     * counts as different days.
     */
    private boolean isSameDay(long time1, long time2) {
        ErrorReporter.checkArgument(time1 > 0 && time2 > 0);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);

        final int year1 = c.get(Calendar.YEAR);
        // The +1 only affects the log text, and both sides add it, so the comparison is unchanged.
        final int month1 = c.get(Calendar.MONTH) + 1;
        final int day1 = c.get(Calendar.DAY_OF_MONTH);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_fb", "----------------------");
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_fb", "time1: " + year1 + "/" + month1 + "/" + day1);
        }
        c.clear();

        c.setTimeInMillis(time2);

        final int year2 = c.get(Calendar.YEAR);
        final int month2 = c.get(Calendar.MONTH) + 1;
        final int day2 = c.get(Calendar.DAY_OF_MONTH);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_fb", "time2: " + year2 + "/" + month2 + "/" + day2);
        }
        return (day1 == day2 && month1 == month2 && year1 == year2);
    }

    @Override
    public FeedbackDetailItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup group) {
        // A recycled row view is reused as it is, so every visibility and text below is set on
        // each call to overwrite what the previous item left.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(group.getContext());

            view = inflater.inflate(R.layout.kg_fb_detail_item_layout, group, false);
        }

        final FeedbackDetailItem item = getItem(i);

        ErrorReporter.checkNotNull(item);

        final View customView = ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_custom);
        final View hostView = ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_host);

        final TextView dateView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_part_time);

        TextView contentView;
        TextView timeView;

        // Custom and host parts live in the same inflated layout. One is shown and the other
        // hidden, and content and time are read from the visible part's own views.
        if (item.isCustom()) {
            customView.setVisibility(View.VISIBLE);
            hostView.setVisibility(View.GONE);

            contentView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_custom_content);
            timeView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_custom_time);
        } else {
            customView.setVisibility(View.GONE);
            hostView.setVisibility(View.VISIBLE);

            contentView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_host_content);
            timeView = (TextView) ViewUtils2.findView(view, R.ViewIdResources.kg_fb_detail_item_host_time);
        }

        ErrorReporter.checkNotNull(contentView);
        ErrorReporter.checkNotNull(timeView);

        contentView.setText(item.getContent());
        timeView.setText(DateUtils2.formatTimestamp("HH:mm", item.getTime()));

        if (showDateHeader(i)) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(DateUtils2.formatTimestamp("yyyy-MM-dd", item.getTime()));
        } else {
            dateView.setVisibility(View.GONE);
        }

        return view;
    }
}
