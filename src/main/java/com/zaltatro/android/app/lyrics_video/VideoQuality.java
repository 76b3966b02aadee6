package com.zaltatro.android.app.lyrics_video;

/**
 * Frame size of the lyric videos this package composes; the transforms centre and pivot on half of
 * it (LyricsTransform, RandomStyle).
 */
public enum VideoQuality {
    /** Full-HD portrait frame. */
    HIGH(1080, 1920);

    public final int width;
    public final int height;

    VideoQuality(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
