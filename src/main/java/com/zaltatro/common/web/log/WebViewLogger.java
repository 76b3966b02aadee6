/*
 * Records H5 page events from a web view into a log file and, for detailed error entries, into
 * sampled APM reports. Each WebViewLogger tags entries with a prefix built from its key and
 * instance id, checks the static h5Switch, and hands the entry to the single WebLogManager, which
 * packs the fields into a String array and posts it to its WebLogScheduler. The scheduler's
 * handleInstruction then drops ignored URLs, classifies console errors, reports to APM when the
 * array has eight slots, truncates, applies the blacklist and a count-per-window rate limit, and
 * writes the line. All thresholds come from the static settings loaded by WebLogBase.
 */
package com.zaltatro.common.web.log;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import logging.ExitTasks;
import reporter.ApmReporter;
import params.RequestParams;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewLogger extends WebLogBase {

    /**
     * The implicit super() call has already loaded the shared settings; e.g. key "page" and id 3
     * give prefix "[WebLog]page$$WebId:3", which becomes the tag of every entry this instance
     * writes.
     */
    public WebViewLogger(String key, int instanceId) {
        prefix = "[WebLog]" + key + "$$WebId:" + instanceId;
        pageUrl = "";
    }

    /**
     * Copies each file in the web log directory into targetDir under the same name; a null listing
     * copies nothing.
     */
    public static void copyLogFilesTo(String targetDir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetDir, null, 399642413272608L).isSupported) return;
        File[] logFiles = FileUtil.listFiles(WebLogManager.getLogDir());
        if (logFiles != null) {
            for (File source : logFiles) {
                FileUtil.copyFile(source.getAbsolutePath(), new File(targetDir, source.getName()).getAbsolutePath());
            }
        }
    }

    public static void copyLogsToFeedBack() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 399646708239905L).isSupported) return;

        // Copies only while H5 logging is switched on.
        if (h5Switch) {
            copyLogFilesTo(GlobalEnv.FEEDBACK_DIR);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logReleaseWithStack("KGWebLog", "copyFileToFeedBack");
            }
        }
    }

    /**
     * Plain entries go through writeLogEntry with an empty type and with rate limiting off.
     */
    private static void writeLog(String key, String value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 399651003207202L).isSupported) return;
        writeLogEntry(key, "", value, false);
    }

    /**
     * The pipe flag becomes slot 3 ("1" or "0"), which decides whether the scheduler applies its
     * rate limit to this entry.
     */
    private static void writeLogEntry(String key, String type, String detail, boolean pipe) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(key, type, detail, pipe, null, 399655298174499L).isSupported) return;
        if (h5Switch && WebLogManager.getInstance() != null)
            WebLogManager.getInstance().enqueueLog(key, type, detail, pipe);
    }

    /**
     * Eight-field variant: context reaches slot 6 and location slot 7, which the scheduler reads
     * back as location and contentUrl, so the page URL arrives in reportApm as location and the
     * resource URL as contentUrl.
     */
    private static void writeResourceEntry(String key, String type, String message, String context, String kind, String status, String location, boolean pipe) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{key, type, message, context, kind, status, location, pipe}, null, 399659593141796L).isSupported)
            return;
        if (h5Switch && WebLogManager.getInstance() != null)
            WebLogManager.getInstance().enqueueDetailedLog(key, type, message, context, kind, status, location, pipe);
    }

    /**
     * Stored only while switched on; it is sent as the page URL of this instance's error entries.
     */
    public void setPageUrl(String location) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(location, this, 399612348501025L).isSupported) return;
        if (h5Switch) pageUrl = location;
    }

    public void logTrace(String key, String detail) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, detail, this, 399616643468322L).isSupported) return;
        if (h5Switch) writeLogEntry(prefix, key, detail, true);
    }

    public void logResponseError(String key, String status, String location) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(key, status, location, this, 399620938435619L).isSupported) return;
        if (h5Switch) {
            String detail = "code: " + status + ",url: " + location;
            writeResourceEntry(prefix, key, detail, pageUrl, "resError", status, location, true);
        }
    }

    /**
     * Needs both switches; images are skipped by suffix only, so a URL with a query string after
     * ".png" is still logged.
     */
    public void logResourceLoad(String key, String location) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, location, this, 399625233402916L).isSupported) return;
        if (h5Switch && h5ResourceSwitch && !location.endsWith(".png") && !location.endsWith(".jpg") && !location.endsWith(".jpeg")) {
            writeLogEntry(prefix, key, location, true);
        }
    }

    public void logConsoleWarn(String message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, this, 399638118304807L).isSupported) return;
        if (h5Switch) writeLogEntry(prefix, "console.warn", message, true);
    }

    public void logConsoleInfo(String message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, this, 399633823337510L).isSupported) return;
        if (h5Switch) writeLogEntry(prefix, "console.info", message, true);
    }

    /**
     * The message fills both the detail and status slots, the resource URL slot is empty, and rate
     * limiting is off; the scheduler later relabels it consoleError or otherError.
     */
    public void logConsoleError(String message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, this, 399629528370213L).isSupported) return;
        if (h5Switch) writeResourceEntry(prefix, "console.error", message, pageUrl, "consoleError", message, "", false);
    }

    public void logWebViewSize(View webView) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(webView, this, 399599463598630L).isSupported) return;
        if (h5Switch && webView != null) {
            // Written through writeLog, so with an empty type and no rate limit.
            writeLog(prefix, "webviewSize:{" + webView.getWidth() + "," + webView.getHeight() + "}$$screenSize: {" + SystemUtils.getScreenWidthOrDefault() + "," + SystemUtils.getScreenHeightPixels() + "}");
        }
    }

    public void logCustom(String type, String content) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, content, this, 399595168631333L).isSupported) return;
        // Not rate limited, unlike trace, console warn/info and resource entries.
        if (h5Switch) writeLogEntry(prefix, type, content, false);
    }

    public void logDetail(String type, String content) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, content, this, 399608053533728L).isSupported) return;
        // Follows the same path as logCustom.
        if (h5Switch) writeLogEntry(prefix, type, content, false);
    }

    public void logMessage(String message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, this, 399603758565927L).isSupported) return;
        if (h5Switch) writeLog(prefix, message);
    }

    /**
     * Process-wide singleton that owns the log file and one WorkScheduler; the enqueue methods
     * only build a WorkInstruction, and all filtering, APM reporting and file writes happen later
     * in handleInstruction.
     */
    private static class WebLogManager {
        private static final String TAG = "KGWebLog";
        /**
         * Entries whose detail or resource URL ends with favicon.ico or starts with one of the
         * four prefixes below are discarded before any other processing.
         */
        private static final String IGNORE_URL_1 = "favicon.ico";
        private static final String IGNORE_URL_2 = "https://rtwebcollects";
        private static final String IGNORE_URL_3 = "https://webcollects";
        private static final String IGNORE_URL_4 = "https://statwww2";
        private static final String IGNORE_URL_5 = "https://sentry";
        // 日志目录和文件名
        private static final String logDir = DebugLog.logDir + "weblog/";
        private static final String logFileName = "h5_weblog.log";
        private static final String logFilePath = logDir + logFileName;
        private final ExitTasks.LogFile logFile;
        private static volatile WebLogManager instance;
        private static boolean disable = false;
        private static WebLogScheduler scheduler;

        /**
         * Rate-limit state, touched only from handleInstruction: entries counted since the window
         * opened, the time the limit last tripped, and the window start time, where 0 means no
         * window is open.
         */
        private int count = 0;
        private long lastSendTime = 0;
        private long diffTime = 0;
        private class WebLogScheduler extends WorkScheduler {

            WebLogScheduler() {
                super(TAG);
            }

            /**
             * Flags a console message as a script error when it contains one of these markers;
             * e.g. "Uncaught TypeError: x is undefined" matches, while "deprecated API" does not.
             */
            boolean isErrorMessage(String detail) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(detail, this, 399509269284385L);
                    if (result.isSupported)
                        return (boolean) result.result;
                }

                if (TextUtils.isEmpty(detail)) {
                    return false;
                }
                return detail.contains("Uncaught") || detail.contains("TypeError") || detail.contains("SyntaxError") || detail.contains("ReferenceError") || detail.contains("Unhandled");
            }

            boolean isIgnoredUrl(String detail) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(detail, this, 399504974317088L);
                    if (result.isSupported)
                        return (boolean) result.result;
                }

                if (TextUtils.isEmpty(detail)) return false;
                return detail.endsWith(IGNORE_URL_1) || detail.startsWith(IGNORE_URL_2) || detail.startsWith(IGNORE_URL_3) || detail.startsWith(IGNORE_URL_4) || detail.startsWith(IGNORE_URL_5);
            }

            @Override
            public void handleInstruction(WorkInstruction WorkInstruction) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(WorkInstruction, this, 399513564251682L).isSupported)
                    return;
                try {
                    // Any failure in this method is swallowed by the catch below, so a bad entry
                    // is lost without affecting later ones.
                    if (getLogFile() == null) return;
                    if (WorkInstruction == null) return;
                    if (WorkInstruction.obj == null) return;

                    // Slots: 0 tag, 1 type, 2 detail, 3 rate-limit flag, and for detailed entries
                    // 4 event kind, 5 status, 6 page URL, 7 resource URL.
                    String[] data = (String[]) WorkInstruction.obj;
                    if (isIgnoredUrl(data[2])) return;
                    String nativeTag = data[0];
                    // For example, type "console.warn" and detail "x" give "$$console.warn:x".
                    String logValue = "$$" + data[1] + ":" + data[2];
                    boolean doLimit = TextUtils.equals(data[3], "1");
                    String type = "";
                    String detailLog = "";
                    String status = "";
                    String location = "";
                    String contentUrl = "";

                    if (data.length == 8) {
                        type = data[4];
                        status = data[5];
                        location = data[6];
                        contentUrl = data[7];
                        if (isIgnoredUrl(contentUrl)) return;
                    }

                    // Only console errors fill detailLog, so other event kinds reach reportApm
                    // with an empty detail; a message without a script-error marker is relabelled
                    // otherError, which keeps the default APM code.
                    if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "consoleError")) {
                        type = isErrorMessage(data[2]) ? "consoleError" : "otherError";
                        detailLog = logValue;
                    }

                    // APM reporting runs before truncation, the blacklist and the rate limit, so a
                    // blacklisted or throttled error can still be reported.
                    if (data.length == 8) {
                        reportApm(type, status, location, contentUrl, detailLog);
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGWebLog-" + nativeTag, logValue);
                    }
                    if (!TextUtils.isEmpty(logValue)) {
                        // maxLength applies to the whole line including the "$$type:" prefix.
                        logValue = logValue.length() > maxLength ? logValue.substring(0, maxLength) : logValue;
                    }

                    // The first matching rule wins; "startsWith" and "endWith" match by position,
                    // and any other method name matches by substring.
                    if (blackList != null) {
                        boolean inBlock = false;
                        for (int i = 0; i < blackList.size(); i++) {
                            switch (blackList.get(i).getMethodName()) {
                                case "startsWith":
                                    inBlock = logValue.startsWith(blackList.get(i).getValue());
                                    break;
                                default:
                                    inBlock = logValue.contains(blackList.get(i).getValue());
                                    break;
                                case "endWith":
                                    inBlock = logValue.endsWith(blackList.get(i).getValue());
                                    break;
                            }
                            if (inBlock) break;
                        }
                        if (inBlock) {
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(TAG, "h5BlackList matcher");
                            return;
                        }
                    }

                    // Every entry that passes the blacklist is counted, including ones without the
                    // rate-limit flag, so unlimited traffic also moves limited entries toward the
                    // cut-off.
                    count++;
                    // With limit 200, limitTime 5000 and sleepTime 2000: the first limited entry
                    // opens a window; once more than 200 entries are counted within 5000 ms, the
                    // next limited entry writes a notice instead and closes the window, and
                    // limited entries are then dropped for 2000 ms.
                    if (doLimit) {
                        // Sleep phase after a trip; lastSendTime is set only when the limit trips,
                        // so this branch stays inactive until the first trip.
                        if (System.currentTimeMillis() - lastSendTime <= sleepTime) {
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(TAG, "log sleep");
                            return;
                        }
                        long dif = System.currentTimeMillis() - diffTime;
                        if (count > limit && dif <= limitTime) {//出现在频率范围里面
                            lastSendTime = System.currentTimeMillis();
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(TAG, "触发频率限制");
                            getLogFile().writeLine(nativeTag, "触发频率限制");
                            count = 0;
                            diffTime = 0;
                            return;
                        } else if (diffTime == 0 || dif > limitTime) {
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(TAG, "dif > " + limitTime);

                            count = 0;
                            diffTime = System.currentTimeMillis();
                        }
                    }
                    // Reached only by entries that passed every filter; entries without the
                    // rate-limit flag come straight here after the blacklist.
                    getLogFile().writeEntry(nativeTag, logValue);
                } catch (Exception e) {

                }
            }
        }

        /**
         * If the scheduler cannot be created, disable is set but the instance is still assigned,
         * and the enqueue methods then drop entries because scheduler stays null.
         */
        private WebLogManager() {
            this.logFile = ExitTasks.createLogFile(logFileName, logDir);
            try {
                scheduler = new WebLogScheduler();
            } catch (Exception e) {
                disable = true;
                e.printStackTrace();
            }
        }

        /**
         * Double-checked lazy creation on the volatile field; disable only stops creation while no
         * instance exists.
         */
        public static WebLogManager getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 399474909545505L);
                if (result.isSupported)
                    return (WebLogManager) result.result;
            }
            if (!disable && instance == null) {
                synchronized (WebLogManager.class) {
                    if (instance == null) {
                        instance = new WebLogManager();
                    }
                }
            }
            return instance;
        }

        ExitTasks.LogFile getLogFile() {
            return logFile;
        }

        static String getLogDir() {
            return logDir;
        }

        /**
         * Builds the four-slot array; eight-slot arrays come only from enqueueDetailedLog, and
         * handleInstruction uses the length to decide on APM reporting.
         */
        void enqueueLog(String webIdentity, String type, String detail, boolean doLimit) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(webIdentity, type, detail, doLimit, this, 399479204512802L).isSupported)
                return;
            try {
                if (scheduler != null) {
                    WorkInstruction WorkInstruction = com.zaltatro.common.worker.WorkInstruction.obtain();
                    WorkInstruction.obj = new String[]{webIdentity, type, detail, doLimit ? "1" : "0"};
                    scheduler.sendInstruction(WorkInstruction);
                }
            } catch (Exception ignored) {

            }

        }

        /**
         * contentUrl goes to slot 6 and location to slot 7, the reverse of the parameter order.
         */
        void enqueueDetailedLog(String webIdentity, String type, String detail, String contentUrl, String evt, String status, String location, boolean doLimit) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{webIdentity, type, detail, contentUrl, evt, status, location, doLimit}, this, 399483499480099L).isSupported)
                return;
            try {
                if (scheduler != null) {
                    WorkInstruction WorkInstruction = com.zaltatro.common.worker.WorkInstruction.obtain();
                    WorkInstruction.obj = new String[]{webIdentity, type, detail, doLimit ? "1" : "0", evt, status, contentUrl, location};
                    scheduler.sendInstruction(WorkInstruction);
                }
            } catch (Exception ignored) {

            }
        }

        /**
         * Random value 0 to 99 compared with the percentage: 0 never samples, 100 always does, and
         * 30 passes about three calls in ten.
         */
        boolean shouldSample(@IntRange(from = 0, to = 100) int percentage) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(percentage, this, 399487794447396L);
                if (result.isSupported)
                    return (boolean) result.result;
            }
            return new Random().nextInt(100) < percentage;
        }

        void reportApm(String type, String status, String location, String contentUrl, String detail) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(type, status, location, contentUrl, detail, this, 399500679349287L).isSupported)
                return;
            try {
                String code = "112424";
                // An empty type, as on every four-slot entry, or an apmRate of 0 means no report.
                if (TextUtils.isEmpty(type) || apmRate == 0) return;

                // 采样判断
                if (!shouldSample(apmRate)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(TAG, "KGWebLog sendApm 采样未命中");
                    }
                    return;
                }

                // type 映射到 code
                switch (type) {
                    case "consoleError":
                        code = "112464";
                        break;
                    case "resError":
                        code = "112463";
                        break;
                }

                // 截断过长参数
                if (!TextUtils.isEmpty(status) && status.length() > 25) {
                    status = status.substring(0, 25);
                }

                if (!TextUtils.isEmpty(location)) {
                    String[] loc = location.split("\\?");
                    status = extractVersion(loc[0]) + "-" + status;

                    // A page whose host is not whitelisted ends the report here, after sampling
                    // has already passed.
                    if (!isWhiteListed(whiteHosts, loc[0])) return;
                }
                if (!TextUtils.isEmpty(contentUrl) && contentUrl.length() > maxLength) {
                    contentUrl = contentUrl.substring(0, maxLength);
                }
                if (!TextUtils.isEmpty(detail) && detail.length() > maxLength) {
                    detail = detail.substring(0, maxLength);
                }

                String locationStr = "";
                if (!TextUtils.isEmpty(location)) {
                    String[] s = location.split("\\?");
                    locationStr = s[0];
                }

                RequestParams params = new RequestParams(code, new HashMap<>(), new HashMap<>());
                params.getStringParams().put("te", "E1");
                // interfaceurl keeps the full URL including its query, while state_3 gets only the
                // part before '?'.
                params.getStringParams().put("interfaceurl", location);
                params.getStringParams().put("state", "0");
                params.getStringParams().put("state_3", locationStr);
                params.getStringParams().put("fs", status);
                params.getStringParams().put("para1", contentUrl);
                params.getStringParams().put("para2", detail);

                ApmReporter.getInstance().report(code, params);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, "KGWebLog sendApm parameters: " + params.getStringParams().toString());
                }

            } catch (Exception e) {
                DebugLog.reportException(e);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "KGWebLog sendApm error: " + e.getMessage());
                }
            }
        }

        /**
         * Returns the first "v-" token made of letters and digits, or an empty string when the
         * location is empty or has none.
         */
        String extractVersion(String location) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(location, this, 399496384381990L);
                if (result.isSupported)
                    return (String) result.result;
            }
            if (TextUtils.isEmpty(location)) return "";
            Pattern p = Pattern.compile("v-[a-zA-Z0-9]+");
            Matcher m = p.matcher(location);
            return m.find() ? m.group() : "";
        }

        boolean isWhiteListed(List<String> whiteHosts, String location) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(whiteHosts, location, this, 399492089414693L);
                if (result.isSupported)
                    return (boolean) result.result;
            }
            if (TextUtils.isEmpty(location)) return true;
            if (location.startsWith("content://") || location.startsWith("file://")) {
                return true;
            }

            if (whiteHosts == null || whiteHosts.size() <= 0) return true;

            try {
                URL url = new URL(location);
                String host = url.getHost().toLowerCase();
                boolean ret = false;
                for (int i = 0; i < whiteHosts.size(); i++) {
                    if (host.endsWith(whiteHosts.get(i))) {
                        ret = true;
                        break;
                    }
                }
                if (!ret) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "KGWebLog sendApm 非白名单: " + location);
                    }
                }
                return ret;
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "KGWebLog sendApm isValidDomain error: " + e.getMessage());
                }
                return true;
            }
        }
    }
}
