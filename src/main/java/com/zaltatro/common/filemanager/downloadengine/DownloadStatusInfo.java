package com.zaltatro.common.filemanager.downloadengine;

/**
 * Progress of one download as its engine reports it: the task key, file size and downloaded size
 * in bytes, the state (a DownloadState ordinal) and the average, current and recent speeds.
 */
public class DownloadStatusInfo {
    private String key;
    private long fileSize;
    private long downloadSize;
    private int state;
    private long speedAvg;
    private long speedNow;
    private long speedRecent;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSpeedAvg() {
        return speedAvg;
    }

    public void setSpeedAvg(long speedAvg) {
        this.speedAvg = speedAvg;
    }

    public long getSpeedNow() {
        return speedNow;
    }

    public void setSpeedNow(long speedNow) {
        this.speedNow = speedNow;
    }

    public long getSpeedRecent() {
        return speedRecent;
    }

    public void setSpeedRecent(long speedRecent) {
        this.speedRecent = speedRecent;
    }
}
