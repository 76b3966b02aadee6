package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * Extra information of a local or cache stream. The caller may give the song's mix id and quality
 * name; the download engine fills in what it learns while opening the stream: the stream hash,
 * the kg hash, the file size, whether the file is encrypted, and an extra value.
 */
public class StreamExtraInfo {
    private long mixId;
    private String quality;
    private String hash;
    private String kgHash;
    private long size;
    private boolean encrypted;
    private int value;

    public StreamExtraInfo() {
    }

    public StreamExtraInfo(long mixId, String quality) {
        this.mixId = mixId;
        this.quality = quality;
    }

    public long getMixId() {
        return mixId;
    }

    public String getQuality() {
        return quality;
    }

    public String getHash() {
        return hash;
    }

    public String getKgHash() {
        return kgHash;
    }

    public long getSize() {
        return size;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getValue() {
        return value;
    }
}
