package com.zaltatro.android.app.player.shortvideo.bravarel.player.listener;

/**
 * Told by the short-video track player when its track is prepared, starts and ends.
 */
public interface ISvBravaRelTrackPlayManagerListener {
    void onTrackPrepared();

    void onTrackStarted();

    void onTrackEnded();
}
