package com.zaltatro.common.dialog8;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "more" menu dialog: a ListMenuDialog whose rows come from a ListMoreHolders adapter (which
 * carries the row listener) and whose title area shows a header title and subtitle.
 */
public class ListMoreDialog extends ListMenuDialog {

    private TextView headerTitleView;
    private TextView headerSubtitleView;

    public ListMoreDialog(Context context, ListMoreHolders holders) {
        super(context, holders);
        setOnMenuItemSelectListener(holders.getSelectListener());
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        headerTitleView = new TextView(context);
        headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        headerTitleView.setSingleLine(true);
        headerTitleView.setEllipsize(TextUtils.TruncateAt.END);
        headerSubtitleView = new TextView(context);
        headerSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        headerSubtitleView.setSingleLine(true);
        headerSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        headerSubtitleView.setVisibility(android.view.View.GONE);
        header.addView(headerTitleView);
        header.addView(headerSubtitleView);
        setTitleContent(header);
        // The inherited title and message views (ListMenuDialog clears the message on dismiss).
        titleView2 = headerTitleView;
        messageView = headerSubtitleView;
    }

    public void setHeaderTitle(CharSequence title) {
        headerTitleView.setText(title);
    }

    /** An empty subtitle hides the subtitle line. */
    public void setHeaderSubtitle(CharSequence subtitle) {
        headerSubtitleView.setText(subtitle);
        headerSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * The menu rows of a ListMoreDialog, with the listener told when a row is picked.
     */
    public static class ListMoreHolders extends MenuItemAdapter {

        private final OnMenuItemSelectListener selectListener;

        public ListMoreHolders(OnMenuItemSelectListener listener) {
            super();
            this.selectListener = listener;
        }

        public OnMenuItemSelectListener getSelectListener() {
            return selectListener;
        }
    }
}
