/*
 * Value object built by one of two constructors: the five-argument one sets hash type, hash, size,
 * file name and source path, and the seven-argument one chains to it and then adds duration and
 * bitrate. The share count is set only through its setter and stays 0 until then.
 */
package com.zaltatro.common.filemanager.entity;

/**
 * A local file offered for P2P sharing, as reported to the download engine: its hash and hash
 * type, size, file name and the directory it lies in (sourcePath), with duration, bitrate and the
 * share count when known.
 */
public class HashInfo {
    private int hashType;
    private String hash;
    private long size;
    private String fileName;
    private String sourcePath;
    /**
     * Duration and bitrate stay 0 when the five-argument constructor was used.
     */
    private int durationSeconds;
    private int bitrate;
    private int shareCount;

    public HashInfo(int hashType, String hash, long size, String fileName, String sourcePath) {
        this.hashType = hashType;
        this.hash = hash;
        this.size = size;
        this.fileName = fileName;
        this.sourcePath = sourcePath;
    }

    public HashInfo(int hashType, String hash, long size, String fileName, String sourcePath,
                    int durationSeconds, int bitrate) {
        // Chains to the short constructor so the five common fields are assigned in one place
        // before duration and bitrate are added.
        this(hashType, hash, size, fileName, sourcePath);
        this.durationSeconds = durationSeconds;
        this.bitrate = bitrate;
    }

    public int getHashType() { return hashType; }
    public void setHashType(int hashType) { this.hashType = hashType; }
    /**
     * Hash, size and source path have no setters, so they keep the values given at construction.
     */
    public String getHash() { return hash; }
    public long getSize() { return size; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getSourcePath() { return sourcePath; }
    public int getDurationSeconds() { return durationSeconds; }
    public void setDurationSeconds(int durationSeconds) { this.durationSeconds = durationSeconds; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }

    @Override
    public String toString() {
        // For logs: string fields are wrapped in single quotes, so a null file name prints as
        // fileName='null'.
        return "HashInfo{hashType=" + hashType + ", hash='" + hash + "', size=" + size
                + ", fileName='" + fileName + "', sourcePath='" + sourcePath + "', duration="
                + durationSeconds + ", bitrate=" + bitrate + ", shareCount=" + shareCount + "}";
    }
}
