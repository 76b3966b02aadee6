package lyric;

import com.zaltatro.framework.lyric.LyricData;

/**
 * Maps a play time to the lyric row that is showing at that time. The row begin/delay times may be
 * given in place of the lyric's own (null = the lyric data's rowBeginTime/rowDelayTime); each row's
 * begin time is moved by timeOffset.
 */
public class LyricTimeUtil {

    /**
     * The index of the last row that has begun at timeMs: 0 before the first row, the last row
     * after the end; 0 when the lyric has no rows.
     */
    public static int findRowIndex(LyricData lyricData, long timeMs, long[] rowBeginTime, long[] rowDelayTime, long timeOffset) {
        long[] begins = rowBeginTime != null ? rowBeginTime : (lyricData != null ? lyricData.getRowBeginTime() : null);
        if (begins == null || begins.length == 0) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < begins.length; i++) {
            if (begins[i] + timeOffset <= timeMs) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    /** The row where following the lyric starts: the row showing at timeMs. */
    public static int findFollowStartIndex(LyricData lyricData, long timeMs, long[] rowBeginTime, long[] rowDelayTime, long timeOffset) {
        return findRowIndex(lyricData, timeMs, rowBeginTime, rowDelayTime, timeOffset);
    }

    /** The lyric position (row) of a time, as the segment picker takes it. */
    public static int getTimePosition(LyricData lyricData, long timeMs, long[] rowBeginTime, long[] rowDelayTime, long timeOffset) {
        return findRowIndex(lyricData, timeMs, rowBeginTime, rowDelayTime, timeOffset);
    }
}
