package com.zaltatro.svplayer.entity;

/** The video cache's download speed limit settings (the config's minSecLimit and secondSecLimit). */
public class VideoCacheLimitParam {
    private final int minSecLimit;
    private final int secondSecLimit;

    public VideoCacheLimitParam(int minSecLimit, int secondSecLimit) {
        this.minSecLimit = minSecLimit;
        this.secondSecLimit = secondSecLimit;
    }

    public int getMinSecLimit() {
        return minSecLimit;
    }

    public int getSecondSecLimit() {
        return secondSecLimit;
    }
}
