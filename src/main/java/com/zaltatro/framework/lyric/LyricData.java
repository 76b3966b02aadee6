/*
 * Holds a parsed lyric and carries it across a Parcel so it can be passed between components.
 * Fields are written and read in one fixed order. The two-level arrays go through private helpers
 * that put a row count first, with -1 marking a null matrix. getLanguageList works out which
 * languages are present from the non-empty extra-language matrices, and getCurrentLyrics joins the
 * main words into text. Getters and setters hand out the arrays themselves, not copies.
 */
package com.zaltatro.framework.lyric;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lyric.LyricLanguage;

/**
 * A parsed lyric: rows of words with their times (ms). Row i starts at rowBeginTime[i] and lasts
 * rowDelayTime[i]; word j of row i starts wordBeginTime[i][j] after the row start and lasts
 * wordDelayTime[i][j]. translateWords / transliterationWords / chineseWords hold the other
 * languages row by row (null when absent). lyricType: 1 word-timed (krc), 2 row-timed (lrc),
 * 3 plain text without times. headers are the [key:value] tags of the file.
 */
public class LyricData implements Parcelable {

    /**
     * Every field below is written in writeToParcel and read in the Parcel constructor in the same
     * order, so a new field must go into both at the same position.
     */
    private int lyricType;
    private HashMap<String, String> headers;
    private long[] rowBeginTime;
    private long[] rowDelayTime;
    private long[][] wordBeginTime;
    private long[][] wordDelayTime;
    /**
     * Three row-by-row text matrices; getCurrentLyrics reads only words.
     */
    private String[][] words;
    private String[][] srcWords;
    private String[][] complexWords;
    private String[][] translateWords;
    private String[][] transliterationWords;
    private String[][] chineseWords;

    /**
     * Starts with every array null and lyricType 0 until the setters fill it.
     */
    public LyricData() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; one read out of place shifts every later
     * value.
     */
    protected LyricData(Parcel in) {
        lyricType = in.readInt();
        // Unchecked cast: the parcel holds whatever HashMap writeSerializable was given, possibly
        // null.
        headers = (HashMap<String, String>) in.readSerializable();
        rowBeginTime = in.createLongArray();
        rowDelayTime = in.createLongArray();
        wordBeginTime = readLongMatrix(in);
        wordDelayTime = readLongMatrix(in);
        words = readStringMatrix(in);
        srcWords = readStringMatrix(in);
        complexWords = readStringMatrix(in);
        translateWords = readStringMatrix(in);
        transliterationWords = readStringMatrix(in);
        chineseWords = readStringMatrix(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lyricType);
        dest.writeSerializable(headers);
        dest.writeLongArray(rowBeginTime);
        dest.writeLongArray(rowDelayTime);
        writeLongMatrix(dest, wordBeginTime);
        writeLongMatrix(dest, wordDelayTime);
        writeStringMatrix(dest, words);
        writeStringMatrix(dest, srcWords);
        writeStringMatrix(dest, complexWords);
        writeStringMatrix(dest, translateWords);
        writeStringMatrix(dest, transliterationWords);
        writeStringMatrix(dest, chineseWords);
    }

    private static void writeLongMatrix(Parcel dest, long[][] m) {
        // The row count goes first, and -1 stands for a null matrix, so it stays distinct from an
        // empty one of length 0. For example, a 2-row matrix writes 2 and then each row as a long
        // array.
        dest.writeInt(m == null ? -1 : m.length);
        if (m != null) {
            // A null row is kept: writeLongArray writes it as length -1, and createLongArray reads
            // it back as null.
            for (long[] row : m) dest.writeLongArray(row);
        }
    }

    private static long[][] readLongMatrix(Parcel in) {
        int n = in.readInt();
        // A negative count means the writer had a null matrix, so null is returned, not an empty
        // array.
        if (n < 0) return null;
        long[][] m = new long[n][];
        // Rows are created one by one, so jagged rows keep their own lengths.
        for (int i = 0; i < n; i++) m[i] = in.createLongArray();
        return m;
    }

    /**
     * Same layout as writeLongMatrix, with string rows.
     */
    private static void writeStringMatrix(Parcel dest, String[][] m) {
        dest.writeInt(m == null ? -1 : m.length);
        if (m != null) {
            for (String[] row : m) dest.writeStringArray(row);
        }
    }

    private static String[][] readStringMatrix(Parcel in) {
        int n = in.readInt();
        if (n < 0) return null;
        String[][] m = new String[n][];
        for (int i = 0; i < n; i++) m[i] = in.createStringArray();
        return m;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Parcel uses this to rebuild a LyricData; newArray only allocates the array.
     */
    public static final Creator<LyricData> CREATOR = new Creator<LyricData>() {
        @Override
        public LyricData createFromParcel(Parcel in) {
            return new LyricData(in);
        }

        @Override
        public LyricData[] newArray(int size) {
            return new LyricData[size];
        }
    };

    /** The languages this lyric holds: always Origin, then each other language present. */
    public List<LyricLanguage> getLanguageList() {
        // Origin is added even when words is null. Another language counts only when its matrix is
        // non-null and has at least one row; for example, translateWords with 3 rows and the other
        // two null give [Origin, Translation].
        List<LyricLanguage> list = new ArrayList<>();
        list.add(LyricLanguage.Origin);
        if (translateWords != null && translateWords.length > 0) list.add(LyricLanguage.Translation);
        if (transliterationWords != null && transliterationWords.length > 0) list.add(LyricLanguage.Transliteration);
        if (chineseWords != null && chineseWords.length > 0) list.add(LyricLanguage.Chinese);
        return list;
    }

    /** The text of the lyric held now, one row a line (used in log lines). */
    public String getCurrentLyrics() {
        // With no words the result is an empty string, not null.
        if (words == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String[] row : words) {
            // A null row still ends with a newline, so rows and lines match: rows {"a","b"}, null,
            // {"c"} give "ab\n\nc\n". Words in a row are joined with no separator, and null words
            // are skipped.
            if (row != null) {
                for (String w : row) if (w != null) sb.append(w);
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public int getLyricType() { return lyricType; }

    public void setLyricType(int lyricType) { this.lyricType = lyricType; }

    public HashMap<String, String> getHeaders() { return headers; }

    public void setHeaders(HashMap<String, String> headers) { this.headers = headers; }

    public long[] getRowBeginTime() { return rowBeginTime; }

    public void setRowBeginTime(long[] rowBeginTime) { this.rowBeginTime = rowBeginTime; }

    public long[] getRowDelayTime() { return rowDelayTime; }

    public void setRowDelayTime(long[] rowDelayTime) { this.rowDelayTime = rowDelayTime; }

    public long[][] getWordBeginTime() { return wordBeginTime; }

    public void setWordBeginTime(long[][] wordBeginTime) { this.wordBeginTime = wordBeginTime; }

    public long[][] getWordDelayTime() { return wordDelayTime; }

    public void setWordDelayTime(long[][] wordDelayTime) { this.wordDelayTime = wordDelayTime; }

    public String[][] getWords() { return words; }

    public void setWords(String[][] words) { this.words = words; }

    public String[][] getSrcWords() { return srcWords; }

    public void setSrcWords(String[][] srcWords) { this.srcWords = srcWords; }

    public String[][] getComplexWords() { return complexWords; }

    public void setComplexWords(String[][] complexWords) { this.complexWords = complexWords; }

    public String[][] getTranslateWords() { return translateWords; }

    public void setTranslateWords(String[][] translateWords) { this.translateWords = translateWords; }

    public String[][] getTransliterationWords() { return transliterationWords; }

    public void setTransliterationWords(String[][] transliterationWords) { this.transliterationWords = transliterationWords; }

    public String[][] getChineseWords() { return chineseWords; }

    public void setChineseWords(String[][] chineseWords) { this.chineseWords = chineseWords; }
}
