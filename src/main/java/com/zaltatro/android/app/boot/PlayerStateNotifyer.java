package com.zaltatro.android.app.boot;

/**
 * Told of player state changes that the main screen's playing bar follows (StatusChangeListener
 * builds one and calls it when the play queue has been reloaded).
 */
public interface PlayerStateNotifyer {

    /** The play queue was reloaded: the bar shows the current song again. */
    void onQueueReloaded();
}
