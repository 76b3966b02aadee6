package com.zaltatro.framework.service;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Mixes state the implementer reports on demand (position, loading, paused) with notifications
 * about track changes, buffering, completion and messages.
 */
public interface KGPlayerManagerCallBack {
    int getCurrentPosition();

    boolean isLoading();

    boolean isPaused();

    void onBufferingUpdate(int i);

    void onMusicChanged(KGTalleRel talleRel, boolean flag);

    void onMusicPrepared(KGTalleRel talleRel, boolean flag);

    void onMusicSwitch(KGTalleRel talleRel);

    void onPlayComplete();

    void onPlayStart();

    void onPlayStateChanged(boolean playing);

    void onPlayerMessage(String str);

    void onTrackInfo(String str);

    void setChannel(Channel channel);

    void setShuffle(boolean enabled);

    void showToast(String str);

    /** Called once the player's data source for the song is loaded. */
    void onDataSourceLoaded(KGTalleRel talleRel);

    /** Type of the player behind the callback; for 1, KGPlayerManager skips the queue reload. */
    int getPlayerType();

    /** 0 resumes a restored queue from the saved position; other modes start at 0. */
    int getRestoreMode();

    void setBuffering(boolean buffering);
}
