/*
 * Forwards debug and error messages to the static logger, and silently drops them while that
 * logger is null.
 */
package app.realtime;

import com.zaltatro.common.config.IKGConfigLog;

public class ConfigLog {
    private static IKGConfigLog logger;

    public static void logDebug(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

}
