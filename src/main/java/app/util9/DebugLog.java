package app.util9;

import android.util.Log;

/**
 * Logcat logger of the crash reporting code (its HTTP client, URLs and responses); prints only
 * while the app's logs are on (com.zaltatro.common.utils.DebugLog.anyLogEnabled).
 */
public class DebugLog {
    private static final String TAG = "CrashLog";

    private static boolean enabled() {
        return com.zaltatro.common.utils.DebugLog.anyLogEnabled;
    }

    public static void log(String tag, String msg) {
        if (enabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logError(String tag, Throwable throwable) {
        if (enabled()) {
            Log.e(tag, "", throwable);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        if (enabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
