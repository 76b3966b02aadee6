/*
 * Records wall-clock timestamps for the stages of opening an H5 page, from fragment creation
 * through offline-package lookup and download, WebView setup and page loading. log prints the raw
 * times and their differences, and the first setPage1203Time call triggers it. toJson serializes
 * every instance field with Gson. clear resets the timings only once setActiveTime has run.
 */
package com.zaltatro.android.h5;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;

import app.h5.statistics.H5Statistics;

public class H5PointTime {

    /**
     * An instance field rather than a static one, so Gson also writes it into toJson output.
     */
    private final String TAG = "H5PointTime";

    /**
     * Fragment实例化的时间
     */
    private long fragmentInitTime;

    /**
     * restWeb 创建开始的时间
     */
    private long createTime;

    /**
     * restWeb 创建结束，并获得view的时间
     */
    private long viewCreatedTime;

    /**
     * restWeb 创建结束的时间
     */
    private long webViewEndTime;

    /**
     * 查询本地离线包 开始的时间
     */
    private long offlinePkgQueryStartTime;

    /**
     * 查询本地离线包 结束的时间
     */
    private long offlinePkgQueryEndTime;

    /**
     * 下载离线包 开始的时间
     */
    private long offlinePkgDownLoadStartTime;

    /**
     * 下载离线包 结束的时间
     */
    private long offlinePkgDownLoadEndTime;

    /**
     * fragment onStart的时间
     */
    private long startedTime;

    /**
     * 加载web页面url 开始的时间
     */
    private long pageStartedTime;

    /**
     * 加载web页面url 结束时间
     */
    private long pageFinishedTime;

    /**
     * 1203 页面加载完成时间
     */
    private long page1203Time;

    /**
     * Source tag printed last by log; clear leaves it set.
     */
    private String fo;

    /**
     * 激活时间
     */
    private long activeTime;

    /**
     * 追踪开始时间
     */
    private long traceStartTime;

    /**
     * The IntRange annotation is a lint hint only; negative values are stored as given.
     */
    public void setCreateTime(@IntRange(from = 0L) long createTime) {
        this.createTime = createTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setCreateTime: " + this.createTime);
        }
    }

    public void setFo(String fo) {
        this.fo = fo;
    }

    public void setFragmentInitTime(@IntRange(from = 0L) long initTime) {
        this.fragmentInitTime = initTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setFragmentInitTime: " + this.fragmentInitTime);
        }
    }

    public void setOfflinePkgDownLoadEndTime(@IntRange(from = 0L) long offlinePkgDownLoadEndTime) {
        this.offlinePkgDownLoadEndTime = offlinePkgDownLoadEndTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setOfflinePkgDownLoadEndTime: " + offlinePkgDownLoadEndTime);
        }
    }

    public void setOfflinePkgDownLoadStartTime(@IntRange(from = 0L) long offlinePkgDownLoadStartTime) {
        this.offlinePkgDownLoadStartTime = offlinePkgDownLoadStartTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setOfflinePkgDownLoadStartTime: " + offlinePkgDownLoadStartTime);
        }
    }

    public void setOfflinePkgQueryEndTime(@IntRange(from = 0L) long offlinePkgQueryEndTime) {
        this.offlinePkgQueryEndTime = offlinePkgQueryEndTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setOfflinePkgQueryEndTime: " + offlinePkgQueryEndTime);
        }
    }

    public void setOfflinePkgQueryStartTime(@IntRange(from = 0L) long offlinePkgQueryStartTime) {
        this.offlinePkgQueryStartTime = offlinePkgQueryStartTime;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setOfflinePkgQueryStartTime: " + offlinePkgQueryStartTime);
        }
    }

    /**
     * The first call wins: later calls return early until clear zeroes the field, and only the
     * first one logs the full summary.
     */
    public void setPage1203Time() {
        if (this.page1203Time > 0) {
            return;
        }
        this.page1203Time = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setPage1203Time: " + this.page1203Time);
        }
        log();
    }

    /**
     * Overwritten on every call, so the last finished page sets the value.
     */
    public void setPageFinishedTime() {
        this.pageFinishedTime = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setPageFinishedTime: " + this.pageFinishedTime);
        }
    }

    public void setPageStartedTime() {
        this.pageStartedTime = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setPageStartedTime: " + this.pageStartedTime);
        }
    }

    /**
     * Also refreshes webViewEndTime, so both fields are set by a single call.
     */
    public void setViewCreatedTime() {
        this.viewCreatedTime = System.currentTimeMillis();
        this.setWebViewEndTime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setViewCreatedTime: " + this.viewCreatedTime);
        }
    }

    public void setWebViewEndTime() {
        // Taken from H5Statistics rather than the current clock, so it may predate
        // viewCreatedTime.
        this.webViewEndTime = H5Statistics.getInitEndTime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setWebViewEndTime: " + this.webViewEndTime);
        }
    }

    /**
     * Arms clear; until this runs with a positive time, clear does nothing.
     */
    public void setActiveTime() {
        this.activeTime = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setActiveTime: " + this.activeTime);
        }
    }

    /**
     * Unlike the other setters it has no range hint; the value appears only in the log and JSON,
     * not in any difference.
     */
    public void setTraceStartTime(long time) {
        this.traceStartTime = time;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setTraceStartTime: " + this.traceStartTime);
        }
    }

    public void setStartedTime() {
        this.startedTime = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setStartedTime: " + this.startedTime);
        }
    }

    /**
     * Non-positive times are ignored and the earlier value stays, though the rejected time is
     * still logged.
     */
    public void setStartedTime(@IntRange(from = 0L) long time) {
        if (time > 0) {
            this.startedTime = time;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setStartedTime time: " + time);
        }
    }

    /**
     * Logs first, then serializes; if Gson throws, the empty initial string is returned.
     */
    public String toJson() {
        String json = "";
        try {
            log();
            Gson gson = new Gson();
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unset stages are still 0, so a difference against an unset field shows a raw timestamp or a
     * negative number instead of a duration.
     */
    public void log() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "log");
            DebugLog.logDebugPair(TAG, "fragmentInitTime: " + this.fragmentInitTime);
            DebugLog.logDebugPair(TAG, "createTime: " + this.createTime);
            DebugLog.logDebugPair(TAG, "viewCreatedTime: " + this.viewCreatedTime);
            DebugLog.logDebugPair(TAG, "startedTime: " + this.startedTime);
            DebugLog.logDebugPair(TAG, "pageStartedTime: " + this.pageStartedTime);
            DebugLog.logDebugPair(TAG, "pageFinishedTime: " + this.pageFinishedTime);
            DebugLog.logDebugPair(TAG, "page1203Time: " + this.page1203Time);
            DebugLog.logDebugPair(TAG, "traceStartTime: " + this.traceStartTime);
            DebugLog.logDebugPair(TAG, "createTime - fragmentInitTime: " + (this.createTime - this.fragmentInitTime));
            DebugLog.logDebugPair(TAG, "offlinePkgQueryStartTime - fragmentInitTime: " + (this.offlinePkgQueryStartTime - this.fragmentInitTime));
            DebugLog.logDebugPair(TAG, "offlinePkgQueryEndTime - offlinePkgQueryStartTime: " + (this.offlinePkgQueryEndTime - this.offlinePkgQueryStartTime));
            DebugLog.logDebugPair(TAG, "offlinePkgDownLoadEndTime - offlinePkgDownLoadStartTime: " + (this.offlinePkgDownLoadEndTime - this.offlinePkgDownLoadStartTime));
            DebugLog.logDebugPair(TAG, "viewCreatedTime - createTime: " + (this.viewCreatedTime - this.createTime));
            DebugLog.logDebugPair(TAG, "webViewEndTime: " + this.webViewEndTime);
            DebugLog.logDebugPair(TAG, "webViewEndTime - fragmentInitTime: " + (this.webViewEndTime - this.fragmentInitTime));
            DebugLog.logDebugPair(TAG, "startedTime - fragmentInitTime: " + (this.startedTime - this.fragmentInitTime));
            DebugLog.logDebugPair(TAG, "startedTime - createTime: " + (this.startedTime - this.createTime));
            DebugLog.logDebugPair(TAG, "pageStartedTime - startedTime: " + (this.pageStartedTime - this.startedTime));
            DebugLog.logDebugPair(TAG, "pageFinishedTime - pageStartedTime: " + (this.pageFinishedTime - this.pageStartedTime));
            DebugLog.logDebugPair(TAG, "page1203Time - pageStartedTime: " + (this.page1203Time - this.pageStartedTime));
            DebugLog.logDebugPair(TAG, "page1203Time - startedTime: " + (this.page1203Time - this.startedTime));
            // Sum of WebView setup and page load after start; for example fragmentInitTime 1000,
            // webViewEndTime 1300, startedTime 1400 and page1203Time 2000 give 300 + 600 = 900.
            DebugLog.logDebugPair(TAG, "total: " + (this.webViewEndTime - this.fragmentInitTime + this.page1203Time - this.startedTime));
            DebugLog.logDebugPair(TAG, "fo: " + this.fo);
        }
    }

    /**
     * activeTime and fo are not reset, so a later clear passes the guard again, and a zeroed
     * page1203Time lets setPage1203Time record anew.
     */
    public void clear() {
        if (this.activeTime <= 0) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "clear");
        }
        this.fragmentInitTime = 0L;
        this.createTime = 0L;
        this.viewCreatedTime = 0L;
        this.webViewEndTime = 0L;
        this.offlinePkgQueryStartTime = 0L;
        this.offlinePkgQueryEndTime = 0L;
        this.offlinePkgDownLoadStartTime = 0L;
        this.offlinePkgDownLoadEndTime = 0L;
        this.startedTime = 0L;
        this.pageStartedTime = 0L;
        this.pageFinishedTime = 0L;
        this.page1203Time = 0L;
        this.traceStartTime = 0L;
    }

}
