package pluginpatch;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

/**
 * The records kept of plugin patches, by app id and plugin id (a shared-preferences file of its own);
 * a forced update (update type 2) drops the record of the plugin it replaces.
 */
public class PluginRecordManager {
    private static final String PREFS = "plugin-patch-records";
    private static volatile PluginRecordManager instance;

    public static PluginRecordManager getInstance() {
        if (instance == null) {
            synchronized (PluginRecordManager.class) {
                if (instance == null) {
                    instance = new PluginRecordManager();
                }
            }
        }
        return instance;
    }

    /** Drops the record of the plugin (app id, plugin id). */
    public void removeRecord(int appId, int pluginId) {
        SharedPreferences prefs = AppState.getContext().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        prefs.edit().remove(appId + "_" + pluginId).commit();
    }
}
