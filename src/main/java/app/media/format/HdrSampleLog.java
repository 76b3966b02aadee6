package app.media.format;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Lightweight logging utility for HDR/media format operations.
 * Wraps Android's Log with an optional title prefix and automatic separator
 * insertion between title and message for readability in logcat.
 *
 * Common usage pattern:
 *   HdrSampleLog.logVerbose("ClassName.methodName", "detail message");
 */
public class HdrSampleLog {

    /**
     * All three levels share this tag, so only the level tells them apart in logcat.
     */
    private static final String TAG = "HdrSampleLog";

    /**
     * Logs an error message with optional title prefix.
     * Delegates to SwordProxy override hook if present.
     */
    public static void logError(String title, String message) {
        if (SwordSwitches.switches7 != null) {
            // A supported proxy call replaces the log output entirely.
            if (SwordProxy.proxy2Arg(title, message, null, 632670157748792L).isSupported) {
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        // A null or empty title is omitted with its newline. Title "A" and message "b" give
        // "A\nb".
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
            sb.append("\n");
        }
        // A null message is appended as the text "null".
        sb.append(message);
        Log.e(TAG, sb.toString());
    }

    /**
     * Logs a warning message with optional title prefix.
     */
    public static void logWarn(String title, String message) {
        if (SwordSwitches.switches7 != null) {
            if (SwordProxy.proxy2Arg(title, message, null, 632661567813694L).isSupported) {
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        // Same title rule as logError.
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
            sb.append("\n");
        }
        sb.append(message);
        Log.w(TAG, sb.toString());
    }

    /**
     * Logs a verbose message with optional title prefix.
     * Verbose is the lowest normal log level, suitable for trace-level detail.
     */
    public static void logVerbose(String title, String message) {
        if (SwordSwitches.switches7 != null) {
            if (SwordProxy.proxy2Arg(title, message, null, 632644387944506L).isSupported) {
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        // Same title rule as logError.
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
            sb.append("\n");
        }
        sb.append(message);
        Log.v(TAG, sb.toString());
    }
}
