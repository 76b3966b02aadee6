package lyricedit;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the lyric rows the user picked for a lyric correction (SelectLyricActivity.modifyLyric):
 * begin starts a new record under a key, then each chosen source row is added in ascending order
 * with the lyric language shown when it was picked (the ordinal of the selected language).
 */
public class LyricEditRecorder {

    public static final LyricEditRecorder INSTANCE = new LyricEditRecorder();

    private String key = "";
    private final List<int[]> rows = new ArrayList<>();

    private LyricEditRecorder() {
    }

    /** Drops the previous record and starts a new one under key (null counts as ""). */
    public synchronized void begin(String key) {
        this.key = key == null ? "" : key;
        rows.clear();
    }

    /** Adds one source row of the lyric with the language it was picked in. */
    public synchronized void addRow(int row, int language) {
        rows.add(new int[]{row, language});
    }
}
