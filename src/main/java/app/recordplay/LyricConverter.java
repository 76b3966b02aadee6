package app.recordplay;

import com.zaltatro.framework.lyric.LyricData;

import java.util.HashMap;

/**
 * Turns a loaded lyric's data into the data the segue (sing-along) lyric views show: a copy of
 * its rows, word times and texts, so the views' data is not the loaded holder's.
 */
public final class LyricConverter {

    private LyricConverter() {
    }

    /** A copy of the lyric data; null for null. */
    public static LyricData convert(LyricData source) {
        if (source == null) {
            return null;
        }
        LyricData data = new LyricData();
        data.setLyricType(source.getLyricType());
        data.setHeaders(source.getHeaders() != null ? new HashMap<>(source.getHeaders()) : null);
        data.setRowBeginTime(source.getRowBeginTime());
        data.setRowDelayTime(source.getRowDelayTime());
        data.setWordBeginTime(source.getWordBeginTime());
        data.setWordDelayTime(source.getWordDelayTime());
        data.setWords(source.getWords());
        data.setSrcWords(source.getSrcWords());
        data.setComplexWords(source.getComplexWords());
        data.setTranslateWords(source.getTranslateWords());
        data.setTransliterationWords(source.getTransliterationWords());
        data.setChineseWords(source.getChineseWords());
        return data;
    }
}
