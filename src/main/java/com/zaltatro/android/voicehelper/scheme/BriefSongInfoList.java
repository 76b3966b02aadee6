package com.zaltatro.android.voicehelper.scheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Result songs sent to third-party callers: the songs, their total count and the result's
 * timestamp.
 */
public class BriefSongInfoList {
    private long timestamp;
    private int total;
    private List<BriefSongInfo> songs = new ArrayList<>();

    public void add(BriefSongInfo info) {
        songs.add(info);
    }

    public List<BriefSongInfo> getSongs() {
        return songs;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
