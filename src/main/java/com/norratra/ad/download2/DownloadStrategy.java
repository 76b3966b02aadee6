/*
 * Base for the download strategies: the constructor copies from the resource and the request info
 * what subclasses need to plan byte-range tasks, and createThreadInfo builds the range records
 * those tasks consume. Subclasses read these fields directly, so all are fixed once the strategy
 * is built.
 */
package com.norratra.ad.download2;

import com.norratra.ad.download.DownloadThreadInfo;
import com.norratra.ad.download.DownloadThreadInfoDao;
import com.norratra.ad.download4.ImageLoader;
import com.norratra.ad.download4.DownloadConfig;
import com.norratra.ad.download4.DownloadInfo2;
import com.norratra.ad.download4.DownloadInfo3;
import com.norratra.ad.downloader.Downloadable.DownloadCallback;

public abstract class DownloadStrategy {
    /**
     * Copied once from the resource, so later changes to the resource's length are not seen by
     * this strategy.
     */
    public final long contentLength;
    public final DownloadConfig downloadConfig;
    public final DownloadInfo3 info;
    /**
     * Taken from the request info at construction; the partial strategy treats files at or below
     * this size as too small to split.
     */
    public final long minPartialDownloadSize;
    public final DownloadInfo2 resource;
    public final String tag;
    public final DownloadCallback taskCallback;
    public final DownloadThreadInfoDao threadInfoDao;

    public DownloadStrategy(DownloadInfo2 downloadInfo2, DownloadThreadInfoDao downloadThreadInfoDao, DownloadCallback downloadCallback, DownloadInfo3 downloadInfo3, DownloadConfig downloadConfig) {
        this.contentLength = downloadInfo2.contentLength;
        this.resource = downloadInfo2;
        this.threadInfoDao = downloadThreadInfoDao;
        this.taskCallback = downloadCallback;
        this.info = downloadInfo3;
        // Ranges saved in the database are looked up by this tag, so two requests with the same
        // cache key share saved ranges.
        this.tag = ImageLoader.createTag(downloadInfo3.getCacheKey());
        this.downloadConfig = downloadConfig;
        this.minPartialDownloadSize = downloadInfo3.getMinPartialDownloadSize();
    }

    /**
     * Builds a range record for this request's tag and url. Start and end are both inclusive byte
     * positions, which is why callers pass contentLength - 1 for the last byte. Returns null when
     * info is null.
     */
    public final DownloadThreadInfo createThreadInfo(long j2, long j3) {
        if (this.info == null) {
            return null;
        }
        DownloadThreadInfo downloadThreadInfo = new DownloadThreadInfo(this.tag, this.info.url);
        downloadThreadInfo.start = j2;
        downloadThreadInfo.end = j3;
        return downloadThreadInfo;
    }
}
