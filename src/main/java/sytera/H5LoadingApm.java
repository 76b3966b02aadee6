/*
 * Collects timing marks for one H5 page load, derives load times and a key=value summary string
 * from them, and sends a trace event when loading finishes. setStartTime must come first, because
 * getLoadTime and buildPageInitTimes measure everything from it. finishLoading fills in a missing
 * end time and, if reporting is enabled, runs refresh and sendBiReport on the TaskExecutor. The
 * report reads the fields when the task runs, not when finishLoading is called. Setters are first
 * offered to SwordProxy when SwordSwitches.switches5 is set.
 */
package sytera;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.benchmark.DeviceLevelUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.loading.LoadingApmSampler;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

import app.context2.AppState;
import app.h5.statistics.H5Statistics;
import app.location2.ApmSessionInfo;
import com.zaltatro.common.utils.NetworkUtils;
import app.stats.EasyTraceReporter;

public class H5LoadingApm extends H5ApmInfo {
    /**
     * Static, so it affects every instance; when false, finishLoading schedules no report.
     */
    public static boolean reportEnabled = true;
    private int crashCount = 0;
    private int crashRetryCount = 0;
    private int errorCount = 0;
    private long contentInteractiveTime;
    private long domComplete;
    private long domReady;
    private long domInteractive;
    /**
     * -1 means unset; finishLoading replaces any value of 0 or less with the current
     * elapsedRealtime.
     */
    private long endTime = -1;
    private long loadEvent;
    private long navigationStart;
    /**
     * Never negative because setPreloadTime clamps it. It is added to each load time.
     */
    private long preloadTime = 0;
    private long requestStart;
    private long responseEnd;
    private long startTime = -1;
    private String customTag1 = "";
    private String customTag2 = "";
    private String pageName = "";
    private volatile String sessionId = "";
    private String sourceTag = "";
    private String referPage = "";
    private String clientInfo = "";
    private long firstPaint;
    private long sessionStartTime = -1;
    private boolean timedOut = false;

    // A load counts as slow when it timed out or took longer than 10 seconds
    private boolean isSlowLoad() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 477325486376495L);
            if (swordRet.isSupported) return (Boolean) swordRet.result;
        }
        // For example, start 1000, end 12000 and preload 0 give 11000, which is over 10000, so the
        // load is slow.
        return this.timedOut || getLoadTime() > 10000;
    }

    public H5LoadingApm(int fromModule) {
        // Stored as fromType, sent as "ft" and used as the key for the sampling ratio.
        this.fromType = fromModule;
    }

    public void setPageName(String pageName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pageName, this, 477286831670318L).isSupported) {
            return;
        }
        this.pageName = pageName;
    }

    /**
     * Should use the same clock as the end time: finishLoading falls back to
     * SystemClock.elapsedRealtime, so a start from another clock makes the difference meaningless.
     */
    public void setStartTime(@IntRange(from = 0) long startTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startTime, this, 477261061866536L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("H5LoadingApmHelper", "H5LoadingApmHelper setStartTime startTime: " + startTime);
        }
        this.startTime = startTime;
    }

    /**
     * A value above 0 set before finishLoading is kept; 0 or less is replaced there.
     */
    public void setEndTime(@IntRange(from = 0) long endTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(endTime, this, 477265356833833L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("H5LoadingApmHelper", "H5LoadingApmHelper setEndTime endTime: " + endTime);
        }
        this.endTime = endTime;
    }

    public long getEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 477273946768427L);
            if (swordRet.isSupported) return (Long) swordRet.result;
        }
        return this.endTime;
    }

    public long getStartTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 477269651801130L);
            if (swordRet.isSupported) return (Long) swordRet.result;
        }
        return this.startTime;
    }

    public boolean hasStartUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 477321191409198L);
            if (swordRet.isSupported) return (Boolean) swordRet.result;
        }
        // True once any non-null url is stored, including an empty string.
        return this.startUrl != null;
    }

    public void setStartUrlForce(String startUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startUrl, this, 477316896441901L).isSupported) {
            return;
        }
        // Overwrites unconditionally, unlike the keep-first setStartUrl.
        this.startUrl = startUrl;
        DebugLog.logInfoWithStack(H5Statistics.TAG, "H5LoadingApmHelper setStartUrlForce: " + this.startUrl);
    }

    // Only the hook runs here; there is no further work
    public void refresh() {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 477338371278890L).isSupported;
        }
    }

    public void finishLoading() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 477312601474604L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("H5LoadingApmHelper", "H5LoadingApmHelper end");
        }
        // Covers both the default -1 and an explicit 0.
        if (this.endTime <= 0) {
            this.endTime = SystemClock.elapsedRealtime();
        }
        if (reportEnabled) {
            // Runs off the caller's thread, so marks changed after this call but before the task
            // runs can still appear in the report.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logInfoWithStack("H5LoadingApmHelper", "H5LoadingApmHelper executeEnd start Runnable");
                    H5LoadingApm.this.refresh();
                    H5LoadingApm.this.sendBiReport();
                }
            });
        }
    }

    private void sendBiReport() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 477329781344296L).isSupported) {
            return;
        }
        Context context = AppState.getContext();
        ApmSessionInfo.ApmSessionState location = ApmSessionInfo.loadLocation();
        StatisticsEvent event = new StatisticsEvent();
        // Slow loads report a capped 10000 plus the overflow. For example, start 1000, end 13500
        // and preload 500 give a load time of 13000, so realLoadTime is 10000 and delay is 13000 -
        // 500 - 10000 = 2500.
        long realLoadTime = isSlowLoad() ? 10000L : getLoadTime();
        long delay = isSlowLoad() ? (getLoadTime() - this.preloadTime) - 10000 : 0;
        // Only a two-element array is used: element 0 becomes svar1 and element 1 becomes area;
        // anything else gives "unknown" for both.
        int[] ackPorts = AckServiceProxy.getAckPorts(NetworkUtils.getNetworkType(context));
        event.putParam("r", String.valueOf(ApmDataEnum.U8.getTypeId()));
        event.putParam("ft", String.valueOf(this.fromType));
        event.putParam("fo", this.fromOrigin);
        event.putParam("ehc", this.errorCode);
        event.putParam("ec", this.errorInfo);
        event.putParam("area", (ackPorts == null || ackPorts.length != 2) ? "unknown" : Integer.valueOf(ackPorts[1]));
        event.putParam("province", location.province);
        event.putParam("city", location.city);
        event.putParam("svar1", (ackPorts == null || ackPorts.length != 2) ? "unknown" : Integer.valueOf(ackPorts[0]));
        // String.valueOf turns a null field into the text "null".
        event.putParam("svar2", String.valueOf(this.positionId));
        event.putParam("svar3", String.valueOf(this.contentId));
        event.putParam("svar4", String.valueOf(this.startUrl));
        event.putParam("cs", "0");
        event.putParam("ds", Build.MODEL);
        event.putParam("ivar4", isSlowLoad() ? "1" : "0");
        event.putParam("ivar5", LoadingApmSampler.getInstance(AppState.getContext()).getSampleRatio(String.valueOf(this.fromType)));
        event.putParam("ivar6", "1");
        if (isSlowLoad()) {
            // Sent only for slow loads, for example "10000,2500" from the numbers above.
            event.putParam("ivar7", String.format(Locale.getDefault(), "%d,%d", Long.valueOf(realLoadTime), Long.valueOf(delay)));
        }
        // The uncapped load time, sent whether or not the load was slow.
        event.putParam("ivar8", String.valueOf(getLoadTime()));
        event.putParam("ivar9", this.customTag1);
        event.putParam("ivar10", this.customTag2);
        event.putParam("ivar12", SystemUtils.getOsReleaseVersion());
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("H5LoadingApmHelper", "H5LoadingApmHelper sendBI 110747WebView启动时间: " + this.preloadTime + " loadtime: " + realLoadTime + ", loadtimeFull: " + realLoadTime + " delay: " + delay);
        }
        // The event's params are flattened into strings by StatisticsEvent.assembleKeyValueList.
        EasyTraceReporter.reportDefault(event);
    }

    public void setDomComplete(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477222407159855L).isSupported) {
            return;
        }
        this.domComplete = time;
    }

    public void setContentInteractiveTime(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477243881996844L).isSupported) {
            return;
        }
        this.contentInteractiveTime = time;
    }

    public void setCrashCount(@IntRange(from = 0) int count) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(count, this, 477299716572713L).isSupported) {
            return;
        }
        this.crashCount = count;
    }

    public void setCrashRetryCount(@IntRange(from = 0) int count) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(count, this, 477295421605416L).isSupported) {
            return;
        }
        this.crashRetryCount = count;
    }

    public void setDomInteractive(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477226702127656L).isSupported) {
            return;
        }
        this.domInteractive = time;
    }

    public void setDomReady(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477235292062250L).isSupported) {
            return;
        }
        this.domReady = time;
    }

    public void setErrorCount(@IntRange(from = 0) int count) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(count, this, 477351256180781L).isSupported) {
            return;
        }
        this.errorCount = count;
    }

    /**
     * buildPageInitTimes measures firstPaint from startTime to get the inherited loadTime.
     */
    public void setFirstPaint(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477230997094953L).isSupported) {
            return;
        }
        this.firstPaint = time;
    }

    /**
     * buildPageInitTimes measures loadEvent from startTime to get fullLoadTime.
     */
    public void setLoadEvent(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477239587029547L).isSupported) {
            return;
        }
        this.loadEvent = time;
    }

    public void setSourceTag(String tag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tag, this, 477248176964141L).isSupported) {
            return;
        }
        this.sourceTag = tag;
    }

    /** The value sent as svar2 (the position id slot of the report). */
    public void setSvar2(String svar2) {
        this.positionId = svar2;
    }

    /**
     * How the end time was fixed ("1".."4", SkinCommonProgressBar), sent as ivar9 (customTag1, which
     * had no setter).
     */
    public void setFixEndTime(String fixEndTime) {
        this.customTag1 = fixEndTime;
    }

    /**
     * navigationStart, requestStart and responseEnd feed t1 and t2 in buildPageInitTimes.
     */
    public void setNavigationStart(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477209522257964L).isSupported) {
            return;
        }
        this.navigationStart = time;
    }

    public void setRequestStart(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477213817225261L).isSupported) {
            return;
        }
        this.requestStart = time;
    }

    public void setResponseEnd(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477218112192558L).isSupported) {
            return;
        }
        this.responseEnd = time;
    }

    public void setSessionId(String sessionId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sessionId, this, 477304011540010L).isSupported) {
            return;
        }
        this.sessionId = sessionId;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setPreloadTime(long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 477342666246187L).isSupported) {
            return;
        }
        // Negative or zero input becomes 0; for example, -5 is stored as 0.
        if (time > 0) {
            this.preloadTime = time;
        } else {
            this.preloadTime = 0;
        }
    }

    public void buildPageInitTimes() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 477252471931438L).isSupported) {
            return;
        }

        long navigationStart = this.navigationStart;
        long requestStart = this.requestStart;
        long responseEnd = this.responseEnd;
        long domInteractive = this.domInteractive;
        long domComplete = this.domComplete;
        long endTime = this.endTime;
        long contentInteractiveTime = this.contentInteractiveTime;
        long startTime = this.startTime;
        // Each mark is measured from startTime. A positive difference gets preloadTime added and a
        // non-positive one becomes 0. For example, start 1000, firstPaint 1800 and preload 200
        // give 1000, while an unset firstPaint of 0 gives -1000, stored as 0.
        long loadTime = this.firstPaint - startTime;
        long domReadyElapsed = this.domReady - startTime;
        long fullLoadElapsed = this.loadEvent - startTime;

        long loadTimeValue = loadTime > 0 ? loadTime + this.preloadTime : 0;
        this.loadTime = loadTimeValue;
        long domReadyTimeValue = domReadyElapsed > 0 ? domReadyElapsed + this.preloadTime : 0;
        this.domReadyTime = domReadyTimeValue;
        long fullLoadTimeValue = fullLoadElapsed > 0 ? fullLoadElapsed + this.preloadTime : 0;
        this.fullLoadTime = fullLoadTimeValue;

        // Unlike t3 and t4, t1 and t2 are plain differences and keep any negative value.
        long t1 = requestStart - navigationStart;
        long t2 = responseEnd - requestStart;
        long t3 = domInteractive - responseEnd;
        // t3 is 0 when responseEnd is unset or domInteractive is not after it.
        if (responseEnd <= 0 || t3 <= 0) {
            t3 = 0;
        }
        long t4 = (domComplete <= 0 || responseEnd <= 0) ? 0 : domComplete - responseEnd;
        long cit = contentInteractiveTime;
        // Time from request start to end; it is 0 when requestStart is unset.
        long ft = requestStart > 0 ? endTime - requestStart : 0;
        float deviceScore2 = DeviceLevelUtil.getDeviceScore2();
        StringBuilder sb = new StringBuilder();
        // The output has the form "t1=40;t2=120;t3=...". Crash counts appear only when above 0.
        sb.append("t1=").append(t1).append(";t2=").append(t2).append(";t3=").append(t3);
        sb.append(";t4=").append(t4);
        sb.append(";cit=").append(cit);
        sb.append(";ft=").append(ft);
        sb.append(";w=").append(this.preloadTime);
        sb.append(";s=").append(this.startTime);
        sb.append(";e1=").append(this.firstPaint);
        sb.append(";e2=").append(this.domReady);
        sb.append(";e3=").append(this.loadEvent);
        sb.append(";ts=").append(System.currentTimeMillis());
        if (this.crashRetryCount > 0) {
            sb.append(";CrashRetry=").append(this.crashRetryCount);
        }
        if (this.crashCount > 0) {
            sb.append(";CrashCount=").append(this.crashCount);
        }
        sb.append(";q=").append(deviceScore2);
        // The previous contents are appended after the new summary, so each call adds a fresh
        // summary in front of the earlier text.
        sb.append(this.pageInitTimes);
        this.pageInitTimes = sb.toString();

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("H5LoadingApmHelper", "H5LoadingApmHelper setPageInitTimes: " + this.pageInitTimes);
        }
    }

    public long getLoadTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 477278241735724L);
            if (swordRet.isSupported) return (Long) swordRet.result;
        }
        // For example, start 1000, end 3500 and preload 300 give 2800.
        return (this.endTime - this.startTime) + this.preloadTime;
    }
}
