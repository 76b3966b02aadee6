package app.util9;

/**
 * Step log of the crash adapters (what they did while a crash report was built).
 */
public class CrashLog {
    public static void log(String msg) {
        DebugLog.log("CrashLog", msg);
    }

    public static void log(String tag, String msg) {
        DebugLog.log(tag, msg);
    }

    public static void logError(String tag, Throwable throwable) {
        DebugLog.logError(tag, throwable);
    }
}
