package com.zaltatro.android.app.nplayer.event;

/**
 * Posted on the default EventBus by PlaybackReporter when the player page turns visible or hidden.
 */
public class NPlayerPageVisibleChangeEvent {

    public final boolean visible;

    public NPlayerPageVisibleChangeEvent(boolean visible) {
        this.visible = visible;
    }
}
