package com.zaltatro.framework.lyric2;

/**
 * A lyric view that follows the playing position by itself.
 */
public interface ISurLyricSync {

    /** Moves the view to the lyric at playtimeMs (ms from the song start). */
    void syncLyric2(long playtimeMs);
}
