package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * The traffic one download used, as its engine reports it with a state change: the P2P part
 * (bytes in all and over HTTP, kilobytes uploaded to and downloaded from peers) and the plain
 * HTTP (CDN) part. Either part is null when the download took no such route.
 */
public class TrafficStat {
    private P2pStat p2pStat;
    private HttpStat httpStat;

    public P2pStat getP2pStat() {
        return p2pStat;
    }

    public HttpStat getHttpStat() {
        return httpStat;
    }

    /** Traffic of a P2P download: total bytes, the bytes of it fetched over HTTP, and peer kilobytes. */
    public static class P2pStat {
        private long totalSize;
        private long httpSize;
        private int uploadKb;
        private int downloadKb;

        public long getTotalSize() {
            return totalSize;
        }

        public long getHttpSize() {
            return httpSize;
        }

        public int getUploadKb() {
            return uploadKb;
        }

        public int getDownloadKb() {
            return downloadKb;
        }
    }

    /** Traffic of a plain HTTP download: the bytes fetched. */
    public static class HttpStat {
        private long httpSize;

        public long getHttpSize() {
            return httpSize;
        }
    }
}
