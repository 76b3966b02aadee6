package com.zaltatro.common.dialog8;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * The "more" menu dialog: a ListMenuDialog whose rows come from a ListMoreHolders adapter (which
 * carries the row listener) and whose title area shows a header title and subtitle.
 */
public class ListMoreDialog extends ListMenuDialog {

    private LinearLayout headerLayout;
    private TextView headerTitleView;
    private TextView headerSubtitleView;

    public ListMoreDialog(Context context, ListMoreHolders holders) {
        super(context, holders);
        setOnMenuItemSelectListener(holders.getSelectListener());
        // The title block (title over subtitle) sits in a ConstraintLayout that fills the title area.
        ConstraintLayout headerRoot = new ConstraintLayout(context);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout = header;
        headerTitleView = new TextView(context);
        headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        headerTitleView.setSingleLine(true);
        headerTitleView.setEllipsize(TextUtils.TruncateAt.END);
        headerSubtitleView = new TextView(context);
        headerSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        headerSubtitleView.setSingleLine(true);
        headerSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        headerSubtitleView.setVisibility(android.view.View.GONE);
        header.addView(headerTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(headerSubtitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ConstraintLayout.LayoutParams headerParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        headerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        headerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        headerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        headerRoot.addView(header, headerParams);
        setTitleContent(headerRoot);
        // The inherited title and message views (ListMenuDialog clears the message on dismiss).
        titleView2 = headerTitleView;
        messageView = headerSubtitleView;
    }

    /** Same as the two-argument constructor; the dialog's show and click reports go to infoBean. */
    public ListMoreDialog(Context context, ListMoreHolders holders, DialogInfoBean infoBean) {
        this(context, holders);
        setDialogInfoBean(infoBean);
    }

    /** The title block (title over subtitle); its layout params are ConstraintLayout ones. */
    public LinearLayout getTitleLayout() {
        return headerLayout;
    }

    /** The subtitle line; its layout params are LinearLayout ones (it sits in the title block). */
    public TextView getSubTitleView() {
        return headerSubtitleView;
    }

    public TextView getSubTitleTextView() {
        return headerSubtitleView;
    }

    /** Same as setHeaderSubtitle: an empty subtitle hides the line. */
    public void setSubTitleText(CharSequence subtitle) {
        setHeaderSubtitle(subtitle);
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
