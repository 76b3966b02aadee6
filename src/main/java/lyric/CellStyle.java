package lyric;

/**
 * Style of a lyric cell.
 */
public enum CellStyle {
    STANDARD
}
