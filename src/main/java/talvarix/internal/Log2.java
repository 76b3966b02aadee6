package talvarix.internal;

import sdk.SdkMark;

/**
 * Short tag/message logging used by the shark classes; hands on to Logger2's installed logger.
 */
@SdkMark(code = 58)
public final class Log2 {
    private Log2() {
    }

    public static void debug(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }
}
