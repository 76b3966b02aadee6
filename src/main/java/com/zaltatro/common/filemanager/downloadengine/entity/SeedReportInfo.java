package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * What is reported back for a seed once spread: its state, hash, seed id and token, time used (ms) and size.
 */
public class SeedReportInfo {
    @SeedReportState
    private int state;
    private String hash;
    private String seedToken;
    private String seedId;
    private int timeUsed;
    private long fileSize;

    public void setState(@SeedReportState int state) {
        this.state = state;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSeedToken(String seedToken) {
        this.seedToken = seedToken;
    }

    public void setSeedId(String seedId) {
        this.seedId = seedId;
    }

    public void setTimeUsed(int timeUsed) {
        this.timeUsed = timeUsed;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
