/*
 * Finishes an asynchronous URL fetch on the listener's worker by reading the url info that
 * UrlFetchTask stored on the job. Missing or invalid info becomes a host error with a detail
 * string; valid info goes to the SongUrlMaker, is posted, and the job is started.
 */
package com.zaltatro.common.filemanager.job;

import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.utils.DebugLog;

class UrlResultTask implements Runnable {
    final UrlFetchTask fetchTask;

    UrlResultTask(UrlFetchTask fetchTask2) {
        this.fetchTask = fetchTask2;
    }

    @Override
    public void run() {
        String extName;
        String hash2;
        CommNetSongUrlInfo songUrlInfo = DownloadJob.accessSongUrlInfo(this.fetchTask.job);
        if (songUrlInfo == null || !songUrlInfo.isValid()) {
            // Code 15 is used when no info came back; otherwise the info's error code is mapped
            // through DownloadTask2.toErrorCode, and its source type and format become the job's
            // auth and VIP codes.
            int error = 15;
            if (songUrlInfo != null) {
                extName = songUrlInfo.getExtName();
                hash2 = songUrlInfo.getHash2();
                if (DownloadJob.accessSongUrlInfo(this.fetchTask.job) != null) {
                    this.fetchTask.job.setAuthErrorCode(DownloadJob.accessSongUrlInfo(this.fetchTask.job).getSourceType());
                    this.fetchTask.job.setBuyVipErrorCode(DownloadJob.accessSongUrlInfo(this.fetchTask.job).getFormat());
                }
                error = DownloadTask2.toErrorCode(songUrlInfo.getErrorCode());
            } else {
                extName = "";
                hash2 = "";
            }
            // For example, null info on a job whose codes were never set gives
            // 15;;;authErrCode:0;vipErrCode:0.
            String errorDetail2 = (((error + ";" + extName) + ";" + hash2) + ";authErrCode:" + this.fetchTask.job.getAuthErrorCode()) + ";vipErrCode:" + this.fetchTask.job.getBuyVipErrorCode();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(DownloadJob.accessLogTag(), "asyncStartDownloadJob errorDetail: " + errorDetail2);
            }
            synchronized (DownloadJob.accessListener(this.fetchTask.job)) {
                DownloadJob.accessHost(this.fetchTask.job).onJobError(this.fetchTask.job, error, errorDetail2);
            }
            return;
        }
        this.fetchTask.songUrlMaker.onUrlInfoReceived(songUrlInfo, true);
        this.fetchTask.job.notifyState(0);
        // The start runs under the listener lock, and startDownloadNow refuses a job that left the
        // queue while the URL was being fetched.
        synchronized (DownloadJob.accessListener(this.fetchTask.job)) {
            DownloadJob.accessStartDownloadNow(this.fetchTask.job, this.fetchTask.force);
        }
    }
}
