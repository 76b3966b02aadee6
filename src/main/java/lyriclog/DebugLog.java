package lyriclog;

/**
 * Log lines of lyric loading: written through the app log while any log output is on.
 */
public class DebugLog {
    public static void log(String tag, String msg) {
        if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
            com.zaltatro.common.utils.DebugLog.logDebugPair(tag, msg);
        }
    }
}
