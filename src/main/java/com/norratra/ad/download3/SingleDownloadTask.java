/*
 * Single-connection download that can resume from saved progress. When the thread info has a
 * nonzero start, it sends a Range header and expects HTTP 206; otherwise it sends no range headers
 * and expects 200. The temp file is opened for synchronous writes and positioned at the thread's
 * start offset. The before, after and failure hooks do nothing.
 */
package com.norratra.ad.download3;

import com.norratra.ad.download.DownloadThreadInfo;
import com.norratra.ad.download.DownloadThreadInfoDao;
import com.norratra.ad.downloader.Downloadable;
import com.norratra.ad.download4.DownloadInfo2;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.nativeload.LogMessageBuilder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public final class SingleDownloadTask extends DownloadTask2 {
    public SingleDownloadTask(DownloadInfo2 downloadInfo, DownloadThreadInfoDao downloadThreadInfoDao, DownloadThreadInfo downloadThreadInfo, Downloadable.DownloadCallback downloadCallback) {
        super(downloadInfo, downloadThreadInfoDao, downloadThreadInfo, downloadCallback);
    }

    @Override
    public final void afterDownload() {
    }

    @Override
    public final HashMap buildRangeHeaders(DownloadThreadInfo downloadThreadInfo) {
        // Returning null means no Range header is sent; a start of 0 is treated as a fresh
        // download.
        if (downloadThreadInfo == null || downloadThreadInfo.start == 0) {
            return null;
        }
        HashMap hashMap = new HashMap();
        // The resume point is start plus the bytes already finished; for example, start 100 with
        // 50 finished resumes at byte 150 and runs up to end.
        long start = downloadThreadInfo.start + downloadThreadInfo.finished;
        long end = downloadThreadInfo.end;
        hashMap.put("Range", LogMessageBuilder.appendLong("bytes=", start, "-").append(end).toString());
        CoreLog.debug("SingleDownloadTask", LogMessageBuilder.appendLong("start = ", start, ", end = ").append(end).toString());
        return hashMap;
    }

    @Override
    public final RandomAccessFile openTempFile(File file, String fileName, long length) throws IOException {
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        File file2 = new File(file, fileName);
        // Mode "rwd" writes each content update synchronously to the storage device.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file2, "rwd");
        DownloadThreadInfo downloadThreadInfo = this.threadInfo;
        if (downloadThreadInfo != null) {
            // With no thread info, the file pointer stays at byte 0.
            randomAccessFile.seek(downloadThreadInfo.start);
        }
        return randomAccessFile;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void beforeDownload() {
    }

    @Override
    public final int getExpectedResponseCode() {
        // This must agree with buildRangeHeaders: both treat null thread info or a start of 0 as a
        // full request that expects 200.
        DownloadThreadInfo downloadThreadInfo = this.threadInfo;
        if (downloadThreadInfo == null || downloadThreadInfo.start == 0) {
            return 200;
        }
        return 206;
    }
}
