package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

/**
 * Small persistent key/value store of the privacy monitor (call counters and time stamps of the
 * rate-limit strategies, the reported-info cache): one SharedPreferences file of the app. A
 * missing value reads as 0 (long) or null (string).
 */
public class ChannelHelper {

    private static final String PREFS_NAME = "qmethod_monitor_storage";

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
