package com.zaltatro.android.app.lyrics_video.effect;

import app.lyrics.effect.EffectFrame;

/**
 * A lyric text effect: gives the frame of one character of a line at a moment of the effect.
 */
public interface ILyricsEffect {

    /**
     * The frame of character {@code index} of a line of {@code size} characters, for the given
     * total effect time and elapsed time (ms).
     */
    EffectFrame createEffect(long totalTime, long time, int index, int size);
}
