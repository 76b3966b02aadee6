/*
 * Shows a notice dialog that cannot be cancelled, with a message from PermissionLabelUtil and two
 * buttons that pass clicks to listeners the caller supplies. The constructor inflates and wires
 * the layout. The chained setters then label each button, make it visible and store its listener.
 * onClick calls the matching listener and then dismisses the dialog. show() does nothing when the
 * owning Activity is finishing.
 */
package com.zaltatro.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.widget.button.KGCommonButton;

public class PermissionNoticeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private KGCommonButton mNegativeBtn;
    private KGCommonButton mPositiveBtn;
    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;

    /**
     * getLayoutId and getContentText run during construction, so a subclass override runs before
     * that subclass's own fields are set and must not rely on them.
     */
    PermissionNoticeDialog(@NonNull Context context) {
        super(context, R.style.PopDialogTheme);
        mContext = context;
        setContentView(getLayoutId());
        View contentView = findViewById(R.id.permission_notice_root);
        TextView noticeContent = findViewById(R.id.permission_notice_content);
        noticeContent.setText(getContentText());
        mPositiveBtn = contentView.findViewById(R.id.permission_notice_ok);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn = contentView.findViewById(R.id.permission_notice_cancel);
        mNegativeBtn.setOnClickListener(this);
        // Back presses and outside touches cannot close the dialog, so only a button whose
        // listener has been set can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int color = Color.parseColor("#888888");
        CustomButtonState cancelButtonState = new CustomButtonState(color, 0, color);
        mNegativeBtn.setButtonState(cancelButtonState);
    }

    protected CharSequence getContentText() {
        return PermissionLabelUtil.getNoticeString();
    }
     protected int getLayoutId() {
        return R.layout.permission_notice_dialog_layout;
    }

    @Override
    public void onClick(View view) {
        // A click on a button with no listener notifies nobody and does not dismiss, so the dialog
        // stays open.
        if (view == mPositiveBtn) {
            if (positiveClickListener != null) {
                positiveClickListener.onClick(this, 0);
                this.dismiss();
            }
        } else if (view == mNegativeBtn) {
            if (negativeClickListener != null) {
                negativeClickListener.onClick(this, 0);
                this.dismiss();
            }
        }
    }

    /**
     * Returns this so calls can be chained, e.g.
     * setPositiveTextAndListener(...).setNegativeTextAndListener(...).show().
     */
    public PermissionNoticeDialog setNegativeTextAndListener(String text, DialogInterface.OnClickListener clickListener) {
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setText(text);
        negativeClickListener = clickListener;
        return this;
    }

    public PermissionNoticeDialog setPositiveTextAndListener(String text, DialogInterface.OnClickListener clickListener) {
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(text);
        positiveClickListener = clickListener;
        return this;
    }

    @Override
    public void show() {
        // Only an Activity context is checked; any other context goes straight to super.show().
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }
}
