// Stand-in for the short-video media engine (native edit player, not rebuilt here): one special effect applied over a time span of the video (type, start and end in ms), plain values.
package com.zaltatro.shortvideo.media.common;

public class EffectParam {
    private int mType;
    private int mStartTime;
    private int mEndTime;

    public EffectParam(int type, int startTime, int endTime) {
        this.mType = type;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public int getmStartTime() {
        return mStartTime;
    }

    public int getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(int endTime) {
        this.mEndTime = endTime;
    }
}
