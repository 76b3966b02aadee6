/*
 * Pairs a playlist with a success flag; doWork posts it on the default EventBus after each sync
 * attempt.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.Playlist;

public class PlaylistChangedEvent {
    private boolean success;
    private Playlist playlist;

    public PlaylistChangedEvent(boolean success, Playlist playlist) {
        this.success = success;
        this.playlist = playlist;
    }
}
