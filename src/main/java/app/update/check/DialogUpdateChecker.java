/*
 * ProtocolUpdateChecker variant that ends a check with an UpdateDialog, a toast, or both. A
 * successful response first has its update log cleared and its tips replaced in
 * handleUpdateResponse. The inherited version comparison then calls showUpdateDialog when the
 * server version is newer. Failures show a toast and post the false UPDATE_DIALOG event.
 */
package app.update.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.VipJsonHelper;

import app.delete.dialog.UpdateDialog;
import app.user.CommonEnvManager;
import app.context2.AppState;
import updatecheck.UpdateInfo;

public class DialogUpdateChecker extends ProtocolUpdateChecker {

    /**
     * Passes a null before-show callback to the base class.
     */
    public DialogUpdateChecker(Activity activity) {
        super(activity, null);
    }

    @Override
    protected void showUpdateDialog(@NonNull UpdateInfo response) {
        // Runs before any dialog or toast, when a callback is present.
        if (beforeShowCallback != null) {
            beforeShowCallback.onBeforeShow();
        }
        // With no download URL nothing can be installed, so the false event is posted and the
        // no-update toast is shown.
        if (TextUtils.isEmpty(response.getDownloadUrl())) {
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
            showNoUpdate();
        } else {
            // Forced updates open the dialog in mode 2, all others in mode 1.
            // The dialog's content starts with its title line (the version name), then the notes.
            UpdateDialog dialog = new UpdateDialog(activity, response.getApkHash(), response.getDownloadUrl(),
                    GlobalEnv.APK_DOWNLOAD_DIR + "MusicPlayer.apk",
                    response.getVersionName() + "\r\n" + response.getDescription(),
                    response.isForceUpdate() ? 2 : 1, false, null, null, response.getVersionCode());
            // The shared dialog state is recorded in CommonEnvManager when the dialog actually
            // appears, not when askShow is called.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    CommonEnvManager.setDialogShowing(true);
                    CommonEnvManager.setMainActivityTipDialogName(this.getClass().getName());
                }
            });
            dialog.setTitleVisible(false);
            dialog.askShow();
            // True is posted right after askShow, unlike the other exits in this class, which post
            // false.
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, true);
        }
    }

    /**
     * Shows msg_center_msg_is_not_supporting_your_app_version as a toast, then posts the false
     * event.
     */
    @Override
    protected void onCheckFailed() {
        if (beforeShowCallback != null) {
            beforeShowCallback.onBeforeShow();
        }
        ToastUtil.showResToast(AppState.getContext(), R.string.msg_center_msg_is_not_supporting_your_app_version);
        SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
    }

    @Override
    protected void handleUpdateResponse(@NonNull UpdateInfo response) {
        // Before the version comparison, the update log is dropped and the tips are set to the
        // same string used on failure.
        response.setUpdateLog(null);
        response.setTips(AppState.getContext().getString(R.string.msg_center_msg_is_not_supporting_your_app_version));
        super.handleUpdateResponse(response);
    }

}
