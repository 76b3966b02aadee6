package com.zaltatro.common.filemanager.entity;

/**
 * What the download engine learned from the tracker about one resource: its url and backup urls,
 * the range known (end offset, bytes done, file length), and when it was fetched (System.nanoTime,
 * the clock FileUrlMaker compares with). It is kept in TrackerInfoCache for an hour under a key
 * made of the resource's hash, tag and type.
 */
public class ResourceTrackerInfo {
    private static final long VALID_NANOS = 3600000000000L;

    private final String hash;
    private final String tag;
    private final int type;
    private final String url;
    private final String[] backupUrls;
    private final long endOffset;
    private final long bytesDone;
    private final long fileLength;
    private final long fetchTime;

    public ResourceTrackerInfo(String hash, String tag, int type, String url, String[] backupUrls,
                               long endOffset, long bytesDone, long fileLength) {
        this.hash = hash;
        this.tag = tag;
        this.type = type;
        this.url = url;
        this.backupUrls = backupUrls;
        this.endOffset = endOffset;
        this.bytesDone = bytesDone;
        this.fileLength = fileLength;
        this.fetchTime = System.nanoTime();
    }

    /** The cache key of a resource: "hash|tag|type", a null hash or tag counting as "". */
    public static String buildKey(String hash, String tag, int type) {
        return (hash == null ? "" : hash) + "|" + (tag == null ? "" : tag) + "|" + type;
    }

    public String getKey() {
        return hash == null ? null : buildKey(hash, tag, type);
    }

    /** True once an hour has passed since the fetch. */
    public boolean isExpired() {
        return System.nanoTime() - fetchTime >= VALID_NANOS;
    }

    public String getHash() {
        return hash;
    }

    public String getUrl() {
        return url;
    }

    public String[] getBackupUrls() {
        return backupUrls;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getBytesDone() {
        return bytesDone;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getFetchTime() {
        return fetchTime;
    }
}
