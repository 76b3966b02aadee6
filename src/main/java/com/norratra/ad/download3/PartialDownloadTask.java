/*
 * Download task for one byte range, flagged as partial for the base class and tracked by three
 * status flags. beforeDownload sets downloading. afterDownload persists the paused thread info,
 * then clears downloading and sets completed. onFailure clears both and sets paused. It keeps a
 * reference to a parent task of the same type.
 */
package com.norratra.ad.download3;

import com.norratra.ad.download.DownloadThreadInfo;
import com.norratra.ad.download.DownloadThreadInfoDao;
import com.norratra.ad.downloader.Downloadable;
import com.norratra.ad.download4.DownloadInfo2;
import com.norratra.ad.hybridcache.DebugLogger;
import com.norratra.ad.log3.CoreLog;

public final class PartialDownloadTask extends DownloadTask2 {
    /**
     * These flags are volatile so that changes made by the thread running the download are visible
     * to other threads reading them.
     */
    public volatile boolean completed;
    public volatile boolean downloading;
    public volatile boolean paused;
    public final PartialDownloadTask parentTask;

    public PartialDownloadTask(DownloadInfo2 downloadInfo, DownloadThreadInfoDao downloadThreadInfoDao, DownloadThreadInfo downloadThreadInfo, Downloadable.DownloadCallback downloadCallback, PartialDownloadTask partialDownloadTask) {
        super(downloadInfo, downloadThreadInfoDao, downloadThreadInfo, downloadCallback);
        this.completed = false;
        this.downloading = false;
        this.paused = false;
        this.isPartialDownload = true;
        this.parentTask = partialDownloadTask;
    }

    @Override
    public final void onFailure() {
        this.downloading = false;
        this.completed = false;
        this.paused = true;
    }

    @Override
    public final void beforeDownload() {
        StringBuilder sb = new StringBuilder();
        sb.append("beforeDownload :");
        DownloadThreadInfo threadInfo = this.threadInfo;
        // -1 is logged when there is no thread info, which keeps a missing range distinct from a
        // start of 0.
        sb.append(threadInfo != null ? threadInfo.start : -1L);
        CoreLog.debug("PartialDownloadTask", sb.toString());
        this.downloading = true;
    }

    @Override
    public final void afterDownload() {
        DownloadThreadInfo downloadThreadInfo = this.threadInfo;
        if (downloadThreadInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("afterDownload, finished = ");
            sb.append(downloadThreadInfo.finished);
            sb.append(", end = ");
            DebugLogger.appendAndDebug(sb, downloadThreadInfo.end, "PartialDownloadTask");
            downloadThreadInfo.paused = true;
            // Writes the paused state through the DAO before completed is set, so the stored
            // progress is saved by the time the task reports completion.
            updateThreadInfo(downloadThreadInfo);
        }
        this.downloading = false;
        this.completed = true;
    }

    @Override
    public final int getExpectedResponseCode() {
        // Always expects HTTP 206 Partial Content, whatever the thread info holds.
        return 206;
    }
}
