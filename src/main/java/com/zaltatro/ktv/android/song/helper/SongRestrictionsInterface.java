package com.zaltatro.ktv.android.song.helper;

/**
 * An entity whose song may be restricted (copyright limits), looked up by song id or by song
 * mid (SongRestrictionsDelegate).
 */
public interface SongRestrictionsInterface {

    int getSongId();

    String getQMSongMid();
}
