package com.zaltatro.framework.lyric.loader;

import com.zaltatro.framework.lyric.LyricHolder;

/**
 * Reads one lyric format into a {@link LyricHolder} (lyricData, or failed with errorMessage).
 */
public interface ILyricLoader {

    /** Loads the lyric file at path. */
    LyricHolder load(String path);

    /** Loads a lyric held in memory; escape: turn escaped characters (&amp;apos; ...) back. */
    LyricHolder load(byte[] bytes, boolean escape);
}
