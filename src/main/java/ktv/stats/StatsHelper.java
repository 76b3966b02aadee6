package ktv.stats;

/**
 * The KTV module's statistics helper (IKtvTargetManager.getStatsHelper). Nothing is declared for
 * the host to call.
 */
public interface StatsHelper {
}
