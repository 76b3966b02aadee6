package logger;

import android.util.Log;

/**
 * Log front of the data-collect sdk. Debug, info and plain log lines are written only while
 * debugEnabled is on (KGConfigure.setDebug); errors, forced lines and reports are always written.
 */
public class Logger2 {
    public static volatile boolean debugEnabled = false;

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logForce(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void report(String module, String key, String msg) {
        Log.e(module, key + ": " + msg);
    }
}
