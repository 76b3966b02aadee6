/*
 * Checks whether the native so library is ready before a caller continues. isSoReady passes any
 * device that isX86Device rejects, otherwise requires isSoInstalledVersionMatch, and on failure
 * shows a toast and may broadcast a download request.
 */
package app.so;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.device3.CpuArch;

/**
 * 一个检查X86设备是否已下了so的工具类
 */
public class X86SoChecker {

    /**
     * True when getArch returns 4 or isFeatureDisabled is true.
     */
    public static boolean isX86Device() {
        return CpuArch.getArch() == 4 || SystemUtils.isFeatureDisabled();
    }

    public static boolean isSoReady() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("X86SoDownloadDialog", "checkSoFileCorrect");
        }
        if (!X86SoChecker.isX86Device()) {
            return true;
        }

        if (!X86SoChecker.isSoInstalledVersionMatch()) {
            // Marked installed but the version differs: only a toast, no download broadcast.
            if (CommonSettingPrefs.getInstance().isX86SoInstalled()) {
                ToastUtil.showToast(AppState.getContext(), "正在下载so库，请稍后重试");
            } else if (NetworkUtils.isWifiConnected(AppState.getContext())) {
                ToastUtil.showToast(AppState.getContext(), "正在下载so库，请稍后重试");
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.downloadx86so"));
            } else {
                ToastUtil.showToast(AppState.getContext(), "请在wifi下完成so库的安装");
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSoInstalledVersionMatch() {
        DebugLog.logErrorPair("X86SoDownloadDialog", "install version: " + CommonSettingPrefs.getInstance().getX86SoInstallVersion());
        // After an app upgrade the stored version no longer equals the version code, so an older
        // install fails this check.
        return
                CommonSettingPrefs.getInstance().isX86SoInstalled()
                        && CommonSettingPrefs.getInstance().getX86SoInstallVersion() == SystemUtils.getVersionCode(AppState.getContext());
    }
}
