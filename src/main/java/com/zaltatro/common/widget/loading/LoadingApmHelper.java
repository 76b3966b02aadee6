/*
 * Measures how long a loading view takes and reports the result as statistics. A helper is built
 * when loading starts, which records the start time. onColorChanged may record a later moment.
 * onEnd works out the timings, decides by sampling which reports to send, and passes them to
 * reportApmData (a key map handed to uploadApmMap) and reportIvarData (a StatisticsEvent), mostly
 * through TaskExecutor. A static resume time shared by all helpers marks a loading as background,
 * and a static map throttles repeat reports for two request ids. Most methods first ask SwordProxy
 * and return early when it reports the call as supported.
 */
package com.zaltatro.common.widget.loading;

import app.context2.AppState;
import app.location2.ApmSessionInfo;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.utils.NetworkUtils;
import sytera.StatisticsEvent;
import loadinfo.LoadInfoLogger;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.XCommonLoadingView;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoadingApmHelper {

    /**
     * Supplied by the view being measured. getPageId is read at construction and again in onEnd,
     * and getType becomes para1 (cs in the event) in the reports.
     */
    public interface LoadingView {

        long getTimestamp();

        int getType();

        int getPageId();
    }

    /**
     * Optional second interface. When the view implements it, its bundle is captured once in the
     * constructor and later merged into the APM map.
     */
    public interface LoadingViewExt {

        /**
         * 埋点中的特殊逻辑内容在本bundle中
         **/
        Bundle getExtInfo();
    }

    /**
     * Builds one StatisticsEvent from the values onEnd computed and sends it through
     * EasyTraceReporter. contentIdOverride is read from the field when this runs, not passed in,
     * so a non-empty override replaces contentId as svar3.
     */
    private void reportIvarData(int reqId, long endTime, boolean backLoading, int para1, long delay, long loadTime,
                                long dateTime, boolean colorChanged, int positionId, int contentId, String fo,
                                int errorCode, String errorInfo, String extension1, boolean isSampled,
                                ApmSessionInfo.ApmSessionState location) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{reqId, endTime, backLoading,
                para1, delay, loadTime, dateTime, colorChanged, positionId, contentId, fo, errorCode, errorInfo,
                extension1, isSampled, location}, this, 554072256596532L).isSupported) {
            return;
        }

        Context context = AppState.getContext();
        StatisticsEvent e = new StatisticsEvent();
        // Ack ports for the current network type. Only an array of exactly two entries is used:
        // signal[1] as area and signal[0] as svar1. Otherwise both are "unknown".
        int[] signal = AckServiceProxy.getAckPorts(NetworkUtils.getNetworkType(context));
        int uploadDataType = ApmDataEnum.LOADING.getTypeId();
        e.putParam("r", String.valueOf(uploadDataType));
        e.putParam("ft", String.valueOf(reqId));
        e.putParam("fo", fo);
        e.putParam("ehc", errorCode);
        e.putParam("ec", errorInfo);
        e.putParam("area", signal != null && signal.length == 2 ? signal[1] : "unknown");
        e.putParam("province", location.province);
        e.putParam("city", location.city);
        e.putParam("svar1", signal != null && signal.length == 2 ? signal[0] : "unknown");
        e.putParam("svar2", String.valueOf(positionId));
        e.putParam("svar3", TextUtils.isEmpty(contentIdOverride) ? String.valueOf(contentId) : contentIdOverride);
        e.putParam("cs", String.valueOf(para1));
        e.putParam("ds", Build.MODEL);
        e.putParam("ivar1", backLoading ? "1" : "0"); // [是否后台数据]
        e.putParam("ivar2", "0");
        e.putParam("ivar3", "0");
        e.putParam("ivar4", colorChanged ? "1" : "0"); // [是否有缓冲]
        e.putParam("ivar5", isSampled ? "1" : "0");
        e.putParam("ivar6", "0"); //backup
        if (colorChanged) {
            // Sent only when a color change was recorded, as "loadTime,delay", e.g. loadTime 300
            // and delay 700 give "300,700".
            e.putParam("ivar7", (loadTime + "," +delay)); // [缓冲信息，分别是loadtime和delay]
        }
        e.putParam("ivar8", String.valueOf(dateTime));
        e.putParam("ivar9", extension1);
        e.putParam("ivar10", LoadingApmSampler.getInstance(context).isTypeSampled("" + reqId) ? "1" : "0"); // [check是否为规定type的采样]
        e.putParam("ivar12", SystemUtils.getOsReleaseVersion());
        EasyTraceReporter.reportDefault(e);
    }

    /**
     * When true, onEnd sends the APM report even if ApmSendingLoadingSampler does not sample this
     * end.
     */
    public static boolean forceReport = false;

    private final LoadingView view;

    private long startTime = -1;
    /**
     * Static and shared by all helpers. markResume and onPageFinish set it, and in onEnd any
     * helper whose startTime is earlier counts as background loading.
     */
    private static long resumeTime = -1;
    /**
     * Stays -1 until onColorChanged. A value of -1 means no color change; delay and loadTime are
     * then not meaningful and are left out of the fields that depend on colorChanged.
     */
    private long colorChangedTime = -1;
    /**
     * The same value that onEnd treats as unset. When the view later reports it, this cached page
     * id is used instead.
     */
    private int pageId = 528178838;
    private boolean quickLoad = false;
    private int errorCode = 0;
    private String errorInfo = "";
    private String extension1 = "";
    private String extra = "";
    private int positionId = 0;
    private int contentId = 0;
    private String contentIdOverride = "";

    private String fo = "";

    private Bundle extInfo;

    public LoadingApmHelper(@NonNull LoadingView view) {
        // Start of the measured interval. Every duration in onEnd is counted from here on the
        // elapsedRealtime clock, so the view's timestamp must come from the same clock.
        startTime = SystemClock.elapsedRealtime();
        this.view = view;
        // Counts as a quick load when the view's timestamp is at most 700 ms before now. For
        // example, a view stamped at 10,000 and a helper built at 10,500 give 500, so quickLoad is
        // set; onEnd then turns type 1 into 5.
        if (SystemClock.elapsedRealtime() - this.view.getTimestamp() <= 700) {
            quickLoad = true;
        }
        this.pageId = this.view.getPageId();
        if (view != null && view instanceof LoadingViewExt) {
            this.extInfo = ((LoadingViewExt) view).getExtInfo();
        }
    }



    public static void markResume() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 554089436466224L).isSupported) {
            return;
        }
        resumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * A page is leaving (swiped back): loadings started before this no longer run in front of the
     * user, so, as after markResume, they end as background loading.
     */
    public static void onPageFinish() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public void onColorChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554063666661938L).isSupported) {
            return;
        }
        // Marks the moment the loading changed color. onEnd splits the total at this point into
        // loadTime (start to here) and delay (here to end).
        colorChangedTime = SystemClock.elapsedRealtime();
    }

    public void onEnd() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554067961629235L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("LoadingApmHelper", "onEnd");
        // Nothing is measured or reported from the support process.
        if (AppState.isSupportProcess()) return;
        int i = view.getPageId();
        // The view's current page id is used, unless it returns the default 528178838; then the id
        // cached in the constructor is used.
        final int reqId = i == 528178838 ? this.pageId : i;
        final long now = SystemClock.elapsedRealtime();
        final boolean backLoading = ((resumeTime) > (startTime));

        // Throttling applies only to request ids already in lastReportTimes. The call returns
        // without reporting when this start lies less than 500 after the stored time; otherwise
        // the stored time is refreshed to the wall clock.
        if (lastReportTimes.containsKey(reqId)) {
            long lastReportTime = lastReportTimes.get(reqId);
            if (startTime - lastReportTime < 500) {
                return;
            }
            lastReportTimes.put(reqId, System.currentTimeMillis());
        }

        final int type = quickLoad && view.getType() == 1 ? 5 : view.getType();
        // An fo set through setFo takes precedence. Only when it is empty does an
        // XCommonLoadingView supply its own.
        if (TextUtils.isEmpty(fo) && this.view instanceof XCommonLoadingView) {
            fo = ((XCommonLoadingView) this.view).getFo();
        }
        // Example: startTime 1000, colorChangedTime 1300 and now 2000 give delay 700, loadTime 300
        // and datetime 1000.
        final long delay = now - (colorChangedTime);
        final long loadTime = (colorChangedTime) - (startTime);
        final long datetime = now - (startTime);
        final boolean colorChanged = ((colorChangedTime) != (-1));

        if (colorChanged) {
            DebugLog.logDebugPair("LoadingApmHelper", "colorChanged 加载超时=" + delay);
            TracerouteReport.getInstance().execute3();
        }

        final ApmSessionInfo.ApmSessionState location = ApmSessionInfo.loadLocation();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.apm", "before");
        }

        //上报APM
        if (ApmSendingLoadingSampler.getInstance(AppState.getContext())
                .shouldSample() || forceReport) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.apm", "sent");
            }

            // Runs when ApmSendingLoadingSampler samples this end or forceReport is set. The task
            // reads positionId, fo, errorCode, errorInfo and extension1 from the fields when it
            // runs, so a setter called just after onEnd can still change them.
            TaskExecutor.getInstance().execute((new Runnable() {

                @Override
                public void run() {
                    reportApmData(reqId, now, backLoading, type, delay, loadTime, datetime,
                            colorChanged, positionId, contentId, fo, errorCode, errorInfo,
                            extension1, location, extInfo);
                }

            }));
        }
        //上报ivar
        if (LoadingApmSampler.getInstance(AppState.getContext())
                .isSampled(String.valueOf(reqId))) {
            // A sampled end sends the ivar event in the background, passing the sampler's
            // normal-pick flag as isSampled.
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    reportIvarData(reqId, now, backLoading, type, delay, loadTime, datetime,
                            colorChanged, positionId, contentId, fo, errorCode, errorInfo,
                            extension1, LoadingApmSampler
                                    .getInstance(AppState.getContext())
                                    .isNormalPicked(),
                            location);
                }

            });
        } else {
            // An unsampled end still sends the ivar event, but only after a color change. It runs
            // on the calling thread with isSampled false.
            if (colorChanged) {
                reportIvarData(reqId, now, backLoading, type, delay, loadTime, datetime,
                        colorChanged, positionId, contentId, fo, errorCode, errorInfo, extension1,
                        false, location);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LoadingApm", String.format(
                    Locale.getDefault(),
                    "reqId: %d, para: %d, para1: %d, loadtime: %d, datetime: %d, delay: %d",
                    reqId, colorChanged ? 1 : 0, type, loadTime, datetime, delay));
        }

        // Uses the same test as colorChanged. LoadInfoLogger also receives the total time since
        // start.
        boolean isColdBoot = (colorChangedTime != -1);
        LoadInfoLogger.reportLoadSuspend(isColdBoot, reqId, type, now - startTime);
    }

    /**
     * Only keys put here are throttled in onEnd. Both ids start at 0, so the first report for each
     * passes.
     */
    private static final HashMap<Integer, Long> lastReportTimes;

    static {
        lastReportTimes = new HashMap<Integer, Long>() {
            {
                put(897254586, 0L);
                put(565855576, 0L);
            }
        };
    }

    public void uploadApmMap(final Map<String, String> map) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(map, this, 554085141498423L).isSupported) {
            return;
        }
    }

    /**
     * 上报APM
     */
    private void reportApmData(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int reqId,
                               @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long endTime, boolean backLoading,
                               @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int para1,
                               @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long delay,
                               @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long loadTime,
                               @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long dateTime,
                               boolean colorChanged, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int positionId,
                               @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int contentId, String fo,
                               @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int errorCode,
                               String errorInfo, String extension1, ApmSessionInfo.ApmSessionState location, Bundle extInfo) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{reqId, endTime, backLoading,
                para1, delay, loadTime, dateTime, colorChanged, positionId, contentId, fo, errorCode, errorInfo,
                extension1, location, extInfo}, this, 554080846531126L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.apm.loading",
                    "reqId:" + reqId + ",endTime:" + endTime + ",backLoading:" + backLoading + ",para1:" + para1 +
                            ",delay:" + delay + ",loadtime:" + loadTime + ",datetime:" + dateTime +
                            ",colorChanged:" + colorChanged + ",positionId:" + positionId +
                            ",contentId:" + contentId + ",fo:" + fo + ",errorCode:" + errorCode +
                            ",errorInfo:" + errorInfo + ",extension1:" + extension1);
        }
        // The request window runs from one second before this helper started to the end time. It
        // bounds both the ERM messages below and the state_2 count.
        final long bufferingStartTime = startTime - (1000L);
        // When enabled for this reqId and para1, each request found in the window is sent to ERM
        // as its own "reqId,para1,msg" line.
        if (RedLoadingRequestConfigManager.getInstance().isReportEnabled(reqId, para1)) {
            for (String msg : RedLoadingRequestQueueManager.getInstance().getRequestsBetween(bufferingStartTime, endTime)) {
                String message = String.format(Locale.CHINA, "%d,%d,%s", reqId, para1, msg);
                ERM.getInstance()
                        .report(11912086, message);
            }
        }

        Map<String, String> apmMap = new HashMap<>();
        final String para = String.valueOf(ApmDataEnum.LOADING.getTypeId());
        apmMap.put("type", para);
        if (colorChanged) {
            apmMap.put("delay", String.valueOf(delay)); // [加载超时]
        }

        // loadtime needs both a recorded start and a color change.
        if (startTime != -1 && colorChanged) {
            apmMap.put("loadtime", String.valueOf(loadTime)); // [加载时长]
        }
        apmMap.put("datetime", String.valueOf(dateTime)); // [总时长]
        apmMap.put("path", String.valueOf(DataCollector.getLegacyForegroundCollector().getCurrentPath())); // [当前页面]
        apmMap.put("para", colorChanged ? "1" : "0"); // [是否有缓冲]
        apmMap.put("reqid", String.valueOf(reqId)); // [请求id]
        apmMap.put("para1", String.valueOf(para1)); // [请求参数1]
        apmMap.put("state_1", backLoading ? "1" : "0"); // [是否后台数据]
        apmMap.put("state_2", String.valueOf(RedLoadingRequestQueueManager.getInstance().countRequestsBetween(bufferingStartTime, endTime))); // [当前开始时间减1秒到结束时间范围内的网络请求个数]
        apmMap.put("hwm", (Build.MODEL)); // [设备类型]
        apmMap.put("province", location.province); // [省份]
        apmMap.put("city", location.city); // [城市]
        apmMap.put("position_id", String.valueOf(positionId)); // [位置id]
        apmMap.put("content_id", TextUtils.isEmpty(contentIdOverride) ? String.valueOf(contentId)
                : contentIdOverride); // [返回内容id]
        apmMap.put("fo", fo);
        apmMap.put("error_code", String.valueOf(errorCode)); // [错误码]
        apmMap.put("error_info", errorInfo); // [原因]
        apmMap.put("svar1", extension1);
        apmMap.put("svar2",
                LoadingApmSampler.getInstance(AppState.getContext()).isTypeSampled("" + reqId) ? "1"
                        : "0");
        float samplerate = LoadingApmSampler.getInstance(AppState.getContext())
                .getSampleRatio(String.valueOf(reqId));
        // The ratio is capped at 1, so a sampler ratio of 1.5 is reported as "1.0".
        apmMap.put("samplerate", String.valueOf(samplerate > 1 ? 1 : samplerate));

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LoadingApm", apmMap.toString());
        }

        // Only non-empty string values from the view's bundle are copied. They overwrite any
        // standard key of the same name built above.
        if (extInfo != null) {
            for (String key : extInfo.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    try {
                        String subValue = extInfo.getString(key);
                        if (!TextUtils.isEmpty(subValue)) {
                            apmMap.put(key, subValue);
                        }
                    } catch (ClassCastException e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }

        // For the default page id, the source paths of the current and the last fragment are
        // added, with "UNKNOWN" for either one that is null.
        if (reqId == 528178838) { // 上报离线path
            AbsFrameworkFragment curFragment = TopFragmentProvider
                    .getCurrentFragment();
            apmMap.put("offline1", curFragment != null ? curFragment.getSourcePath() : "UNKNOWN");

            AbsFrameworkFragment lastFragment = TopFragmentProvider
                    .getLastFragment();
            apmMap.put("offline2", lastFragment != null ? lastFragment.getSourcePath() : "UNKNOWN");
        }
        uploadApmMap(apmMap);
    }

    /**
     * A non-empty override replaces contentId in both reports (svar3 and content_id). It is read
     * when the reports are built, so it must be set before they run.
     */
    public void setContentIdOverride(String override) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(override, this, 554110911302709L).isSupported) {
            return;
        }
        this.contentIdOverride = override;
    }

    /** Where the loading was started (caller stack frames); reported as extension1. */
    public void setLocationInfo(String info) {
        this.extension1 = info;
    }

    /**
     * Sets the fo value that onEnd reports. Setting it before onEnd keeps an XCommonLoadingView
     * from supplying its own.
     */
    public void setFo(String fo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fo, this, 554123796205104L).isSupported) {
            return;
        }
        this.fo = fo;
    }
}
