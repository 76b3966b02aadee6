/*
 * Holds one Playlist, set once in the constructor, with no accessors.
 */
package caltabex;

import com.zaltatro.android.common.entity.Playlist;

public class PlaylistHolder {
    private Playlist playlist;

    public PlaylistHolder(Playlist playlist) {
        this.playlist = playlist;
    }
}
