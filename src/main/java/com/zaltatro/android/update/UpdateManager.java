/*
 * Decides whether to show the update dialog and builds it from an UpdateInfo, holding one
 * process-wide instance with the pending UpdateInfo and a pending URL. setUpdateInfo stores the
 * info, and onPageShown shows it once the page with its page id appears, going through the same
 * gate as showUpdateDialog. That gate lets the dialog through when onlyShow is set, the info is a
 * forced update, its update type is 0, or enough days have passed since both the last prompt and
 * the last install. Each outcome is reported with a switch event.
 */
package com.zaltatro.android.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import app.account3.AccountWebUtils;
import app.core2.MediaActivityLauncher;
import app.delete.dialog.UpdateDialog2;
import app.realtime.ConfigManager2;
import updatecheck.UpdateInfo;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.VipJsonHelper;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.util.concurrent.TimeUnit;

public class UpdateManager  {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile UpdateManager instance = null;
    private String pendingUrl = null;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 弹窗控制逻辑
     * @param updateInfo 版本信息
     */
    private boolean shouldShowDialog(UpdateInfo updateInfo) {
        int interval = updateInfo.getPromptInterval();
        // 超出范围时取配置值
        if (interval < 2 || interval > 10) {
            interval = ConfigManager2.getInstance().getInt(CommonConfigKeys.appUpdateInterval, 7);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("kgUpdateManager","update dialog prompt interval: " + interval);
        }
        long showTipDialogTime = SettingPrefs.getInstance().getShowUpdateTipTime();
        long now = System.currentTimeMillis();
        long lastInstallTime = SettingPrefs.getInstance().getLastInstallTime();

        long lastTip = now - showTipDialogTime;
        // A stored time at or after now, for example after the clock moved back, counts as no
        // recent prompt. With interval 7, a prompt 3 days ago gives false and one 8 days ago gives
        // true.
        boolean isNoPopUpTip = lastTip <= 0 || lastTip > TimeUnit.DAYS.toMillis(interval);

        long lastInstall = now - lastInstallTime;
        boolean isNoPopUpInstall = lastInstall <= 0 || lastInstall > TimeUnit.DAYS.toMillis(interval);

        return isNoPopUpTip && isNoPopUpInstall;
    }

    /**
     * 处理页面回调
     * @param activity activity
     * @param currentPageId 当前页面id
     */
    public void onPageShown(Activity activity, int currentPageId) {
        DebugLog.logDebugPair("kgUpdateManager","current page id: " + currentPageId);
        // updateInfo stays set after the dialog shows, so each later visit to this page runs the
        // gate again.
        if (updateInfo != null && updateInfo.getPageId() == currentPageId) {
            showUpdateDialog(activity, updateInfo,false);
        }

    }

    public String takePendingUrl() {
        String url = pendingUrl;
        // Only a non-empty URL is consumed; null or an empty string is returned and left in place.
        if (!TextUtils.isEmpty(url)) {
            pendingUrl = null;
        }
        return url;
    }

    private UpdateInfo updateInfo = null;

    public boolean isAppForeground() {
        return MediaActivityLauncher.INSTANCE.isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * 记录最新安装包信息
     */
    public void recordInstallInfo(String apkHash, int versionCode) {
        SpUtils.getInstance("kg_update_info").putString("apk_hash", apkHash);
        SpUtils.getInstance("kg_update_info").putInt("version_code", versionCode);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kgUpdateManager","点击安装记录信息：" + "apkhash="+apkHash+", versionCode="+versionCode);
        }
    }
    /**
     * 设置点击信息
     */
    public void setPendingUrl(String url) {
        this.pendingUrl = url;
    }

    /**
     * 设置版本信息
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }



    /**
     * 弹窗
     */
    public void showUpdateDialog(Activity activity, UpdateInfo updateInfo, boolean onlyShow) {
        if (AccountWebUtils.getAccountWebOpen()) {
            return;
        }
        // Unless onlyShow is set, shouldShowDialog runs before the force and type checks, so it is
        // evaluated and logs even for updates those checks would pass.
        if (onlyShow || shouldShowDialog(updateInfo) || updateInfo.isForceUpdate() || updateInfo.getUpdateType() == 0) {
            UpdateDialog2 updateDialog2 = new UpdateDialog2(activity
                    , updateInfo.getTitle()
                    , updateInfo.getContent()
                    , updateInfo.getDownloadUrl()
                    , GlobalEnv.APK_DOWNLOAD_DIR + "Cylevel.apk"
                    , updateInfo.getVersionName()
                    , updateInfo.isForceUpdate() ? 2 : 1
                    , updateInfo.getApkHash()
                    , updateInfo.getFileSize()
                    , updateInfo.getPatchInfo()
                    , updateInfo.getInstallMode()
                    , updateInfo.getPageId()
                    , updateInfo.getVersionCode()
                    , updateInfo.getChannelInfo()
                    , updateInfo.getExtraInfo());
            updateDialog2.setTitleText(updateInfo.getTitle())
                    .setVersionName(updateInfo.getVersionName())
                    .setAutoDismiss(false);
            updateDialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    CommonEnvManager.setDialogShowing(true);
                    // getClass() here refers to the anonymous listener class, so that class's name
                    // is what gets recorded.
                    CommonEnvManager.setMainActivityTipDialogName(getClass().getName());
                }
            });
            updateDialog2.mDialogInfoBean = new DialogInfoBean("D-2316").setDialogType(1);
            updateDialog2.askShow();
            // true reports that the dialog was asked to show, and the else branch reports false,
            // so listeners hear an outcome either way.
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, true);
        } else {
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
        }
    }

}
