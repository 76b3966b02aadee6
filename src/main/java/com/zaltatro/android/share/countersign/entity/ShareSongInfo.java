/*
 * Holds one song for a countersign share. The four constructor values are final and fixed at
 * creation, while source, mode, retryCount and maxCount are set afterwards through setters that
 * return the same object. Left unset, source is null and the three counters are 0.
 */
package com.zaltatro.android.share.countersign.entity;

import com.zaltatro.framework.share.entity.ShareSong;

/**
 * A song to countersign and share: hash (title), file name (content), the ShareSong, its mix id
 * (startTime, sent as album_audio_id), and the share's source and counters.
 */
public class ShareSongInfo {
    private final String title;
    private final String content;
    private final ShareSong song;
    private final long startTime;
    private String source;
    private int mode;
    private int retryCount;
    private int maxCount;

    public ShareSongInfo(String title, String content, ShareSong song, long startTime) {
        this.title = title;
        this.content = content;
        this.song = song;
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ShareSong getSong() {
        return song;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSource() {
        return source;
    }

    /**
     * Each setter returns this, so calls chain: new ShareSongInfo(h, f, s,
     * id).setSource(src).setRetryCount(0).setMaxCount(3) builds and fills one object in a single
     * expression.
     */
    public ShareSongInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public ShareSongInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ShareSongInfo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ShareSongInfo setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
