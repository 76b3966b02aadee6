package svutil;

import com.zaltatro.common.utils.DebugLog;

/**
 * Debug log front of the short-video edit panels.
 */
public class SvLogger {

    public static void debug(String tag, String msg) {
        DebugLog.debug(tag, msg);
    }
}
