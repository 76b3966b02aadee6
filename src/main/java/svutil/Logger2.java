package svutil;

import com.zaltatro.common.utils.DebugLog;

/**
 * Log front of the short-video edit screens: plain lines go to the debug log, errors to the error
 * log. A line without a tag is written with the app's default debug tag.
 */
public class Logger2 {

    public static void log(String msg) {
        DebugLog.d(msg);
    }

    public static void log(String tag, String msg) {
        DebugLog.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        DebugLog.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        DebugLog.debug(tag, msg);
    }
}
