/*
 * Resolves a song URL for a job on an executor thread. run builds a requestor from the
 * SongUrlMaker and the job's host, attaches a TrackerBeforeAuthProcessor, and stores the fetched
 * url info on the job. It then posts a UrlResultTask to the listener's worker to act on that info;
 * a null result is reported to ERM and nothing is posted.
 */
package com.zaltatro.common.filemanager.job;

import app.download.auth.TrackerBeforeAuthProcessor;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.utils.DebugLog;

class UrlFetchTask implements Runnable {
    /**
     * Passed on to startDownloadNow by UrlResultTask, where true adds a MOCK_WAITING post before
     * the start.
     */
    final boolean force;
    final DownloadJob job;
    final SongUrlMaker songUrlMaker;

    UrlFetchTask(DownloadJob job, SongUrlMaker songUrlMaker, boolean force) {
        this.job = job;
        this.songUrlMaker = songUrlMaker;
        this.force = force;
    }

    @Override
    public void run() {
        UrlRequestor urlRequestor = this.songUrlMaker.createDownloadRequestor(DownloadJob.accessHost(this.job));
        urlRequestor.setTrackerProcessor(new TrackerBeforeAuthProcessor(DownloadJob.accessHost(this.job)));
        DownloadJob.accessSetSongUrlInfo(this.job, urlRequestor.getUrl());
        if (DownloadJob.accessSongUrlInfo(this.job) == null) {
            ERM.getInstance().reportError(11439026, 3);
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(DownloadJob.accessLogTag(), "asyncStartDownloadJob commNetSongUrlInfo getErrorType: " + DownloadJob.accessSongUrlInfo(this.job).getErrorCode() + ", getAuthErrorCode: " + DownloadJob.accessSongUrlInfo(this.job).getSourceType() + ", getBuyVipCode: " + DownloadJob.accessSongUrlInfo(this.job).getFormat());
        }
        DownloadJob.accessListener(this.job).postToWorker(new UrlResultTask(this));
    }
}
