package com.zaltatro.android.app.miniapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.stats.EasyTraceReporter;

/**
 * Small helpers of the mini app launch: per-app update flags and preview version, the launch scene,
 * the storage check, the launch error tips and the mini app statistics events.
 */
public class MiniCommonUtil {

    private static final String TAG = "MiniCommonUtil";

    private static final String KEY_PREVIEW_VERSION = "mini_app_preview_ver";

    /** The scene each mini app was last launched from, by app id. */
    private static final Map<String, Integer> launchScenes = new ConcurrentHashMap<>();

    /** 1 when the app's package must be fetched again (the server asked for an enforced update), else 0. */
    public static int getForceUpdateFlag(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }
        return CommonSettingPrefs.getInstance().isEnforceUpdate(appId) ? 1 : 0;
    }

    /** The preview version stored for this app, or "" when none. */
    public static String getPreviewVersion(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        return CommonSettingPrefs.getInstance().getString(KEY_PREVIEW_VERSION + "_" + appId, "");
    }

    public static void recordLaunchScene(String appId, int scene) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        launchScenes.put(appId, scene);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "recordLaunchScene " + appId + " scene=" + scene);
        }
    }

    /** At least sizeMb megabytes free on the storage the packages go to. */
    public static boolean hasEnoughSpace(long sizeMb) {
        return SystemUtils.getAvailableStorageMb() >= sizeMb;
    }

    /** The launch failed with a server error code: 40101 the app is taken down, others (40102) it can't be used now. */
    public static void showErrorTip(Context context, int code) {
        String tip = code == 40101
                ? AppNameHelper.formatAppName("很抱歉，%s已下架")
                : AppNameHelper.formatAppName("很抱歉，%s暂时无法使用");
        ToastUtil.show(context, tip);
    }

    /**
     * The app needs a newer mini app SDK than this client runs. The client's SDK level is not known
     * here, so only a version that isn't a dotted number is refused.
     */
    public static boolean isSdkUnsupported(String sdkVersion) {
        if (TextUtils.isEmpty(sdkVersion)) {
            return false;
        }
        return !sdkVersion.matches("\\d+(\\.\\d+)*");
    }

    public static void showUpgradeTip() {
        ToastUtil.show(AppNameHelper.formatAppName("当前版本不支持该%s，请升级到最新版本"));
    }

    /** One statistics event: id, category, action and name, with its svar fields. */
    public static void reportEvent(int id, String category, String action, String name, Map<String, Object> params) {
        FunctionTraceTask task = new FunctionTraceTask(new EasyTraceEvent(id, category, action, name));
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                task.setCustom(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        EasyTraceReporter.reportDefault(task);
    }
}
