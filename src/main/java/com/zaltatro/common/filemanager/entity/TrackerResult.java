package com.zaltatro.common.filemanager.entity;

/**
 * The tracker's answer for a song hash that is not available as asked: the file's extension and
 * bitrate it offers instead. Kept in TrackerInfoCache under the hash.
 */
public class TrackerResult {
    private final String hash;
    private final String extName;
    private final int bitrate;

    public TrackerResult(String hash, String extName, int bitrate) {
        this.hash = hash;
        this.extName = extName;
        this.bitrate = bitrate;
    }

    public String getKey() {
        return hash;
    }

    public String getHash() {
        return hash;
    }

    public String getExtName() {
        return extName;
    }

    public int getBitrate() {
        return bitrate;
    }
}
