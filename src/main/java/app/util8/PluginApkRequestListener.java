/*
 * Receives the answer to the plugin APK request that loadSecondPlugin issues. onResult ends every
 * request as a failure: it dismisses the dialog, shows a toast for foreground loads, builds a
 * position code, publishes a canLoad=false result, reports D6 and clears the downloading flag.
 * onSuccess starts the real download with a PluginDownloadListener, which reads this object's
 * background and context fields, unless a download is already running.
 */
package app.util8;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.framework.common.entity.KtvPluginLoad;

import ktv.host.KtvApmReporter;

import app.apm3.ApmReporter;

import patch.PluginDownloader;

import net.jaltador.small.Plugin;
import net.jaltador.small.util.GetPluginOriginalApk;

class PluginApkRequestListener implements GetPluginOriginalApk.PluginApkRequestLinstener {
    private static final String TAG = "KtvSecondPluginUtil";
    /**
     * Captured from loadSecondPlugin; PluginDownloadListener reads both fields through its outer
     * reference.
     */
    final boolean background;
    final Context context;

    PluginApkRequestListener(boolean background, Context context) {
        this.background = background;
        this.context = context;
    }

    @Override
    public void onResult(GetPluginOriginalApk.PluginApkResult requestResult) {
        // 下载失败
        KtvSecondPluginUtil.dismissProgressDialog(context);
        // position sums flags: +1 for a foreground "no plugin found" message, +2 for that message
        // in the result, +20 for overspeed and +10 for background. For example, a foreground
        // not-found result with overspeed gives 1+2+20=23.
        int position = 0;
        String msg = "";
        if (!background) {
            if (context != null) {
                msg = "";
                if (requestResult != null) {
                    msg = requestResult.error;
                }
                // position 1 is only added when the foreground toast branch runs with a non-null
                // context.
                if ("未找到可用的插件".equals(msg)) {
                    position = 1;
                    msg = "页面加载失败，请重试";
                }
                // A null result or a null or empty error falls back to the generic failure text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "加载失败";
                }
                ToastUtil.show(context, msg);
            }
        }

        int errorCode = 0;
        if (requestResult != null) {
            if ("未找到可用的插件".equals(requestResult.error)) {
                position += 2;
            }
            if (requestResult.overspeed == 1) {
                position += 20;
            }
            errorCode = requestResult.errorCode;
        }

        if (background)
            position += 10;
        // A failure result is always published here, whatever the result contained.
        KtvSecondPluginUtil.publishLoadResult(background, new KtvPluginLoad(
                "downloadSecondPlugin:exception", false));

        String exceptionString = requestResult == null ? "result null"
                : requestResult.toString();

        if (DebugLog.getReportLogEnabled())
            DebugLog.logErrorPair(TAG, "load plugin onException: "
                    + exceptionString);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.D6, "para1",
                exceptionString);

        // Codes below 10 are zero-padded to two digits, so 3 becomes "03" and 12 stays "12".
        ApmReporter.reportError(ApmDataEnum.D6, (position < 10 ? "0" : "") + position, errorCode, true);

        synchronized (KtvSecondPluginUtil.getLock())
        {
            // Cleared last, after the result is published and reported.
            KtvSecondPluginUtil.setDownloading(false);
        }
    }

    @Override
    public void onSuccess(final long pkgSize) {
        boolean temp = KtvSecondPluginUtil.isDownloading();
        // Another download is running, so this records E6 code 02 and returns without starting a
        // second one.
        if (temp) {
            DebugLog.logErrorPair(TAG, "isDownloadingPlugin1");
            KtvApmReporter.startTiming(ApmDataEnum.E6, -2);
            KtvApmReporter.reportString(ApmDataEnum.E6, "para1",
                    "isDownloadingPlugin1:" + KtvSecondPluginUtil.downloadProgress);
            KtvSecondPluginUtil.reportSecurityInfoNow();
            KtvApmReporter.reportEvent(ApmDataEnum.E6, "02", 0, false);
            return;
        }
        // downloadSize, check SD Card's space
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.D6, -2);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.D6, "para",
                background ? "1" : "0");
        // pkgSize is in bytes and is cut to whole MB by integer division, so 15,000,000 bytes
        // gives 14. Low space only records "ss"=1; the download still starts.
        long availableStorageMb = SystemUtils.getAvailableStorageMb();
        if (availableStorageMb < pkgSize / 1024 / 1024) {
            DebugLog.logErrorPair(TAG, "load plugin not space");
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.D6, "ss", "1");
        }
        // The new listener keeps a reference to this object for its background flag and context.
        PluginDownloader.getInstance().downloadPlugin(Plugin.ANDROIDKTVSECOND,
                new PluginDownloadListener(this));
    }
}
