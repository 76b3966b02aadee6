/*
 * Holds per-download HTTP transfer figures: CDN and PCDN bytes and block counts, each with a
 * second counter whose name ends in 6, plus downloaded bytes, speed, host, url text and per-url
 * stats. Every field is read-only here and starts at 0 or null.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

/** What the download engine reports of a download over HTTP (CDN / PCDN bytes and blocks, urls tried). */
public class HTTPStatistics {
    private long cdnBytes;
    private long cdn6Bytes;
    private long pcdnBytes;
    private long pcdn6Bytes;
    private int cdnBlocks;
    private int cdn6b;
    private int pcdnBlocks;
    private int pcdn6b;
    private long downloadSize;
    private long downloadedBytes;
    private long speed;
    private String resolvedHost;
    private String urls;
    /**
     * May be null, since no value is assigned in this class.
     */
    private URLStatInfo[] urlStatInfos;

    public long getCdnBytes() {
        return cdnBytes;
    }

    public long getCdn6Bytes() {
        return cdn6Bytes;
    }

    public long getPcdnBytes() {
        return pcdnBytes;
    }

    public long getPcdn6Bytes() {
        return pcdn6Bytes;
    }

    public int getCdnBlocks() {
        return cdnBlocks;
    }

    public int getCdn6b() {
        return cdn6b;
    }

    public int getPcdnBlocks() {
        return pcdnBlocks;
    }

    public int getPcdn6b() {
        return pcdn6b;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getSpeed() {
        return speed;
    }

    public String getResolvedHost() {
        return resolvedHost;
    }

    public String getUrls() {
        return urls;
    }

    public URLStatInfo[] getUrlStatInfos() {
        return urlStatInfos;
    }

    public long getDownloadedKb() {
        // Integer division truncates to whole kilobytes: 1536 bytes gives 1, and anything under
        // 1024 gives 0.
        return downloadedBytes / 1024L;
    }

}
