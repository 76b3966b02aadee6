package com.zaltatro.framework.lyricanim;

import com.zaltatro.framework.lyric.LyricData;

/**
 * The prelude (intro before the singing) of a lyric.
 */
public final class PreludeTimeUtil {

    private PreludeTimeUtil() {
    }

    /** When the singing starts: the first row's begin time (ms); -1 without timed rows. */
    public static long getPreludeTime(LyricData lyricData) {
        if (lyricData == null || lyricData.getRowBeginTime() == null
                || lyricData.getRowBeginTime().length == 0) {
            return -1;
        }
        return lyricData.getRowBeginTime()[0];
    }
}
