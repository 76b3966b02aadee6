package com.zaltatro.framework.lyric2;

import com.zaltatro.framework.lyric.LyricData;

import app.data.LyricRow;

/**
 * A lyric view that keeps the rows it built from its lyric, one per position
 * (LyricUtils2.createRow builds a row once and caches it here).
 */
public interface NewLyricView {

    LyricData getLyricData();

    /** The row cached for the position, or null. */
    LyricRow getRow(int position);

    void setRow(int position, LyricRow row);
}
