/*
 * Download task whose only real work is in afterDownload, which logs the thread's progress and
 * marks its thread info paused. The failure and pre-download hooks do nothing, and the expected
 * response code is always HTTP 206 Partial Content.
 */
package com.norratra.ad.download3;

import com.norratra.ad.download.DownloadThreadInfo;
import com.norratra.ad.download.DownloadThreadInfoDao;
import com.norratra.ad.downloader.Downloadable;
import com.norratra.ad.download4.DownloadInfo2;
import com.norratra.ad.log3.CoreLog;

public final class FullDownloadTask extends DownloadTask2 {
    @Override
    public final void onFailure() {
    }

    @Override
    public final void beforeDownload() {
    }

    @Override
    public final void afterDownload() {
        DownloadThreadInfo downloadThreadInfo = this.threadInfo;
        if (downloadThreadInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("afterDownload, finished = ");
            sb.append(downloadThreadInfo.finished);
            sb.append(", end = ");
            sb.append(downloadThreadInfo.end);
            CoreLog.debug("BaseDownloadTask", sb.toString());
            // The paused flag is set in memory only; unlike the partial task, nothing is written
            // back through updateThreadInfo.
            downloadThreadInfo.paused = true;
        }
    }

    public FullDownloadTask(DownloadInfo2 downloadInfo, DownloadThreadInfoDao downloadThreadInfoDao, DownloadThreadInfo downloadThreadInfo, Downloadable.DownloadCallback downloadCallback) {
        super(downloadInfo, downloadThreadInfoDao, downloadThreadInfo, downloadCallback);
    }

    @Override
    public final int getExpectedResponseCode() {
        return 206;
    }
}
