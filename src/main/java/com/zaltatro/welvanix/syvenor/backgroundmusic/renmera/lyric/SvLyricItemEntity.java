package com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.lyric;

/**
 * One lyric row of the background-music lyric picker (LyricListAdapter, LyricRecyclerAdapter,
 * ChooseLyricRecyclerView): its text and its start and end time in milliseconds.
 */
public class SvLyricItemEntity {
    public String mRowLyric;
    public long mRowStartMs;
    public long mRowEndMs;
}
