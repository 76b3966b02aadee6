package lyric;

import aeeffectlib.State.SVAEKrcParam;

import com.zaltatro.framework.lyric.LyricData;

import java.util.ArrayList;

/**
 * Turns the lyric of a KRC effect parameter (SVAEKrcParam._lyricData) into rows with timed words
 * for the KRC canvas animation. Times are in milliseconds, moved by _krcTimestampOffset; a word's
 * time in LyricData is relative to its row's start. A row's or word's weight is the number of
 * characters it shows, at least 1. Every row of the lyric is kept, an empty line as a row with
 * empty text and no words, so a row's position is its line's.
 */
public final class KrcParser {

    private KrcParser() {
    }

    /** The rows, or null when the parameter has no lyric or the lyric has no rows. */
    public static ArrayList<KrcRow> parseRows(SVAEKrcParam param) {
        if (param == null || param._lyricData == null) {
            return null;
        }
        LyricData lyric = param._lyricData;
        String[][] words = lyric.getWords();
        long[] rowBegin = lyric.getRowBeginTime();
        long[] rowDelay = lyric.getRowDelayTime();
        if (words == null || rowBegin == null) {
            return null;
        }
        long[][] wordBegin = lyric.getWordBeginTime();
        long[][] wordDelay = lyric.getWordDelayTime();
        long offset = param._krcTimestampOffset;
        ArrayList<KrcRow> rows = new ArrayList<KrcRow>();
        int rowCount = Math.min(words.length, rowBegin.length);
        for (int i = 0; i < rowCount; i++) {
            String[] rowWords = words[i] == null ? new String[0] : words[i];
            KrcRow row = new KrcRow();
            row.startTime = rowBegin[i] + offset;
            long duration = rowDelay != null && i < rowDelay.length ? rowDelay[i] : 0L;
            row.endTime = row.startTime + Math.max(0L, duration);
            row.words = new ArrayList<KrcWord>(rowWords.length);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < rowWords.length; j++) {
                String w = rowWords[j] == null ? "" : rowWords[j];
                text.append(w);
                KrcWord word = new KrcWord();
                long begin = wordBegin != null && i < wordBegin.length && wordBegin[i] != null && j < wordBegin[i].length
                        ? wordBegin[i][j] : 0L;
                long delay = wordDelay != null && i < wordDelay.length && wordDelay[i] != null && j < wordDelay[i].length
                        ? wordDelay[i][j] : 0L;
                word.startTime = row.startTime + begin;
                word.endTime = word.startTime + Math.max(0L, delay);
                word.weight = Math.max(1, w.length());
                row.words.add(word);
            }
            row.text = text.toString();
            row.weight = Math.max(1, row.text.length());
            rows.add(row);
        }
        return rows.isEmpty() ? null : rows;
    }
}
