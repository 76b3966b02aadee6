package stat;

/**
 * KGPlayerManager's play statistics field type (no members used).
 */
public class PlayStatistics {
}
