package com.zaltatro.framework.lyric;

/**
 * Constants of the lyric views.
 */
public final class LyricConstants {

    /** Shown by a lyric view that holds no lyric (the text the other lyric screens show then). */
    public static final String DEFAULT_MSG = "暂无歌词";

    private LyricConstants() {
    }
}
