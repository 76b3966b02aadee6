package com.zaltatro.android.app.lyrics_video;

import com.zaltatro.framework.lyric.LyricHolder;

/**
 * A lyric the caller already has in step with the song: the lyric itself and the time (ms) it
 * starts from. SongElementLoader.prepareAssets uses it instead of looking the lyric up.
 */
public class SynchronizedLyricInfo {

    private final LyricHolder lyricInfo;
    private final long duration;

    public SynchronizedLyricInfo(LyricHolder lyricInfo, long duration) {
        this.lyricInfo = lyricInfo;
        this.duration = duration;
    }

    public LyricHolder getLyricInfo() {
        return lyricInfo;
    }

    public long getDuration() {
        return duration;
    }
}
