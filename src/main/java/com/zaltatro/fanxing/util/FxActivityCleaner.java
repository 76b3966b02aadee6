package com.zaltatro.fanxing.util;

import android.content.Context;

import com.zaltatro.common.base.DialogOfflineSetting;

/**
 * The offline-mode dialog the fanxing pages show when the net mode forbids a request: it keeps
 * the dialog it showed last (the pending one), so that a button handler or the page's finish can
 * dismiss it, and a destroyed page drops the dialog it owns.
 */
public class FxActivityCleaner {

    private static DialogOfflineSetting pendingDialog;

    public static void showOfflineDialog(Context context) {
        showOfflineDialogWithListener(context, null);
    }

    public static void showOfflineDialogWithListener(Context context, DialogOfflineSetting.ButtonClickListener listener) {
        if (context == null) {
            return;
        }
        dismissPendingDialog();
        DialogOfflineSetting dialog = new DialogOfflineSetting(context);
        if (listener != null) {
            dialog.setButtonClickListener(listener);
        }
        pendingDialog = dialog;
        dialog.show();
    }

    public static void dismissPendingDialog() {
        DialogOfflineSetting dialog = pendingDialog;
        pendingDialog = null;
        if (dialog != null && dialog.isShowing2()) {
            dialog.dismissDialog();
        }
    }

    /** Dismisses the pending dialog only when it was shown on the given context. */
    public static void dismissForContext(Context context) {
        DialogOfflineSetting dialog = pendingDialog;
        if (dialog != null && dialog.getContext() == context) {
            dismissPendingDialog();
        }
    }
}
