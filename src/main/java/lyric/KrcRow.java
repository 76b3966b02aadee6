package lyric;

import java.util.ArrayList;

/**
 * One row of a parsed KRC/LRC lyric, as the KRC canvas animation takes it (KrcCanvasDataManager):
 * its text, start and end time in milliseconds, its weight (the number of characters it shows) and
 * its words with their own timing.
 */
public class KrcRow {
    public String text;
    public long startTime;
    public long endTime;
    public float weight;
    public ArrayList<KrcWord> words;
}
