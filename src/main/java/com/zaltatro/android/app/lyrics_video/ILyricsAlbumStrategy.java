/*
 * Strategy contract reporting support, synced state, and current, minimum and maximum counts.
 */
package com.zaltatro.android.app.lyrics_video;

public interface ILyricsAlbumStrategy {
    boolean isSupported();

    int getMaxCount();

    boolean isSynced();

    int getMinCount();

    int getCount();
}
