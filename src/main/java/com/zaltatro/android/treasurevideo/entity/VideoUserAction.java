/*
 * Mutable record of one user action on a video, built with chained setters that each return the
 * same instance, as MvActionRecorder does. Only action, timeStamp and videoId have getters, and
 * these are the fields the recorder's key uses. playCount and ext have no setter and show up only
 * in toString, where they keep their defaults of 0 and null.
 */
package com.zaltatro.android.treasurevideo.entity;

public class VideoUserAction {
    private long timeStamp;
    private String videoId;
    private String mark;
    private long duration;
    private long currentPosition;
    private String action;
    private int playCount;
    private String ext;

    public String getAction() {
        return action;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoUserAction setAction(String action) {
        this.action = action;
        return this;
    }

    public VideoUserAction setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public VideoUserAction setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public VideoUserAction setMark(String mark) {
        this.mark = mark;
        return this;
    }

    /**
     * The recorder passes wall-clock milliseconds here. For exposure_click actions this value
     * becomes part of the map key, so two clicks on one video in the same millisecond share a
     * single entry.
     */
    public VideoUserAction setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public VideoUserAction setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VideoUserAction{");
        sb.append("timeStamp=").append(timeStamp);
        sb.append(", videoId='").append(videoId).append('\'');
        sb.append(", mark='").append(mark).append('\'');
        sb.append(", duration=").append(duration);
        sb.append(", currentPosition=").append(currentPosition);
        sb.append(", action='").append(action).append('\'');
        sb.append(", playCount=").append(playCount);
        sb.append(", ext='").append(ext).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
