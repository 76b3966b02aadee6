package com.zaltatro.framework.lyric;

/**
 * Decides whether a change of audio quality calls for the lyric to be reloaded.
 */
public class LyricQualityHelper {

    /**
     * True when the newly selected quality differs from the quality played before: the file
     * behind the song changed, so its lyric is loaded again.
     */
    public static boolean needReloadLyric(int newQuality, int oldQuality) {
        return newQuality != oldQuality;
    }
}
