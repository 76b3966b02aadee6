/*
 * Activity shown as a dialog when a download fails, offering either to switch to a new download
 * directory or to open the storage permission settings. showDlg is the static entry point: it
 * throttles launches using the shared isActive flag and lastDismissTime, which onCreate and
 * onDestroy maintain, then starts the activity with the candidate directory as an intent extra.
 * onCreate checks the storage permission once, and that result picks the button label, the message
 * and what confirm does. With the permission, confirm stores the directory in preferences and both
 * download file holders and broadcasts it; without it, confirm starts the permission setting flow.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;

import skin.ImageCacheType;
import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 下载失败时提示修改下载路径或开启存储权限的对话框
 * 
 * 
 */
@PageInfoAnnotation(id = 841112913)
public final class DialogChangeDownloadDir extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Static so showDlg can see whether an instance already exists; set at the start of onCreate
     * and cleared in onDestroy.
     */
    private static boolean isActive;

    public static final String INTENT_TRY_DIR = "intent.try.downloag.dir";
    private String tryDir;
    private TextView titleView;
    private boolean hasStoragePermission = false;

    public static void showDlg(String tryDir) {
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("vz-DialogChangeDownloadDir", "showDlg begin");
        // lastDismissTime starts at 0, so the first call passes; later, a dialog destroyed at time
        // t blocks calls until t + 60000 ms, e.g. a call 30000 ms after destroy returns here.
        if (System.currentTimeMillis() - lastDismissTime < 60 * 1000) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("vz-DialogChangeDownloadDir", "showDlg in 1min");
            return;
        }
        if (isActive) {
            return;
        }
        if (TextUtils.isEmpty(tryDir)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("vz-DialogChangeDownloadDirshowDlg", "show failed because tryDir is " + tryDir);
            return;
        }
        Intent intent = new KGIntent(AppState.getContext(), DialogChangeDownloadDir.class);
        intent.putExtra(INTENT_TRY_DIR, tryDir);
        // The application context is not an Activity, so NEW_TASK is needed to start an activity
        // from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppState.getContext().startActivity(intent);
    }

    /**
     * Points both the download and MV download file holders at the new folder and sends a global
     * broadcast carrying the folder under downloaded_folder.
     */
    private static void saveDownloadDir(final String tryDir) {
        DefaultPrefs.getInstance().setDownloadedFolder(tryDir);
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), tryDir);
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType(), tryDir);
        Intent farInt = new KGIntent("com.zaltatro.android.setting_downloaded_changed").putExtra("downloaded_folder", tryDir);
        BroadcastUtils.sendGlobalBroadcast(farInt);
    }

    private void initButtons() {
        // set title
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("下载失败");

        // The cast assumes the title sits in a LinearLayout in base_pop_dialog_layout; any other
        // parent type would throw ClassCastException.
        LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dialog8_margin_top);
        titleView.setLayoutParams(params);

        Button cancelBtn = (Button) findViewById(R.id.negativeBtn);
        cancelBtn.setText("取消");
        Button okBtn = (Button) findViewById(R.id.positiveBtn);
        // hasStoragePermission must be set before this runs, since it chooses the label; onCreate
        // sets it first.
        okBtn.setText(hasStoragePermission ? "一键设置" : "去设置");

        // set onclick
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    private void addMessageView() {
        TextView message = new TextView(this);
        message.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        String content = "未开启存储权限，无法下载，请先允许使用存储权限";
        // With permission the text names tryDir as the new path; without it the default text asks
        // the user to grant storage permission.
        if (hasStoragePermission) {
            content = "你的下载路径无效，改为新下载路径（" + tryDir + "），即可下载";
        } 

        message.setText(content);
        ViewGroup bodyArea = (ViewGroup) findViewById(R.id.bodyArea);
        bodyArea.addView(message);
    }

    private void applyBackground() {
        View root = findViewById(R.id.ll_pop_dialog);
        root.setBackground(SkinManager.getInstance().getDrawable(ImageCacheType.DIALOG));
    }

    protected void onCancelClick(View v) {
        hideSoftInput();
        finish();
    }

    protected void onConfirmClick(View v) {
        if (hasStoragePermission) {
            if (!TextUtils.isEmpty(tryDir)) {
                saveDownloadDir(tryDir);
            } else {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("vz-DialogChangeDownloadDironOKButtonClick", "failed mTryDir " + tryDir);
            }
        } else {
            // No directory is saved on this path; the dialog finishes right after starting the
            // settings flow.
            KGPermission.with(this).runtime().setting().start();
        }
        hideSoftInput();
        finish();
    }

    // ------------------------------------Activity Lifecycle-----------------------------

    private static long lastDismissTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isActive = true;
        super.onCreate(savedInstanceState);
        hasStoragePermission = KGPermission.hasPermissions(AppState.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read before addMessageView, which shows this directory in the message.
        tryDir = getIntent().getStringExtra(INTENT_TRY_DIR);
        setContentView(R.layout.base_pop_dialog_layout);
        initButtons();
        addMessageView();
        applyBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Recording the time on destroy opens the 60 s window checked by showDlg.
        lastDismissTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both buttons share this listener; the view id routes the click to confirm or cancel.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.positiveBtn) {
            onConfirmClick(v);
        } else if (vid == R.id.negativeBtn) {
            onCancelClick(v);
        }
    }
}
