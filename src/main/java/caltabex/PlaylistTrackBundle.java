/*
 * Pairs a Playlist with its PlaylistTrack list, both fixed at construction. The list is stored as
 * given, so later changes by the caller show through.
 */
package caltabex;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;

import java.util.ArrayList;

public class PlaylistTrackBundle {
    private ArrayList<PlaylistTrack> tracks;
    private Playlist playlist;

    public PlaylistTrackBundle(Playlist playlist, ArrayList<PlaylistTrack> tracks) {
        this.tracks = tracks;
        this.playlist = playlist;
    }
}
