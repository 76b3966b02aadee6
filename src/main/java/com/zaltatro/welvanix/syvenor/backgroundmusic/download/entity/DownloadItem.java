/*
 * Plain holder for one download's song, storage, progress and sing statistics. Each private field
 * has one getter and one setter that read or write it directly, with no checks, conversion or side
 * effect, so any value, including null, zero or negative, passes through as given. The class keeps
 * no rule between its fields; callers decide what each value means and keep them consistent.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.entity;

/**
 * One background-music download: the song (name, hash, singer, display name, song id, duration,
 * bit rate, multi-track flag), where it is stored (path), its state (status, where 1 is finished;
 * progress, downloaded and total bytes, error code) and how often it was sung (count, last time).
 * key identifies the download to its listeners.
 */
public class DownloadItem {
    private String name;
    /**
     * Held as an int, unlike the long downloadedSize and totalSize, and nothing here ties it to
     * either of them.
     */
    private int size;
    /**
     * No range is enforced; the setter stores any int, so the scale of this value is up to the
     * callers.
     */
    private int progress;
    private String hash;
    private String path;
    /**
     * Any int is accepted; the class itself gives no meaning to any value.
     */
    private int status;
    private int duration;
    private int bitRate;
    private String singer;
    private String displayName;
    private int songId;
    private int multiTrack;
    private long singTime;
    private int singCount;
    /**
     * Stored as given; two items are not compared by it, since the class does not override equals
     * or hashCode.
     */
    private String key;
    private int errorCode;
    /**
     * Both byte counts are independent longs; nothing keeps downloadedSize at or below totalSize.
     * A percentage is the caller's to derive, for example 512 of 2048 bytes gives 25, and the
     * caller must guard a totalSize of 0.
     */
    private long downloadedSize;
    private long totalSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getMultiTrack() {
        return multiTrack;
    }

    public void setMultiTrack(int multiTrack) {
        this.multiTrack = multiTrack;
    }

    public long getSingTime() {
        return singTime;
    }

    public void setSingTime(long singTime) {
        this.singTime = singTime;
    }

    public int getSingCount() {
        return singCount;
    }

    public void setSingCount(int singCount) {
        this.singCount = singCount;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
