/*
 * Builds a download-result performance record when invoked. The task, elapsed cost and outcome are
 * captured at construction, and the record is assembled only when invoke is called.
 */
package com.norratra.ad.download3;

import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.storage2.NetworkUtils;

import kotlin.jvm.functions.Function0;

public final class DownloadPerfInfoProvider implements Function0<PerformanceInfo> {
    public final DownloadTask2 task;
    public final long costTime;
    public final boolean success;

    public DownloadPerfInfoProvider(DownloadTask2 downloadTask, long costTime, boolean success) {
        this.task = downloadTask;
        this.costTime = costTime;
        this.success = success;
    }

    @Override
    public final PerformanceInfo invoke() {
        // Connection time is the thread info's end minus its start. Error code 1 marks a partial
        // download and result 1 a success. Both task.downloadInfo and task.threadInfo must be
        // non-null when invoke runs.
        return new PerformanceInfo("download_result").setResLink(this.task.downloadInfo.resLink).setHttpCode(NetworkUtils.INSTANCE.getNetworkCode()).setConnTime(this.task.threadInfo.end - this.task.threadInfo.start).setErrorCode(this.task.isPartialDownload ? 1 : 0).setCostTime(this.costTime).setICostTime(this.task.downloadInfo.iCostTime).setResult(this.success ? 1 : 0);
    }
}
