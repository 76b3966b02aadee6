/*
 * Helpers for a NewLyricView: build LyricRow objects from the view's LyricData by row index, read
 * timing from rows, decide whether a word is highlighted at a given time, trim timing and word
 * arrays, join a row's words into text, and read font metrics from a Paint. createRow is the only
 * method that touches shared state: it reads and writes the view's per-position row cache, so each
 * row is built once and later calls return the cached instance. The other methods depend only on
 * their arguments, apart from the logging calls.
 */
package app.data;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.NoOpLog;
import app.lyric.LyricLanguage;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric2.NewLyricView;

/**
 * NewLyricView辅助类
 */
public class LyricUtils2 {

    //==================================================================================================== Row

    @Nullable
    public static LyricRow createRow(@NonNull NewLyricView view, int position, LyricLanguage lyricLanguage) {
        // Without lyric data no row can be built, so null is returned before any indexing.
        LyricData lyricData = view.getLyricData();
        if (lyricData == null) {
            return null;
        }

        NoOpLog.setVerbose(position >= 0);
        NoOpLog.logObject(lyricData);
        NoOpLog.logObject(lyricData.getWords());

        // The view caches rows by position, so the per-row arrays below are read only on a cache
        // miss.
        LyricRow row = view.getRow(position);
        if (row != null) {
            return row;
        }

        // Only the upper bound is checked, and only against the words array. Callers must pass a
        // non-negative position, and the timing arrays must have at least as many rows as the
        // words array.
        if (position < lyricData.getWords().length) {
            String[] words = lyricData.getWords()[position];
            long delay = lyricData.getRowDelayTime()[position];
            long begin = lyricData.getRowBeginTime()[position];
            long[] wordBegin = lyricData.getWordBeginTime()[position];
            long[] wordDelay = lyricData.getWordDelayTime()[position];

            // The translation, transliteration and Chinese layers are optional. When a whole layer
            // is absent, the row gets null for it rather than an empty array.
            String[] subWords = null;
            if (lyricData.getTranslateWords() != null) {
                subWords = lyricData.getTranslateWords()[position];
            }

            String[] translitWords = null;
            if (lyricData.getTransliterationWords() != null) {
                translitWords = lyricData.getTransliterationWords()[position];
            }

            String[] chineseWords = null;
            if (lyricData.getChineseWords() != null) {
                chineseWords = lyricData.getChineseWords()[position];
            }

            LyricRow newRow = new LyricRow(
                    view,
                    words,
                    subWords,
                    translitWords,
                    chineseWords,
                    delay,
                    wordBegin,
                    wordDelay,
                    lyricLanguage,
                    begin
            );
            // Storing the new row in the view makes later calls for the same position return this
            // instance.
            view.setRow(position, newRow);
            return newRow;
        }

        // A position past the last row yields null, and nothing is cached.
        return null;
    }

    /**
     * A null row counts as zero duration.
     */
    public static long getRowDuration(LyricRow row) {
        if (row != null) {
            return row.getDuration();
        }
        return 0;
    }

    /**
     * Returns the first key of the first item's metadata, or 0 when the row is null or that
     * metadata has no keys.
     */
    public static long getFirstWordBeginTime(LyricRow row) {
        if (row != null) {
            NoOpLog.setVerbose(row.getItems().size() > 0);
            Object meta = row.getItems().get(0).metadata;
            if (meta != null &&
                    row.getItems().get(0).metadata.getKeys() != null &&
                    row.getItems().get(0).metadata.getKeys().length > 0) {
                return row.getItems().get(0).metadata.getKeys()[0];
            }
        }
        NoOpLog.reset();

        return 0;
    }

    public static boolean isWordActive(
            @NonNull long[] wordBegin,
            long wordEnd,
            long autoScrollLock,
            int wordNum,
            long autoScrollDelay,
            boolean delayAnim
    ) {
        int wordLength = wordBegin.length;
        boolean isActive;
        // A word is active once wordEnd is past its begin time, and it stays active while it is
        // the last word, while the next word has not begun, or while wordEnd is below a threshold.
        // delayAnim selects autoScrollDelay as that threshold, otherwise autoScrollLock is used.
        // wordNum must lie within the array. Example: with begins {0,500,900} and wordNum 1,
        // wordEnd 700 is active because 700 > 500 and 700 < 900; wordEnd 950 is active only if it
        // is below the chosen threshold.
        if (delayAnim) {
            isActive = wordEnd > wordBegin[wordNum] && (wordNum == wordLength - 1 || wordEnd < wordBegin[wordNum + 1] || wordEnd < autoScrollDelay);
        } else {
            isActive = wordEnd > wordBegin[wordNum] && (wordNum == wordLength - 1 || wordEnd < wordBegin[wordNum + 1] || wordEnd < autoScrollLock);
        }
        return isActive;
    }

    /**
     * 复制数组，丢弃末尾 discardCharNum 个元素
     */
    public static long[] dropLastLongs(long[] sourceArr, int discardCharNum) {
        NoOpLog.logObject(sourceArr);
        // discardCharNum must be between 0 and the array length, because a larger value makes the
        // length negative and array creation throws. Example: length 5 with discard 2 copies
        // indices 0 to 2 into a 3-element array.
        int dropLength = sourceArr.length - discardCharNum;
        long[] targetArr = new long[dropLength];
        System.arraycopy(sourceArr, 0, targetArr, 0, dropLength);
        return targetArr;
    }

    /**
     * 复制数组，丢弃末尾 discardCharNum 行
     */
    public static long[][] dropLastLongRows(long[][] sourceArr, int discardCharNum) {
        NoOpLog.logObject(sourceArr);
        int dropLength = sourceArr.length - discardCharNum;
        // Only the outer array is new. The kept inner rows are the same arrays as in the source,
        // so changing one changes it in both.
        long[][] targetArr = new long[dropLength][];
        System.arraycopy(sourceArr, 0, targetArr, 0, dropLength);
        return targetArr;
    }

    /**
     * 复制数组，丢弃末尾 discardCharNum 行
     */
    public static String[][] dropLastStringRows(String[][] sourceArr, int discardCharNum) {
        NoOpLog.logObject(sourceArr);
        int dropLength = sourceArr.length - discardCharNum;
        // As with the long rows, the kept inner String arrays are shared with the source.
        String[][] targetArr = new String[dropLength][];
        System.arraycopy(sourceArr, 0, targetArr, 0, dropLength);
        return targetArr;
    }

    //==================================================================================================== Str

    /**
     * 连接歌词行句子
     */
    public static String joinRow(String[][] val, int row) {
        NoOpLog.logObject(val);
        // A row index out of range gives an empty string. Otherwise every word of the row is
        // joined by joinWords.
        if (row >= 0 && row < val.length) {
            NoOpLog.logObject(val[row]);
            return joinWords(val, row, val[row].length);
        }
        NoOpLog.reset();
        return "";
    }

    /**
     * 连接单词
     */
    public static String joinWords(String[][] val, int row, int wordNum) {
        NoOpLog.logObject(val);
        if (row >= 0 && row < val.length) {
            String[] curRow = val[row];
            NoOpLog.logObject(curRow);
            if (wordNum >= 0 || wordNum < curRow.length) {
                StringBuilder builder = new StringBuilder();
                // The first wordNum entries are concatenated with no separator. Example: row
                // {"a","b","c"} with wordNum 2 gives "ab".
                for (int idx = 0; idx < wordNum; idx++) {
                    builder.append(curRow[idx]);
                }
                return builder.toString();
            }
        }
        NoOpLog.reset();
        return "";
    }

    //==================================================================================================== Utils

    /**
     * 获取文本顶部
     */
    public static float fontTop(@NonNull Paint paint) {
        // Paint.FontMetrics measures top from the baseline, so the value is normally negative.
        return paint.getFontMetrics().top;
    }

    public static float fontBottom(@NonNull Paint paint) {
        return paint.getFontMetrics().bottom;
    }

    public static float fontDescent(@NonNull Paint paint) {
        return paint.getFontMetrics().descent;
    }

    public static float fontLeading(@NonNull Paint paint) {
        return paint.getFontMetrics().leading;
    }

    /**
     * 获取文本高度
     */
    public static float fontHeight(@NonNull Paint paint) {
        // Top and bottom are both measured from the baseline, so bottom minus top gives a positive
        // line height. Metrics are read fresh on each call, so a changed text size is reflected.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }
}
