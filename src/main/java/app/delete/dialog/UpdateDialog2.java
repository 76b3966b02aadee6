/*
 * Shows an app-update prompt with an upgrade button and a cancel button. Upgrade reports action 1
 * through ClickTracker and hands the apk path, hash, url and version code to the
 * UpdateAppNotiManager singleton, which then starts its download. It then saves install details in
 * the "install" SpUtils store and dismisses. Cancel reports action 2 and dismisses. Every way out
 * goes through the overridden dismiss, which reads the installing flag that startUpdate sets.
 * After an upgrade it calls clearBehinds. Otherwise dialogType decides: type 2 resets the pop date
 * and exits the app, and type 1 stamps the pop date with the current time.
 */
package app.delete.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.user.CommonEnvManager;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import app.updateconfig.SwitchConfig;
import dialog.stats.ClickTracker;
import notice.MessageDialog;

import java.io.File;
import java.util.regex.Pattern;

public class UpdateDialog2 extends MessageDialog {

    private Context appContext;
    private String apkHash;
    private String downloadUrl;
    private String apkPath;
    private String updateInfo;
    private String versionName;
    /**
     * startUpdate passes this to UpdateAppNotiManager as the patch hash, and the short constructor
     * leaves it null.
     */
    private String title;
    private String tip;
    /**
     * startUpdate passes this to UpdateAppNotiManager as the patch url, and it is null when the
     * dialog is built through the short constructor.
     */
    private String packageName;
    private String remark;
    private int level;
    private boolean forced;
    private boolean autoInstall;
    private int versionCode;
    /**
     * startUpdate sets this just before it calls dismiss, so dismiss takes the clearBehinds branch
     * instead of the dialogType rules.
     */
    private boolean installing = false;
    private int priority;
    /**
     * Only dismiss reads this, and only when no upgrade was started: 2 resets the pop date and
     * exits the app, 1 stamps the current time, and any other value does neither.
     */
    private int dialogType;


    /**
     * Parameters map by position, not by name: target becomes apkHash, utype becomes title,
     * noDialog becomes autoInstall and regionType becomes priority.
     */
    public UpdateDialog2(@NonNull Context context, String updateTip, String target, String url, String savePath, String info,
                         int type, boolean isForced, String name, String utype, boolean noDialog, int ulevel, int num,
                         String uremark, int regionType) {
        super(context);
        this.appContext = context;
        apkHash = target;
        downloadUrl = url;
        apkPath = savePath;
        updateInfo = info;
        this.dialogType = type;
        forced = isForced;
        packageName = name;
        title = utype;
        autoInstall = noDialog;
        tip = updateTip;
        remark = uremark;
        level = ulevel;
        versionCode = num;
        priority = regionType;

        // versionName is the first CRLF-separated line of info, so info must not be null; text
        // without CRLF is kept whole, and "V2\r\nnotes" gives "V2".
        String[] infoLines = info.split("\r\n");
        versionName = infoLines[0];

        // Android's cancel path ends in dismiss, so a touch outside runs the same dismiss logic,
        // including the type 2 exit.
        setCanceledOnTouchOutside(true);
    }


    /**
     * The dialog for an update check's answer (UpdateManager.showUpdateDialog): title as the tip,
     * the full apk (url, hash) to download to savePath, the page id as level and the channel info
     * as remark. The answer's patch info carries no patch hash to check a patch download with, so
     * the full apk is downloaded; content, file size, patch and extra info are not used here.
     */
    public UpdateDialog2(@NonNull Context context, String title, String content, String url, String savePath,
                         String versionName, int type, String apkHash, long fileSize, String patchInfo,
                         int installMode, int pageId, int versionCode, String channelInfo, String extraInfo) {
        // isForced is false and the patch fields are null. autoInstall is true only for
        // installMode 1. versionName is passed as info, so it must not be null, and priority is 0.
        this(context, title, apkHash, url, savePath, versionName, type, false, null, null, installMode == 1,
                pageId, versionCode, channelInfo, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPositiveButtonText("立即升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog2.this.startUpdate();
            }
        });

        setNegativeButtonText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog2.this.skipUpdate();
            }
        });

        setupViews();
        setupListeners();
    }


    private void setupViews() {
    }


    private void setupListeners() {
    }


    /**
     * Dismisses with installing still false, so dismiss applies the dialogType rules, and type 2
     * exits the app.
     */
    private void skipUpdate() {
        TextUtils.isEmpty(apkHash);
        String.valueOf(versionCode);
        int action = 2;
        ClickTracker dialogReport = new ClickTracker();
        dialogReport.reportAction(action, getDialogInfoBean());
        dismiss();
        recordAction(2);
    }


    private void startUpdate() {
        TextUtils.isEmpty(apkHash);
        String.valueOf(versionCode);
        SwitchConfig.apply();
        int action = 1;
        ClickTracker dialogReport = new ClickTracker();
        dialogReport.reportAction(action, getDialogInfoBean());
        // Every setter runs before startDownload, so the manager downloads with this dialog's apk
        // path, hash, url and version code.
        UpdateAppNotiManager notiMgr = UpdateAppNotiManager.getInstance();
        notiMgr.setApkPath(apkPath);
        notiMgr.setApkHash(apkHash);
        notiMgr.setApkUrl(downloadUrl);
        notiMgr.setPatchUpdateFlag(forced);
        notiMgr.setPatchHash(title);
        notiMgr.setPatchUrl(packageName);
        notiMgr.setVersionNum(versionCode);
        notiMgr.startDownload();
        SettingPrefs.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
        // getApkFile is a fixed path under external storage, not apkPath, and the toast shows only
        // when no file exists there.
        File apkFile = getApkFile();
        if (!apkFile.exists()) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.download_new_ver));
        }
        // True when versionName does not contain the "正式版" marker.
        boolean isGray = !versionName.contains("正式版");
        SpUtils.getInstance("install").putBoolean("isgray", isGray);
        // Stored version: drop the last two characters, then remove all CJK characters
        Pattern chinesePattern = Pattern.compile("[一-龥]");
        // For example "V10.2.1正式版" (10 characters) loses its last two to become "V10.2.1正", then
        // the CJK removal leaves "V10.2.1"; names of two characters or fewer are kept whole before
        // the removal.
        String versionNorm = (versionName.length() > 2) ? versionName.substring(0, versionName.length() - 2) : versionName;
        String versionClean = chinesePattern.matcher(versionNorm).replaceAll("");
        SpUtils.getInstance("install").putString("version", versionClean);
        SpUtils.getInstance("install").putString("path", apkPath);
        SpUtils.getInstance("install").putInt("installed", 0);
        SpUtils.getInstance("install").putString("apk_hash", apkHash);
        SpUtils.getInstance("install").putInt("version_number", versionCode);
        // Must come before dismiss, which reads it to choose clearBehinds over the exit and date
        // logic.
        installing = true;
        dismiss();
        recordAction(1);
    }


    private void recordAction(int actionType) {
    }


    private File getApkFile() {
        return new File(Environment.getExternalStorageDirectory(), "/cylevel/market/Cylevel.apk");
    }


    @Override
    public void dismiss() {
        CommonEnvManager.setDialogShowing(false);
        // Gives for example "app.delete.dialog.UpdateDialog2dismiss"; getClass gives a subclass's
        // name when a subclass is shown.
        String dismissTag = getClass().getName() + "dismiss";
        CommonEnvManager.setMainActivityTipDialogName(dismissTag);
        if (!installing) {
            if (dialogType == 2) {
                // A declined type 2 update clears the pop date, then closes the app.
                SettingPrefs.getInstance().setDialogUpdatePopDate(0L);
                AppState.exitApp();
            } else if (dialogType == 1) {
                SettingPrefs.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
            }
        } else {
            clearBehinds();
        }
        super.dismiss();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses, with the dialogType rules unless an upgrade started, and records action
        // 3; the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            recordAction(3);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void show() {
        super.show();
    }
}
