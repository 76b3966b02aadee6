package monitorstore;

import android.content.Context;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;

/**
 * Storage of the app monitor: the int values it keeps between runs (in the "monitor_store"
 * preferences) and the folder its logs are written to (under the app's log folder).
 */
public final class MonitorStore {

    private static final String PREFS_NAME = "monitor_store";

    private MonitorStore() {
    }

    public static void storeValue(String key, int value) {
        if (key == null) {
            return;
        }
        AppState.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static String getLogDir() {
        return DebugLog.logDir + "monitor/";
    }
}
