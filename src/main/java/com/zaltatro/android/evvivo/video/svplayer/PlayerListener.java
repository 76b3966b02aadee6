package com.zaltatro.android.evvivo.video.svplayer;

/**
 * Extra callbacks a super player listener may take from PlayerView: onPause after a pause that
 * left the player paused (state 4), onStart after a start that left it playing (state 3).
 */
public interface PlayerListener {
    void onPause();

    void onStart();
}
