/*
 * Thin logging facade over android.util.Log under the image loader's tag. Each public method first
 * offers its arguments to the proxy hook and returns early when the hook reports the call as
 * supported. Otherwise it logs only while DEBUG_ENABLED is true, and builds the text through
 * formatMessage.
 */
package app.imageutil;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import imageloader.ImageLoaderManager;

public final class ImageLog {
    /**
     * Read once when the class initializes. It is public and non-final, so other code can switch
     * logging on or off afterwards.
     */
    public static boolean DEBUG_ENABLED = DebugLog.getReportLogEnabled();
    public static void debug(String message, Object... args) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(message, args, null, 230605384420891L).isSupported) {
                return;
            }
        }
        if (DEBUG_ENABLED) {
            Log.d(ImageLoaderManager.TAG, formatMessage(message, args));
        }
    }

    private static String formatMessage(String message, Object... args) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(message, args, null, 230631154225177L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Formatting only happens when arguments are given, so a message holding a literal percent
        // sign and no arguments is logged as-is instead of being parsed as a format string.
        if (args.length > 0) {
            return String.format(message, args);
        }
        return message;
    }

    public static void error(String message, Object... args) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(message, args, null, 230622564290079L).isSupported) {
                return;
            }
        }
        if (DEBUG_ENABLED) {
            Log.e(ImageLoaderManager.TAG, formatMessage(message, args));
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(throwable, null, 230618269322782L).isSupported) {
                return;
            }
        }
        if (DEBUG_ENABLED) {
            // String.valueOf turns a null message into the text "null", so Log.e receives text
            // even when getMessage returns null. The stack trace itself is not logged.
            Log.e(ImageLoaderManager.TAG, String.valueOf(throwable.getMessage()));
        }
    }

    public static void warn(String message, Object... args) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(message, args, null, 230613974355485L).isSupported) {
                return;
            }
        }
        if (DEBUG_ENABLED) {
            Log.w(ImageLoaderManager.TAG, formatMessage(message, args));
        }
    }
}
