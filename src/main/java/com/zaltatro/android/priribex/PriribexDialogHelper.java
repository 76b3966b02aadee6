/*
 * Builds and shows a single-message pop dialog on the activity held by an AbsFrameworkActivity,
 * with the title hidden, dismissal on a view click or an outside touch, and the caller's listener
 * attached.
 */
package com.zaltatro.android.priribex;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;

import app.dialog3.MessageDialog;

public class PriribexDialogHelper {
    public static MessageDialog showPopDialog(AbsFrameworkActivity absFrameworkActivity, String message, String positiveHint, boolean supportSkinChanged, OnPopDialogClickListener onDialogClickListener) {
        // A null host returns null and shows nothing, so callers must null-check the returned
        // dialog.
        if (absFrameworkActivity == null) {
            return null;
        }
        MessageDialog dilog = new MessageDialog(absFrameworkActivity.getActivity());
        dilog.setTitleVisible(false);
        dilog.setDismissOnClickView(true);
        dilog.setCanceledOnTouchOutside(true);
        dilog.setButtonMode(1);
        dilog.setMessage(message);
        dilog.setPositiveHint(positiveHint);
        dilog.setOnDialogClickListener(onDialogClickListener);
        // The skin flag is forwarded only when it is false, together with the fixed pop
        // background; when it is true, no skin call is made.
        if (!supportSkinChanged) {
            dilog.setSupportSkinChange(supportSkinChanged, R.drawable.base_pop_dialog_backgroung);
        }
        if (!dilog.isShowing()) {
            dilog.show();
        }
        return dilog;
    }
}
