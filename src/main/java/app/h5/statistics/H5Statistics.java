/*
 * Times WebView initialization in the foreground process and reports it, with a device-memory
 * snapshot, as an APM event. recordInitStart and recordInitEndTime store wall-clock milliseconds
 * in shared static fields. reportWebViewInit builds the event through buildApmEvent, adds the cost
 * and flags, records the WebView core type from the user agent, and queues the report on a
 * background executor. The init cost, core type and cold-start flag are process-wide statics that
 * H5YellowStatistics reads through the getters. hasResource and readHeadHtml read a page's content
 * through the content resolver.
 */
package app.h5.statistics;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import reporter.ApmReporter;
import params.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class H5Statistics {
    public static String TAG = "H5StatisticsUtil";

    /**
     * 初始化开始时间
     */
    private static long initStartTime = 0;
    /**
     * 初始化结束时间
     */
    private static long initEndTime = 0;
    /**
     * 是否为首次初始化
     */
    private static boolean coldInit = true;
    /**
     * Set by markWebViewInited; once true, the next recordInitStart counts as a warm start even if
     * no start time was recorded before.
     */
    private static boolean webViewInited;
    /**
     * WebView内核
     */
    private static int webViewCoreInfo;

    private static final Map<String, Boolean> flagCache
            = new HashMap<String, Boolean>();

    /**
     * Only the first usable result is kept: the type is looked up while webViewCoreInfo is still 0
     * or negative, so a lookup that yields 0 or less is retried on the next non-empty UA.
     */
    private static void recordWebViewCore(String ua) {
        if (!TextUtils.isEmpty(ua) && webViewCoreInfo <= 0) {
            webViewCoreInfo = SystemUtils.getWebViewCoreType(ua);
        }
    }

    public static void recordInitEndTime() {
        // Outside the foreground process initEndTime stays 0, so getInitCost returns 0 there.
        if (!AppState.isForeProcess()) {
            return;
        }

        initEndTime = System.currentTimeMillis();
    }

    /**
     * Every event gets para3, and realtime1 whenever memory could be read or failed to parse. The
     * debug block below only logs and adds nothing to the params.
     */
    private static RequestParams buildApmEvent(String key) {
        Context context = AppState.getContext();
        RequestParams params = new RequestParams(key, new HashMap<>(),
                new HashMap<>());
        // Milliseconds of SystemClock.elapsedRealtime since AppState.startTime, so the two must
        // share that clock.
        long runTime = SystemClock.elapsedRealtime() - AppState.startTime;

        params.getStringParams().put("para3", String.valueOf(runTime));

        try {
            String strTotalMem = SystemUtils.getTotalMemory(context);
            String strAvailMen = SystemUtils.getAvailableMemory(context);

            // Both strings must be plain integers; anything else throws and lands in the catch,
            // which sets realtime1 to -1.
            int totalMen = Integer.parseInt(strTotalMem);
            int availMen = Integer.parseInt(strAvailMen);

            // A zero or negative reading adds no realtime1 at all, unlike a parse failure.
            if (totalMen > 0 && availMen > 0) {
                NumberFormat nf = new DecimalFormat("#.00");
                // Available memory as a percentage of total. For example, 1500 of 4000 gives 37.5,
                // which the #.00 pattern formats as 37.50.
                double ratio = (float) availMen / totalMen * 100;
                nf.format(ratio);

                params.getStringParams().put("realtime1", nf.format(ratio));
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u5185\u5b58\u5360\u7528: " +
                            nf.format(ratio));
                }
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(TAG, e.toString());
            }
            DebugLog.reportException(e);
            // Any failure while reading or formatting memory is reported and marks the ratio as
            // -1.
            params.getStringParams().put("realtime1", "-1");
        }

        if (DebugLog.getReportLogEnabled()) {
            int foregroundId = CommonEnvManager.getUnicomTrafficFlag();
            int backgroundId = CommonSettingPrefs.getInstance().getBackgroundPid();


            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u8fd0\u884c\u65f6\u95f4: " +
                    runTime);
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u624b\u673a\u54c1\u724c: " +
                    SystemUtils.getDeviceBrand());
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u624b\u673a\u578b\u53f7: " +
                    SystemUtils.getDeviceModel());

            // android 系统
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u7cfb\u7edfSDK: " +
                    SystemUtils.getSdkVersion());

            // 版本名称
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u7248\u672c\u540d\u79f0: " +
                    SystemUtils.getVersionName(context));

            // 版本号
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u7248\u672c\u4ee3\u53f7: " +
                    SystemUtils.getVersionCode(context));

            // 网络类型
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u7f51\u7edc\u7c7b\u578b: " +
                    SystemUtils.getNetworkType(context));

            //前台进程占用内存
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u524d\u53f0\u8fdb\u7a0b\u5185\u5b58\u5360\u7528: "
                + SystemUtils.getProcessMemory(context, foregroundId));

            //后台进程占用内存
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u540e\u53f0\u8fdb\u7a0b\u5185\u5b58\u5360\u7528: "
                + SystemUtils.getProcessMemory(context, backgroundId));

            // 机身内存
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u673a\u8eab\u5185\u5b58: " +
                    SystemUtils.getTotalMemory(context));

            // 系统可用内存
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil info \u7cfb\u7edf\u53ef\u7528\u5185\u5b58: " +
                    SystemUtils.getAvailableMemory(context));
        }
        return params;
    }

    public static int getWebViewCoreInfo() {
        return webViewCoreInfo;
    }

    public static long getInitEndTime() {
        return initEndTime;
    }

    public static boolean isColdInit() {
        return coldInit;
    }

    /**
     * Guards against a missing end. With a start of 1000 and an end of 1350 the cost is 350; while
     * initEndTime is still 0 the cost is 0.
     */
    public static long getInitCost() {
        if (initEndTime > 0) {
            return initEndTime - initStartTime;
        }
        return 0;
    }


    /**
     * Counts as present only when the stream opens and reports bytes available. An IOException,
     * including a file that cannot be found, is logged and gives false. The stream is closed in
     * every case.
     */
    public static boolean hasResource(String webViewUrl) {
        InputStream is = null;
        try {
            is = AppState.getContext().getContentResolver().openInputStream(Uri.parse(webViewUrl));
            return is != null && is.available() > 0;
        } catch (IOException e) {
            DebugLog.logThrowable(e);
        } finally {
            IoCloseUtils.closeStream(is);
        }
        return false;
    }

    public static void markWebViewInited() {
        webViewInited = true;
    }

    /**
     * Returns the head section of the page content, including its tags, or an empty string when
     * there is no match or anything fails.
     */
    public static String readHeadHtml(String webViewUrl) {
        try {
            InputStream contentStream =
            AppState.getContext().getContentResolver().openInputStream(Uri.parse(webViewUrl));
            // The \A delimiter makes the whole stream a single token; an empty stream yields an
            // empty string.
            java.util.Scanner s = new java.util.Scanner(contentStream).useDelimiter("\\A");
            String webViewContent = s.hasNext() ? s.next() : "";

            // The greedy, case-sensitive match runs from the first <head> to the last </head>. For
            // example, "<head><title>x</title></head><body>" yields
            // "<head><title>x</title></head>"; an uppercase HEAD tag does not match.
            Pattern p = Pattern.compile("<head>([\\s\\S]*)</head>");
            Matcher match = p.matcher(webViewContent);
            if (match.find()) {
                return match.group(0);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 记录耗时
     *
     * @param x5Used 是否使用X5内核 1:使用 0：未使用
     * @param ua UA
     */
    public static void reportWebViewInit(boolean x5Used, String ua, String fo) {
        // Reports only from the foreground process, the same process where start and end times are
        // recorded.
        if (!AppState.isForeProcess()) {
            return;
        }

        final RequestParams params = buildApmEvent("110747");

        // This is the raw difference, not getInitCost, so it is meaningful only after both
        // recordInitStart and recordInitEndTime have run.
        long cost = initEndTime - initStartTime;
        params.getStringParams().put("state", "1");
        params.getStringParams().put("para", x5Used ? "1" : "0");
        params.getStringParams().put("para1", coldInit ? "1" : "0");
        params.getStringParams().put("para2", ua);
        params.getStringParams().put("datetime", String.valueOf(cost));
        params.getStringParams().put("realtime2", fo);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil init time: " + cost);
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil init isX5: " + x5Used);
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil isColdInit: " + coldInit);
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil WebView ua: " + ua);
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil WebView fo: " + fo);
            DebugLog.logDebugPair(TAG, "H5StatisticsUtil endWebView");
        }

        try {
            // Caches the core type before the report is queued, so later H5YellowStatistics
            // reports can read it from getWebViewCoreInfo.
            recordWebViewCore(ua);
            // The report is sent off the calling thread. params is built completely before it is
            // captured, and nothing here changes it afterwards.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logInfoWithStack(TAG,
                            "WebView \u521d\u59cb\u5316 APM start Runnable");
                    ApmReporter.getInstance()
                            .report("110747", params);
                }
            });
        } catch (Exception e) {
            // A failure to queue the report is logged and reported; it is not rethrown.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(TAG, e.toString());
            }
            DebugLog.reportException(e);
        }
    }

    /**
     * Only the first start in a process that has not seen markWebViewInited stays cold; any later
     * start, or any start after markWebViewInited, clears coldInit for good.
     */
    public static void recordInitStart() {
        if (!AppState.isForeProcess()) {
            return;
        }

        // This check must come before initStartTime is overwritten, because a non-zero value is
        // how an earlier start is detected.
        if (initStartTime > 0 || webViewInited) {
            coldInit = false;
        }
        initStartTime = System.currentTimeMillis();
    }
}
