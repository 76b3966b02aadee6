package com.zaltatro.framework.mymusic.playlist.protocol;

/**
 * EventBus event: the lost-songs check found songs missing (LoseMusicStatisticsUtils.postLoseEvent,
 * posted once per process). type 11: the collected songs, 10: the favourite list.
 */
public class MusicLostEvent {
    private final int type;

    public MusicLostEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
