/*
 * Listener contract for playback changes: buffering, lyric, error, pause, stop and track change.
 */
package com.zaltatro.framework.event;

public interface IPlaybackEvent {
    void onBufferingChanged(boolean buffering);

    void onLyricChanged(String lyric);

    void onPlayError(String message);

    void onPlayPaused();

    void onPlayStopped();

    void onTrackChanged(String track);
}
