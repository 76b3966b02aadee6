/*
 * Logging helpers for the cluster code. Each message goes to DebugLog as a warning, prefixed with
 * a main-thread flag. Errors are also sent to the crash handler on gray channels, and debugLog
 * shows a toast from a background task when two flags are on.
 */
package app.cluster;

import android.os.Looper;

import app.context2.AppState;

import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.KGUncaughtHandler;

public class ClusterLog {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static void writeToFile(String msg) {
        ToastUtil.show(AppState.getContext(), msg);
    }

    public static void info(String infoMessage) {
        DebugLog.logWarning("ClusterLog", "isMainThread:" + isMainThread() + " " + infoMessage);
    }

    public static void tagged(String tag, String supplementalInformation) {
        // The tag gets a ClusterLog_ prefix, so all cluster messages share one filter.
        DebugLog.logWarning("ClusterLog_" + tag, "isMainThread:" + isMainThread() + " " + supplementalInformation);
    }

    public static void reportError(Throwable throwable) {
        DebugLog.logThrowableError(throwable);

        // 针对灰度和抽样的渠道，上传错误日志
        if (SystemUtils.isGrayChannel()) {
            // SDK 29 and below pass the smaller sampling value, 0.01f, while newer versions pass
            // 1.0f.
            float samplingRate = SystemUtils.getSdkVersion() <= 29 ? 0.01f : 1.0f;
            boolean shouldSample = SystemUtils.isPickedByPercent(samplingRate);
            if (shouldSample) {
                KGUncaughtHandler.sendCrashToBugTree(throwable);
            }
        }
    }

    public static void debugLog(String msg) {
        // Report logging and ClusterEntrance.debugEnabled must both be on; the message is then
        // shown from a background executor task.
        if (DebugLog.getReportLogEnabled()) {
            if (ClusterEntrance.debugEnabled) {
                BackgroundExecutor.execute(() -> writeToFile(msg));
            }
        }
    }
}
