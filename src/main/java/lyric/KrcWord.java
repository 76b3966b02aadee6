package lyric;

/**
 * One word of a parsed KRC lyric row, as the KRC canvas animation takes it
 * (KrcCanvasDataManager, KrcCanvasData): start and end time in milliseconds and the word's weight
 * in its row's animation.
 */
public class KrcWord {
    public long startTime;
    public long endTime;
    public float weight;
}
