/*
 * Shows a message built from the switch_login_userid string and a user ID, with confirm and close
 * buttons. The constructor relies on the base dialog having inflated the layout from
 * onCreateLayout, wires both buttons to onClick and reports a trace event. Confirm and close both
 * dismiss the dialog; confirm also calls the optional listener and reports a further trace event.
 */
package com.zaltatro.android.app.dialog;

import app.fee.dialog.BaseFeeDialog;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.android.R;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;

public class UserIdDifferentDialog extends BaseFeeDialog implements View.OnClickListener {
    private long userId;
    private View confirmButton;
    private View closeButton;
    private TextView titleView;
    private TextView contentView2;
    private ImageView imageView;

    public UserIdDifferentDialog(Context context, long userId) {
        super(context, com.zaltatro.common.R.style.PopDialogTheme);
        this.userId = userId;
        // initViews needs the layout from onCreateLayout to be present once the base constructor
        // returns; otherwise the lookups return null and the listener setup throws.
        initViews();

        EasyTraceReporter.reportSimple(Function2Part1.ct);
    }

    private void initViews() {
        confirmButton = findViewById(R.ViewIdResources.kg_dialog_btn);
        closeButton = findViewById(R.ViewIdResources.kg_dialog_close);
        titleView = (TextView) findViewById(R.ViewIdResources.kg_dialog_title);
        contentView2 = (TextView) findViewById(R.ViewIdResources.kg_dialog_content);
        imageView = (ImageView) findViewById(R.ViewIdResources.kg_dialog_image);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // String.format fills the resource's placeholder with userId; setContentText can replace
        // this text later and returns the dialog for chaining.
        String format = String.format(getContext().getResources().getString(R.string.switch_login_userid), userId);
        setContentText(format);
    }

    public UserIdDifferentDialog setContentText(@NonNull String text) {
        contentView2.setText(text);
        return this;
    }

    public interface OnGuideDialogClickListener {
        void onConfirm();
    }

    /**
     * Optional; assign it before the user taps confirm, since it is read only at that moment.
     */
    public OnGuideDialogClickListener listener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIdResources.kg_dialog_btn) {
            // The dialog is dismissed before onConfirm runs, so the listener acts with the dialog
            // already closed.
            dismiss();
            if (listener != null) listener.onConfirm();
            EasyTraceReporter.reportSimple(Function2Part1.dt);

                // Confirm reports code 1 and close reports code 2; the trace and the statistic are
                // sent even when no listener is set.
                sendStatistic(1);



        } else if (id == R.ViewIdResources.kg_dialog_close) {
            dismiss();

                sendStatistic(2);


        }
    }

    @Override
    public int onCreateLayout() {
        return R.layout.kg_guide_different_userid;
    }

    @Override
    public void show() {
        super.show();
    }

}
