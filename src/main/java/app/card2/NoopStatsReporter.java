/*
 * Reporting entry points that accept event fields and discard them without doing anything.
 */
package app.card2;

/**
 * 空实现的统计上报工具
 */
public class NoopStatsReporter {

    public static void reportEvent6(String eventId, String tag, String key, String value,
                                    String extra1, String extra2) {
        // no-op
    }

    public static void reportEvent4(String eventId, String tag, String key, String value) {
        // no-op
    }
}
