/*
 * Holds one search candidate as a mutable bean with no checks. LyricProtocolRequest.requestLyrics
 * fills every field from one item of the answer's "candidates" array through optString and optInt,
 * so a key the server leaves out reads as "" or 0. A bean built elsewhere keeps null strings until
 * its setters run.
 */
package com.zaltatro.framework.lyric.protocol;

/**
 * One lyric candidate of the lyric search protocol: the lyric id (title), access key, file name,
 * singer, lyric type, match score, version and remark the lyric download takes.
 */
public class LyricInfo2 {
    /**
     * Set from the JSON key "id", stored unchanged.
     */
    private String title;
    private String accessKey;
    private String fileName;
    private String singerName;
    private String remark;
    private String version;
    /**
     * Read from the "krctype" key, so a missing key and a value of 0 look the same here.
     */
    private int lyricType;
    private int score;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getLyricType() {
        return lyricType;
    }

    public void setLyricType(int lyricType) {
        this.lyricType = lyricType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
