package com.zaltatro.android.mymusic;

/**
 * Switch of the local-music album match: whether a song that already has an album keeps it when a
 * match brings no album (or is not allowed to update it). No config for it is known, so it is on:
 * an existing album is kept rather than cleared.
 */
public class AlbumMatchSwitch {

    public static boolean isKeepOldAlbum() {
        return true;
    }
}
