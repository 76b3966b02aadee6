/*
 * Collects load-timing timestamps for one H5 page view and hands them to an H5LoadingApm timer for
 * reporting. startTimer creates the timer and stamps the start. The recorder and setter methods
 * then capture milestones, either as SystemClock.elapsedRealtime values or as times the caller
 * supplies. stopTimer snapshots the fields, clears the timestamps, and fills and finishes the
 * timer on the IO thread. It runs on its own once both the page1203 and pager-finished times are
 * set, or when a caller uses finishTimer, stopTimerForce or stopTimerIfLong; the IO runnable still
 * reads timer, pageName, pageType and clientInfo from the shared fields and writes webViewLoaded.
 */
package app.h5.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import sytera.H5LoadingApm;

public class H5YellowStatistics {
    public static boolean statisticsEnabled;
    /**时间戳*/
    private long fragmentInitTime1, fragmentInitTime2, viewCreatedTime, viewCreatedEndTime;
    /**
     * Zero means not recorded; stopTimer tests each for > 0 to pick start and end times, and
     * clearStatisticsTime resets them to zero after a report while a timer exists.
     */
    private long pagerStartedTime, pagerFinishedTime, page1203Time, startTime, exitTime;
    private long clientInfoCostTime;
    private String pageUrl, pageName, pageType;
    /**
     * Query-style key=value pairs joined by &, built by addParam and sent as the session id;
     * clearStatisticsTime does not reset it, so pairs carry over into later reports from this
     * instance.
     */
    private volatile String extraParams;
    private final int timerType;
    private String referPage;
    /**
     * Created by startTimer and set back to null only after a report that has a start URL; while
     * null, stopTimer's runnable reports nothing.
     */
    private H5LoadingApm timer = null;
    private int startType, finishType;
    /**
     * False until the first stopTimer runnable reaches the preload step; from then on
     * computeInitCost returns 0 for this instance.
     */
    private boolean webViewLoaded;
    private String clientInfo;

    /**
     * timerType is passed to each H5LoadingApm that startTimer creates.
     */
    public H5YellowStatistics(@IntRange(from = 0) int timerType) {
        webViewLoaded = false;
        this.timerType = timerType;
        this.extraParams = "";
        this.clientInfo = "";
        this.startType = 0;
        this.finishType = 0;
        setReferPage("");
    }

    private void tryStopTimer(){
        // Both milestones are needed, so whichever of setPage1203Time and recordPagerFinishedTime
        // arrives second triggers the report; when a timer exists, stopTimer clears both to zero,
        // so the check cannot fire again until both are recorded anew.
        if (page1203Time > 0 && pagerFinishedTime > 0){
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("H5YellowStatisticsUtil", "1203时间及pagerFinish时间已经获取, 直接上报黄菊");
            }
            stopTimer(true);
        }
    }

    /**
     * WebView 初始化耗时, WebView 已加载过时为 0
     *
     * @return 时间
     */
    private long computeInitCost() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "mWebViewLoaded: " + webViewLoaded);
        }
        // Only the first report from this instance carries the init cost, because the stopTimer
        // runnable sets webViewLoaded right after calling this.
        if (!webViewLoaded) {
            return H5Statistics.getInitCost();
        } else {
            return 0;
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void recordViewCreatedEndTime() {
        viewCreatedEndTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "viewCreatedEndTime: " + viewCreatedEndTime);
        }
    }

    public void recordViewCreatedTime() {
        viewCreatedTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "viewCreatedTime: " + viewCreatedTime);
        }
    }

    public void startTimer() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "startTimer 开始一个黄菊");
        }
        // Replaces any timer still held, so a previous one that was never reported is dropped from
        // this object.
        timer = null;
        timer = new H5LoadingApm(timerType);
        startTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "startTimer startTime: " + startTime);
        }

    }

    public void stopTimerForce() {
        stopTimer(true);
    }

    /**
     * 结束统计
     */
    public void stopTimer(final boolean force) {

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "stopTimer 结束一个黄菊");
        }

        // Snapshots the fields because clearStatisticsTime zeroes them before the runnable runs on
        // the main thread. pageName, pageType, clientInfo and timer are still read later, at run
        // time.
        final String finalPageUrl = pageUrl;
        final long finalFragmentInitTime1 = fragmentInitTime1;
        final long finalFragmentInitTime2 = fragmentInitTime2;
        final long finalViewCreatedTime = viewCreatedTime;
        final long finalViewCreatedEndTime = viewCreatedEndTime;
        final long finalStartTime = startTime;
        final long finalCurrentEndTime = SystemClock.elapsedRealtime();
        final long finalPagerStartedTime = pagerStartedTime;
        final long finalPage1203Time = page1203Time;
        final long finalPagerFinishedTime = pagerFinishedTime;
        final long finalExitTime = exitTime;
        final int finalStartType = startType;
        final int finalFinishType = finishType;
        final long finalClientInfoCostTime = clientInfoCostTime;
        final String finalExtraParams = extraParams;
        final String finalReferPage = referPage;

        clearStatisticsTime();
        // The work runs on the IO thread, so the report is built after stopTimer has returned and
        // the fields have been cleared.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                long finalEndTime = finalCurrentEndTime;
                String endType;

                // Checked when the runnable runs, not when stopTimer is called; without a
                // startTimer the snapshot is simply dropped.
                if (timer == null) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                "stopTimer, startTimer未开始, 不需要结束");

                    }
                    return;
                }

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("H5YellowStatisticsUtil",
                            "stopTimer force: " + force);
                }

                // Start time falls back in order: startTime, then pagerStartedTime, then
                // viewCreatedEndTime if the timer still reports no positive start. Example:
                // startTime 0 and pagerStartedTime 0 leave viewCreatedEndTime as the start.
                if (finalStartTime <= 0) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                "stopTimer 没有StartTime, 以pagerStartedTime作为起始时间: " + finalPagerStartedTime);
                    }

                    timer.setStartTime(finalPagerStartedTime);
                } else {
                    timer.setStartTime(finalStartTime);
                }

                if (timer.getStartTime() <= 0) {
                    timer.setStartTime(finalViewCreatedEndTime);
                }

                timer.setPageName(pageName);
                timer.setPreloadTime(computeInitCost());
                webViewLoaded = true;

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("H5YellowStatisticsUtil",
                            "stopTimer page1203Time: " + finalPage1203Time);
                    DebugLog.logDebugPair("H5YellowStatisticsUtil",
                            "stopTimer pagerFinishedTime: " + finalPagerFinishedTime);
                    DebugLog.logDebugPair("H5YellowStatisticsUtil",
                            "stopTimer exitTime: "
                                    + finalExitTime);
                    DebugLog.logDebugPair("H5YellowStatisticsUtil",
                            "stopTimer currentEndTime: " + finalCurrentEndTime);
                }

                // End time takes the first positive value of page1203Time, pagerFinishedTime and
                // exitTime, tagged "1", "2" or "3"; otherwise the timer's own end time or the time
                // stopTimer was called, tagged "4". Example: page1203Time 0, pagerFinishedTime
                // 5200, exitTime 9000 give end 5200 and tag "2".
                if (finalPage1203Time > 0) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                "stopTimer endTime 使用 page1203Time");
                    }
                    finalEndTime = finalPage1203Time;
                    endType = "1";
                } else if (finalPagerFinishedTime > 0) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                "stopTimer endTime 使用 pagerFinishedTime");
                    }
                    finalEndTime = finalPagerFinishedTime;
                    endType = "2";
                } else if (finalExitTime > 0) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                "stopTimer endTime 使用 exitTime");
                    }
                    finalEndTime = finalExitTime;
                    endType = "3";
                } else {
                    if (timer.getEndTime() > 0) {
                        finalEndTime = timer.getEndTime();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                    "stopTimer endTime 使用 getEndTime");
                        }
                    } else {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                                    "stopTimer endTime 使用 currentEndTime");
                        }
                    }
                    endType = "4";
                }

                // The snapshot values are copied into the timer before buildPageInitTimes is
                // called; session id and refer page are set after it.
                timer
                        .setStartUrlForce(finalPageUrl);
                timer
                        .setNavigationStart(finalFragmentInitTime1);
                timer
                        .setRequestStart(finalFragmentInitTime2);
                timer
                        .setResponseEnd(finalViewCreatedTime);
                timer
                        .setDomComplete(finalViewCreatedEndTime);
                timer
                        .setDomInteractive(finalPagerStartedTime);
                timer
                        .setFirstPaint(finalPage1203Time);
                timer
                        .setDomReady(finalPagerFinishedTime);
                timer
                        .setLoadEvent(finalExitTime);
                timer
                        .setEndTime(finalEndTime);
                timer
                        .setContentInteractiveTime(finalClientInfoCostTime);
                // A non-empty pageType replaces the end-type tag as the source tag.
                timer
                        .setSourceTag((!TextUtils.isEmpty(pageType))
                                ? pageType : endType);
                timer
                        .setCrashRetryCount(finalStartType);
                timer
                        .setCrashCount(finalFinishType);
                timer
                        .buildPageInitTimes();
                timer
                        .setSessionId(finalExtraParams);
                timer
                        .setReferPage(finalReferPage);

                // The timer is finished and released only when it has a start URL; otherwise it
                // stays set and the next stopTimer reuses it with new values.
                if (timer.hasStartUrl()) {
                    timer.setErrorCount(
                            H5Statistics.getWebViewCoreInfo());
                    timer.setClientInfo(clientInfo);
                    timer.finishLoading();
                    timer = null;
                }
            }
        });
    }

    public void stopTimerIfLong() {
        // If startTime is 0 (never started, or cleared by a report), the elapsed value is the
        // whole device uptime and passes the check.
        long elapsedTime = SystemClock.elapsedRealtime() - startTime;

        // 10000 ms: a page open at least 10 seconds since startTimer is reported; shorter ones are
        // left alone.
        if (elapsedTime >= 10000) {
            stopTimer(true);
        } else if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "stopTimer 非黄菊 不需要上报");
        }
    }

    public void addParam(String key, String value) {
        // Values are not escaped and repeated keys are appended, not replaced. Example: from
        // empty, addParam("a","1") then addParam("b","2") give "a=1&b=2".
        String param = key + "=" + value;
        extraParams = !TextUtils.isEmpty(extraParams) ? extraParams + "&" + param : param;
    }

    /** The page failed to load (web view error): noted in the report's extra params as error=1. */
    public void markError() {
        addParam("error", "1");
    }

    /**
     * 清除统计相关的时间戳
     */
    public void clearStatisticsTime() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "clearStatisticsTime");
        }
        // Without a timer the fields are kept, so timestamps recorded before startTimer survive a
        // stopTimer call; pageUrl, pageName, pageType, clientInfo and extraParams are never
        // cleared here.
        if (timer != null) {
            fragmentInitTime1 = 0;
            fragmentInitTime2 = 0;
            viewCreatedTime = 0;
            viewCreatedEndTime = 0;
            pagerStartedTime = 0;
            page1203Time = 0;
            pagerFinishedTime = 0;
            startTime = 0;
            exitTime = 0;
            startType = 0;
            finishType = 0;
            clientInfoCostTime = 0;
            referPage = "";
        }
    }

    /**
     * 记录离开时间并结束统计
     */
    public void finishTimer() {
        // Recording exit first gives stopTimer a third-choice end time when neither page1203Time
        // nor pagerFinishedTime was set.
        recordExitTime();
        stopTimer(true);
    }

    /**
     * Same as setPage1203Time, including its first-value rule and report trigger.
     */
    public void recordPage1203Time(@IntRange(from = 0) long time) {
        setPage1203Time(time);
    }

    public void setClientInfoCostTime(@IntRange(from = 0) long clientInfoCostTime) {
        this.clientInfoCostTime = clientInfoCostTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "setClientInfoCostTime : " + this.clientInfoCostTime);
        }
    }

    public void setFinishType(@IntRange(from = 0) int finishType) {
        this.finishType = finishType;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Caller-supplied; stopTimer sends it as the navigation-start value.
     */
    public void setFragmentInitTime1(@IntRange(from = 0) long currentTimeMillis) {
        fragmentInitTime1 = currentTimeMillis;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "fragmentInitTime1: " + fragmentInitTime1);
        }
    }

    /**
     * Caller-supplied; stopTimer sends it as the request-start value.
     */
    public void setFragmentInitTime2(@IntRange(from = 0) long currentTimeMillis) {
        fragmentInitTime2 = currentTimeMillis;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "fragmentInitTime2: " + fragmentInitTime2);
        }
    }

    public void setStartType(@IntRange(from = 0) int startType) {
        this.startType = startType;
    }


    public void setPage1203Time(@IntRange(from = 0) long currentTime) {
        // Only the first positive value is kept until a clear. Example: 500 then 800 leaves 500; a
        // 0 while unset keeps it unset and cannot trigger the report.
        if (page1203Time <= 0) {
            page1203Time = currentTime;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "page1203Time: " + page1203Time);
        }

        tryStopTimer();

    }

    public void recordExitTime() {
        exitTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "exitTime: " + exitTime);
        }
    }

    /**
     * 记录 PagerFinished 的时间戳
     */
    public void recordPagerFinishedTime() {
        // Overwritten on each call, unlike page1203Time, so the latest pager finish is the one
        // reported.
        pagerFinishedTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil",
                    "pagerFinishedTime: " + pagerFinishedTime);
        }

        tryStopTimer();
    }

    /**
     * 记录 PagerStarted 的时间戳
     */
    public void recordPagerStartedTime() {
        // Used as stopTimer's start time when startTime is 0, and sent as the DOM-interactive
        // value.
        pagerStartedTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "pagerStartedTime: " + pagerStartedTime);
        }
    }

    public void setPageUrl(String pageUrl) {
        // Also forwards to a held timer, so a URL change after startTimer reaches it before the
        // report.
        if (timer != null) {
            timer.setStartUrlForce(pageUrl);
        }
        this.pageUrl = pageUrl;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

}
