package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * How one download was transferred, as its engine reports it with a state change: the HTTP
 * statistics, the download mode, the engine's transfer message and the transfer duration.
 */
public class TransferStat {
    private HTTPStatistics httpStatistics;
    private int downMode;
    private String transMsg;
    private long duration;

    /** The HTTP (CDN) statistics; null when the download took no HTTP route. */
    public HTTPStatistics getHttpStatistics() {
        return httpStatistics;
    }

    public int getDownMode() {
        return downMode;
    }

    public String getTransMsg() {
        return transMsg;
    }

    public long getDuration() {
        return duration;
    }
}
