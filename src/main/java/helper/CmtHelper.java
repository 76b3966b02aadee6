package helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltatro.ktv.android.common.dialog.DialogUtil;

import app.plugin2.RouterManager;

import rx.functions.Action0;

/**
 * The comment pages' dialogs and their jump to a user's page. The star comment pages call the same
 * two dialogs as cmtdialog.DialogUtil (showDialogWithCallback, showDialogWithDismiss).
 */
public final class CmtHelper {

    private CmtHelper() {
    }

    /**
     * Asks with the message msgRes (confirm / cancel). Confirming runs onConfirm: the pages pass
     * their login action, so login starts only from this dialog. Cancel does nothing.
     */
    public static void runAfterLogin(Context context, int msgRes, final Action0 onConfirm) {
        if (context == null) {
            return;
        }
        DialogUtil.showConfirmDialog(context, context.getString(msgRes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirm != null) {
                    onConfirm.call();
                }
            }
        }, null);
    }

    /**
     * Shows the server's message with a single confirm button; the listener is told when the dialog
     * goes away. A missing or finishing activity shows nothing.
     */
    public static void showDismissDialog(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = DialogUtil.showConfirmOnlyDialog(false, activity, message, null);
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Opens the user's page (the user center the app opens for a user id), noting where the jump
     * came from.
     */
    public static void openUserProfile(long userId, String source) {
        Bundle bundle = new Bundle();
        bundle.putLong("guest_user_id", userId);
        bundle.putString("user_info_source_page", source);
        RouterManager.getInstance().openFragment("kugou@common@NewestUserCenterMainFragment", bundle);
    }
}
