package com.zaltatro.welvanix.api.svevent;

/**
 * Posted on the EventBus for the short video plugin when the music player's play state changed,
 * so it can react to the music playing or pausing. fromShortVideo is false when the music
 * player itself posts it.
 */
public class SvPlayEvent {
    public final boolean fromShortVideo;
    public final boolean isPlaying;

    public SvPlayEvent(boolean fromShortVideo, boolean isPlaying) {
        this.fromShortVideo = fromShortVideo;
        this.isPlaying = isPlaying;
    }
}
