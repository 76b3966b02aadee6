package com.zaltatro.android.app.entity;

/**
 * One song a mini app played, as handed back to it as JSON (MiniAppUtil.getCurPlayData): the
 * song's mix id, its display name and how long it was played.
 */
public class MiniAppSongInfo {
    private long mixId;
    private String name;
    private long playTime;

    public MiniAppSongInfo(long mixId, String name, long playTime) {
        this.mixId = mixId;
        this.name = name;
        this.playTime = playTime;
    }
}
