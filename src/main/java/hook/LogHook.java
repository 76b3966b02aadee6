package hook;

import android.util.Log;

/**
 * Debug log of the hook points (HookManager's queue): written under one tag and switched with the
 * app's log flags (DebugLog sets it whenever any log output is on).
 */
public class LogHook {

    private static final String TAG = "LogHook";

    /**
     * Off until DebugLog applies the flags.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg == null ? "" : msg);
        }
    }
}
