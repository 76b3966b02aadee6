/*
 * Activity dialog for an app update whose download stopped, failed or is in progress. onCreate
 * copies the state and the APK and patch parameters from the intent, and sets labels through
 * updateUi. When SwitchConfig is enabled the dialog never stays open: it may restart the download,
 * reports and finishes at once. Otherwise OK runs several checks before startDownload hands every
 * parameter to the shared UpdateAppNotiManager and starts it, and cancel only clears the update
 * notification.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.alarm.store.AdConfig;
import app.delete.dialog.UpdateAppNotiManager;

import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.updateconfig.SwitchConfig;

@PageInfoAnnotation(id = 124468266)
public class UpdateAppDialog extends BaseDialogActivity implements View.OnClickListener {

    private Button okButton;
    private Button cancelButton;
    private TextView messageView;
    public final static String APP_UPDATE_STATE = "APP_UPDATE_STATE";
    /**
     * Values of the APP_UPDATE_STATE extra; a missing extra reads as 0, which is APP_UPLOADING.
     */
    public static int APP_UPLOADING = 0;
    public static int APP_UPLOAD_STOP = 1;
    public static int APP_UPLOAD_ERROR = 2;
    private int updateState = 0;

    public static final String APP_UPDATE_APK_PATH = "APP_UPDATE_APK_PATH";
    public static final String APP_UPDATE_APK_HASH = "APP_UPDATE_APK_HASH";
    public static final String APP_UPDATE_APK_URL = "APP_UPDATE_URL";

    public static final String APP_UPDATE_PATCH_UPDATE = "APP_UPDATE_PATCH_UPDATE";
    public static final String APP_UPDATE_PATCH_URL = "APP_UPDATE_PATCH_URL";
    public static final String APP_UPDATE_PATCH_HASH = "APP_UPDATE_PATCH_HASH";

    private String apkPath;
    private String apkHash;
    private String apkUrl;
    private boolean patchUpdate;
    private String patchUrl;
    private String patchHash;
    private UpdateAppNotiManager updater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_activity);
        setTitleResource(R.string.download_tips_title);
        updater = UpdateAppNotiManager.getInstance();
        messageView = ((TextView) findViewById(R.id.dialog_scan_confirm_msg));
        okButton = ((Button) findViewById(R.id.common_dialog_btn_ok));
        cancelButton = ((Button) findViewById(R.id.common_dialog_btn_cancel));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.give_up_update);
        // Extras are read after updater is fetched but before updateUi, which uses both
        // updateState and the updater.
        updateState = getIntent().getIntExtra(APP_UPDATE_STATE, 0);
        apkPath = getIntent().getStringExtra(APP_UPDATE_APK_PATH);
        apkHash = getIntent().getStringExtra(APP_UPDATE_APK_HASH);
        apkUrl = getIntent().getStringExtra(APP_UPDATE_APK_URL);
        patchUpdate = getIntent().getBooleanExtra(APP_UPDATE_PATCH_UPDATE, false);
        patchHash = getIntent().getStringExtra(APP_UPDATE_PATCH_HASH);
        patchUrl = getIntent().getStringExtra(APP_UPDATE_PATCH_URL);
        updateUi();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_update_window", "UpdateAppDialog  onCreate  0001");
        }
        if (SwitchConfig.isEnabled()) {
            // A restart happens for the stop or error states, or when the manager reports state 2;
            // either way the activity then finishes without waiting for input.
            if (updateState == APP_UPLOAD_STOP || updateState == APP_UPLOAD_ERROR
                    || UpdateAppNotiManager.getInstance().getCurrentState() == 2) {
                startDownload();
            }
            SwitchConfig.report("通知栏进度");
            finish();
        }
    }

    private void startDownload() {
        // Same guard as the OK button: when SystemUtils.isLegacySpecialDevice returns false, the
        // no_network toast shows and nothing is started.
        if (!SystemUtils.isLegacySpecialDevice(UpdateAppDialog.this.getActivity())) {
            showToast(R.string.no_network);
            return;
        }
        // If the caller passed no path, the APK goes under GlobalEnv.P2 as Cylevel.apk.
        if (apkPath == null) {
            apkPath = GlobalEnv.P2 + "Cylevel.apk";
        }
        // Every field is copied to the singleton before startDownload, so the download uses this
        // dialog's parameters; a null hash or URL is passed through unchanged.
        updater.setApkPath(apkPath);
        updater.setApkHash(apkHash);
        updater.setApkUrl(apkUrl);
        updater.setPatchUpdateFlag(patchUpdate);
        updater.setPatchUrl(patchUrl);
        updater.setPatchHash(patchHash);
        updater.cancelNotification();
        updater.startDownload();
    }

    private void updateUi() {
        // For the in-progress state the running download is cancelled unless SwitchConfig is
        // enabled. Stop and error show the same texts, and any other state value leaves the
        // layout's texts.
        if (updateState == APP_UPLOADING) {
            if (!SwitchConfig.isEnabled()) {
                updater.cancelDownload();
            }
            okButton.setText(R.string.continue_update);
            messageView.setText(R.string.content_update);
        } else if (updateState == APP_UPLOAD_STOP) {
            okButton.setText(R.string.retry_update);
            messageView.setText(R.string.content_net_error);
        } else if (updateState == APP_UPLOAD_ERROR) {
            okButton.setText(R.string.retry_update);
            messageView.setText(R.string.content_net_error);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_dialog_btn_ok) {
            if (!SystemUtils.isLegacySpecialDevice(UpdateAppDialog.this.getActivity())) {
                showToast(R.string.no_network);
                return;
            }
            // Users who are not ad-free are sent to OfflineActivityDialog; this return, like the
            // other two, skips finish, so this dialog stays open.
            if (!AdConfig.isAdFreeUser()) {
                startActivity(new Intent(this, OfflineActivityDialog.class));
                return;
            }

            if (!SystemUtils.isExternalStorageMounted2()) {
                showToast("没有SD卡，暂时不能下载哦");
                return;
            }
            startDownload();
        } else if (id == R.id.common_dialog_btn_cancel) {
            updater.cancelNotification();
        }
        // Reached after a started download, after cancel, or for any other view id.
        finish();
    }
}
