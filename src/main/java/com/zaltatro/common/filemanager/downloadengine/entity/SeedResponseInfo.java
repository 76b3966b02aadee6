package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * The seed server's answer to a SeedRequestInfo: the file to spread (hash, size, urls), its seed id
 * and token, the tag it came with, and the error code (0 when it succeeded).
 */
public class SeedResponseInfo {
    private int errorCode;
    private String[] address;
    private String hash;
    private long fileSize;
    private String seedId;
    private String seedToken;
    private String tag;

    public SeedResponseInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String[] getAddress() {
        return address;
    }

    public String getHash() {
        return hash;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSeedId() {
        return seedId;
    }

    public String getSeedToken() {
        return seedToken;
    }

    public String getTag() {
        return tag;
    }
}
