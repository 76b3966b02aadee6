/*
 * Callbacks for media readiness, pause, stop and changes in playback position.
 */
package com.norratra.ad.image2;

public interface MediaStateListener {
    void onPause();

    void onPositionChanged(boolean changed, double position, double total, float x, float y);

    void onReady();

    void onStop();
}
