/*
 * Shows a rationale banner across the top of the screen with a bold title and a message, built on
 * ControlDialog; the second constructor also passes a DialogInfoBean to ControlDialog. The texts
 * are kept from construction and set on the views in onCreate, just after init makes the window
 * transparent, top-aligned and full width.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.user.CommonEnvManager;
import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

public class PermissionRationalFloatDialog extends ControlDialog {
    private TextView mTitleTv;
    private TextView mContentTv;
    private String mTitleText = "";
    private String mContentText = "";

    public PermissionRationalFloatDialog(@NonNull Context context, String titleText, String contentText) {
        super(context, R.style.PopDialogTheme);
        mTitleText = titleText;
        mContentText = contentText;
    }

    public PermissionRationalFloatDialog(@NonNull Context context, String titleText, String contentText, DialogInfoBean infoBean) {
        super(context, R.style.PopDialogTheme, infoBean);
        mTitleText = titleText;
        mContentText = contentText;
    }

    /**
     * Assumes getWindow() is non-null, which holds during onCreate. The transparent drawable
     * replaces the theme's window background, and MATCH_PARENT width with TOP gravity stretches
     * the content across the top edge.
     */
    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_rational_float_dialog);
        init();
        mTitleTv = (TextView) findViewById(R.id.permission_rational_dialog_title);
        mTitleTv.setText(mTitleText);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mContentTv = (TextView) findViewById(R.id.permission_rational_dialog_content);
        mContentTv.setText(mContentText);
        // Uses the same flag-driven sizes as PermissionRationalDialog: 20 dip for the title and 16
        // dip for the content.
        if (CommonEnvManager.isFlag215()) {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

}
