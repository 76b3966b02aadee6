package com.zaltatro.welvanix.lyricvideoeffect.util;

import com.zaltatro.framework.lyric.LyricData;

/**
 * Lyric row lookups for the lyric video effects.
 */
public class LyricDataUtil {

    /**
     * Index of the last row that begins at or before the time (ms); 0 when the time is before the
     * first row or there are no rows.
     */
    public static int getRowIndexByTime(LyricData data, long time) {
        if (data == null || data.getRowBeginTime() == null) {
            return 0;
        }
        long[] rowBeginTime = data.getRowBeginTime();
        int index = 0;
        for (int i = 0; i < rowBeginTime.length; i++) {
            if (rowBeginTime[i] <= time) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }
}
