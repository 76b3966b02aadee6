package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * The ID3 tag data ID3Getter builds for a downloaded song: the id3 info text the server returned
 * and the cover image bytes (either may be null).
 */
public class ID3Data {
    private String id3Info;
    private byte[] coverBytes;

    public void setId3Info(String id3Info) {
        this.id3Info = id3Info;
    }

    public void setCoverBytes(byte[] coverBytes) {
        this.coverBytes = coverBytes;
    }
}
