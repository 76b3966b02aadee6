package playrecord;

/**
 * KGPlayerManager's play record field type (no members used).
 */
public class PlayRecord {
}
