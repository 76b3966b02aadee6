/*
 * Tracks the ANDROIDKTVSECOND download that PluginApkRequestListener.onSuccess starts. onStart
 * raises the shared downloading flag, and onProgress raises KtvSecondPluginUtil.downloadProgress.
 * onError, onComplete and onStop each dismiss the dialog, publish a KtvPluginLoad through
 * publishLoadResult, report to APM and clear downloading under the shared lock. onComplete also
 * loads the plugin and then posts a PluginLoadedEvent.
 */
package app.util8;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.framework.common.entity.KtvPluginLoad;

import de.greenrobot.event.EventBus;

import app.apm3.ApmReporter;
import app.context2.AppState;
import app.plugin.PluginUtil;

import app.events.PluginLoadedEvent;

import net.jaltador.small.Plugin;
import net.jaltador.small.util.PatchInfo;

class PluginDownloadListener implements PatchInfo.DownloadLinstener {
    private static final String TAG = "KtvSecondPluginUtil";
    /**
     * Supplies the background flag and context of the load that started this download.
     */
    final PluginApkRequestListener outer;

    PluginDownloadListener(PluginApkRequestListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart(KGDownloadJob kgDownloadJob) {
        synchronized (KtvSecondPluginUtil.getLock()) {
            // Set under the shared lock so the locked re-check in loadSecondPlugin sees it.
            KtvSecondPluginUtil.setDownloading(true);
        }
        if (DebugLog.getReportLogEnabled())
            DebugLog.logErrorPair(TAG, "load plugin onStart");
    }

    @Override
    public void onError(String msg,
                  @IntRange(from = 0) int code, @IntRange(from = 0) int position) {
        // 下载失败
        KtvSecondPluginUtil.dismissProgressDialog(outer.context);
        // Same scheme as PluginApkRequestListener: +1 for the foreground not-found case, +2 for
        // not-found, +10 for background.
        int complementCode = 0;
        if (!outer.background && outer.context != null) {
            if ("未找到可用的插件".equals(msg)) {
                complementCode += 1;
                msg = "页面加载失败，请重试";
            }
            ToastUtil.show(outer.context, !TextUtils.isEmpty(msg) ? msg : "加载失败");
        }
        // msg was already replaced when the toast branch ran, so this adds 2 only when that branch
        // did not run. A background not-found error gives 2+10=12; a foreground one gives 1.
        if ("未找到可用的插件".equals(msg)) {
            complementCode += 2;
        }
        if (outer.background) {
            complementCode += 10;
        }
        // For position 3, the text after the first colon replaces complementCode, with 0 passed as
        // the fallback; "abc:37" gives 37.
        if (position == 3 && !TextUtils.isEmpty(msg)) {
            String[] sz = msg.split(":");
            if (sz.length > 1) {
                complementCode = StringUtils2.parseIntOrLogged(sz[1], 0);
            }
        }
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.D6, "para1",
                "pos:" + position + "|err:" + msg);

        // position is zero-padded to two digits, like the request listener's code.
        ApmReporter.reportError(ApmDataEnum.D6,
                (position < 10 ? "0" : "") + position, complementCode, true);

        if (DebugLog.getReportLogEnabled())
            DebugLog.logErrorPair(TAG, "load plugin onError:" + msg);
        KtvSecondPluginUtil.publishLoadResult(outer.background, new KtvPluginLoad(
                "downloadSecondPlugin:error", false));
        synchronized (KtvSecondPluginUtil.getLock()) {
            KtvSecondPluginUtil.setDownloading(false);
        }
    }

    @Override
    public void onComplete() {
        // 下载完成
        KtvSecondPluginUtil.dismissProgressDialog(outer.context);
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.D6, true);
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.D6, -2);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logErrorPair(TAG, "load plugin onComplete");
        // The plugin is loaded before the success result is published and the flag is cleared.
        PluginUtil.getInstance(AppState.getContext()).loadPlugin(
                Plugin.ANDROIDKTVSECOND);
        KtvSecondPluginUtil.publishLoadResult(outer.background, new KtvPluginLoad(
                "downloadSecondPlugin:complete", true));
        synchronized (KtvSecondPluginUtil.getLock()) {
            KtvSecondPluginUtil.setDownloading(false);
        }
        // Posted last, after downloading is already false.
        EventBus.getDefault().post(new PluginLoadedEvent());
    }

    @Override
    public void onProgress(long curSize, long patchSize) {
        // 下载过程中回调
        long temp = (long) ((curSize * 1.0f / patchSize) * 100);
        // Only raises the stored value, so an out-of-order smaller report never lowers it.
        if (KtvSecondPluginUtil.downloadProgress < temp) {
            KtvSecondPluginUtil.downloadProgress = temp;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair(TAG, "load plugin onProgress:" + temp
                    + "%");
        }
    }

    @Override
    public void onStop() {
        KtvSecondPluginUtil.dismissProgressDialog(outer.context);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logErrorPair(TAG, "load plugin onStop");
        KtvSecondPluginUtil.publishLoadResult(outer.background,
                new KtvPluginLoad("downloadSecondPlugin:stop", false));
        // A stop is recorded as result "00" rather than as an error.
        ApmReporter.reportResult(ApmDataEnum.D6, "00", 1, true);
        synchronized (KtvSecondPluginUtil.getLock()) {
            KtvSecondPluginUtil.setDownloading(false);
        }
    }
}
