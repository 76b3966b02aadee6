/*
 * Plans how to fetch a resource when only part of it may be needed first. createPartialTasks reads
 * the partial ratio, the offset, the video section time and the duration from the request info. It
 * returns SingleDownloadTask or PartialDownloadTask objects over inclusive byte ranges. In the
 * ratio-based split the list holds one task, and the task for the rest is attached to it. When the
 * offset already reaches the last byte, completion is reported through the callback and the list
 * is empty.
 */
package com.norratra.ad.download2;

import com.norratra.ad.download.DownloadThreadInfo;
import com.norratra.ad.download.DownloadThreadInfoDao;
import com.norratra.ad.download3.DownloadTask3;
import com.norratra.ad.download3.PartialDownloadTask;
import com.norratra.ad.download3.SingleDownloadTask;
import com.norratra.ad.download4.DownloadConfig;
import com.norratra.ad.download4.DownloadInfo2;
import com.norratra.ad.download4.DownloadInfo3;
import com.norratra.ad.downloader.Downloadable.DownloadCallback;
import com.norratra.ad.hybridcache.DebugLogger;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.nativeload.LogMessageBuilder;
import com.norratra.ad.trace.AdDialogEventLogger;

import java.util.ArrayList;

public final class PartialDownloadStrategy extends DownloadStrategy {
    public PartialDownloadStrategy(DownloadInfo2 downloadInfo2, DownloadThreadInfoDao downloadThreadInfoDao, DownloadCallback downloadCallback, DownloadInfo3 downloadInfo3, DownloadConfig downloadConfig) {
        super(downloadInfo2, downloadThreadInfoDao, downloadCallback, downloadInfo3, downloadConfig);
    }

    /**
     * Returns an empty list when info is null, or after reporting completion; every other path
     * adds exactly one task to the list.
     */
    public final ArrayList createPartialTasks() {
        ArrayList arrayList = new ArrayList();
        DownloadInfo3 downloadInfo3 = this.info;
        if (downloadInfo3 == null) {
            return arrayList;
        }
        double d2 = downloadInfo3.partialRatio;
        CoreLog.d("PartialDownloadStrategy", "minPartialDownloadSize = " + this.minPartialDownloadSize);
        // A ratio outside the open range (0, 1), including exactly 0 or 1, skips the two-part
        // split and plans from the current offset instead.
        if (!(d2 > 0.0d && d2 < 1.0d)) {
            long j2 = this.info.offset;
            // Reaching the last byte counts as finished. The callback is cast to DownloadTask3 to
            // call onComplete, so on this path the callback must be a DownloadTask3.
            if (j2 >= this.contentLength - 1) {
                CoreLog.w("PartialDownloadStrategy", "download offset >= contentLength, return download complete");
                ((DownloadTask3) this.taskCallback).onComplete();
                return arrayList;
            }
            int i2 = this.info.videoSectionTime;
            AdDialogEventLogger.log("videoSectionTime = ", i2, "PartialDownloadStrategy");
            long j3 = this.info.videoDuration;
            // A section download needs both a positive section time and a positive duration;
            // otherwise the offset alone decides the range.
            if (i2 > 0 && j3 > 0) {
                PartialDownloadTask partialDownloadTask;
                // Byte position reached after videoSectionTime, assuming a constant bitrate
                long j4 = (this.contentLength / j3) * i2;
                // Example: contentLength 10,000,000 and duration 20 give 500,000 per unit; section
                // time 5 gives j4 = 2,500,000. Offset 1,500,000 leaves 1,000,000, which is at most
                // 1,250,000, so this branch fetches one more section-length from the offset.
                if (j4 <= j2 || j4 - j2 <= j4 / 2) {
                    // In that example the end is 1,500,000 + 2,500,000 = 4,000,000. It is clamped
                    // to the last byte so a section near the end never runs past the file.
                    long min = Math.min(j4 + j2, this.contentLength - 1);
                    DebugLogger.log(LogMessageBuilder.appendLong("start download from ", j2, " to "), min, "PartialDownloadStrategy");
                    partialDownloadTask = new PartialDownloadTask(this.resource, this.threadInfoDao, createThreadInfo(j2, min), this.taskCallback, null);
                } else {
                    DebugLogger.log(LogMessageBuilder.appendLong("start download from ", j2, " to "), j4, "PartialDownloadStrategy");
                    DownloadInfo2 downloadInfo2 = this.resource;
                    DownloadThreadInfoDao downloadThreadInfoDao = this.threadInfoDao;
                    DownloadCallback downloadCallback = this.taskCallback;
                    // Here the offset is still in the first half of the section, so the range
                    // stops at the section end itself. For offset 500,000 the range is
                    // 500,000..2,500,000.
                    partialDownloadTask = new PartialDownloadTask(downloadInfo2, downloadThreadInfoDao, createThreadInfo(j2, Math.min(j4, this.contentLength - 1)), downloadCallback, null);
                }
                arrayList.add(partialDownloadTask);
            } else if (j2 == 0 || j2 >= this.contentLength) {
                DownloadThreadInfo createThreadInfo = createThreadInfo(0, this.contentLength - 1);
                SingleDownloadTask singleDownloadTask2 = new SingleDownloadTask(this.resource, this.threadInfoDao, createThreadInfo, this.taskCallback);
                arrayList.add(singleDownloadTask2);
                CoreLog.d("PartialDownloadStrategy", " SingleDownloadTask info url: " + createThreadInfo.uri);
                CoreLog.d("PartialDownloadStrategy", " SingleDownloadTask info length: " + this.contentLength);
            } else {
                // Resumes from the offset to the last byte; useSingleTask only chooses which task
                // class carries that range.
                DownloadThreadInfo createThreadInfo2 = createThreadInfo(j2, this.contentLength - 1);
                if (this.info.useSingleTask) {
                    arrayList.add(new SingleDownloadTask(this.resource, this.threadInfoDao, createThreadInfo2, this.taskCallback));
                    CoreLog.i("PartialDownloadStrategy", " SingleDownloadTask offset :" + j2);
                } else {
                    DownloadInfo2 downloadInfo23 = this.resource;
                    DownloadThreadInfoDao downloadThreadInfoDao3 = this.threadInfoDao;
                    DownloadCallback downloadCallback3 = this.taskCallback;
                    arrayList.add(new PartialDownloadTask(downloadInfo23, downloadThreadInfoDao3, createThreadInfo2, downloadCallback3, null));
                    CoreLog.i("PartialDownloadStrategy", " PartialDownloadTask offset :" + j2);
                }
            }
            return arrayList;
        }
        // At or below the minimum, the ratio is ignored and the whole file, bytes 0..contentLength
        // - 1, goes to one PartialDownloadTask.
        if (this.contentLength <= this.minPartialDownloadSize) {
            CoreLog.e("PartialDownloadStrategy", " partial download size too small :" + this.contentLength);
            DownloadThreadInfo createThreadInfo3 = createThreadInfo(0, this.contentLength - 1);
            DownloadInfo2 downloadInfo24 = this.resource;
            DownloadThreadInfoDao downloadThreadInfoDao4 = this.threadInfoDao;
            DownloadCallback downloadCallback4 = this.taskCallback;
            arrayList.add(new PartialDownloadTask(downloadInfo24, downloadThreadInfoDao4, createThreadInfo3, downloadCallback4, null));
        } else {
            long finalLength;
            // Type 3 takes the ratio as is, while other types never go below
            // minPartialDownloadSize. Example: contentLength 1,000,000, ratio 0.3 and minimum
            // 500,000 give 300,000 for type 3 and 500,000 otherwise.
            if (this.info.downloadType == 3) {
                finalLength = Double.valueOf(Math.ceil(this.contentLength * d2)).longValue();
            } else {
                finalLength = Double.valueOf(Math.max(this.minPartialDownloadSize, Math.ceil(this.contentLength * d2))).longValue();
            }
            // finalLength is used as an inclusive end, so the first part holds finalLength + 1
            // bytes. This split always starts at byte 0, whatever info.offset holds.
            DownloadThreadInfo createThreadInfo4 = createThreadInfo(0, finalLength);
            DownloadThreadInfo createThreadInfo5 = createThreadInfo(finalLength + 1, this.contentLength - 1);
            DownloadInfo2 downloadInfo25 = this.resource;
            DownloadThreadInfoDao downloadThreadInfoDao5 = this.threadInfoDao;
            DownloadCallback downloadCallback5 = this.taskCallback;
            // The second part is chained to the first one and runs after it
            PartialDownloadTask partialDownloadTask5 = new PartialDownloadTask(downloadInfo25, downloadThreadInfoDao5, createThreadInfo5, downloadCallback5, null);
            // Only the first part goes into the returned list; the second is reached through the
            // task it was attached to.
            arrayList.add(new PartialDownloadTask(this.resource, this.threadInfoDao, createThreadInfo4, this.taskCallback, partialDownloadTask5));
            CoreLog.i("PartialDownloadStrategy", " PartialDownloadTask one :" + createThreadInfo4 + ", finalLength = " + finalLength);
            CoreLog.d("PartialDownloadStrategy", " PartialDownloadTask two :" + createThreadInfo5);
        }
        return arrayList;
    }
}
