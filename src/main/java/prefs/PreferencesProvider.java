package prefs;

import com.zaltatro.common.preferences.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

import app.storage4.MmkvPreferences;

/**
 * The app's named key-value stores ("common_multi_process", "MusicQueue", "ABTest", ...): each
 * name opens one multi-process MMKV store, once per process, seen through a KeyValueStore (which
 * tells its change listeners of each write).
 */
public class PreferencesProvider {
    /** MMKV's multi-process mode. */
    private static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    public static KeyValueStore get(String name) {
        synchronized (stores) {
            KeyValueStore store = stores.get(name);
            if (store == null) {
                store = new KeyValueStore(new MmkvPreferences(name, MULTI_PROCESS_MODE));
                stores.put(name, store);
            }
            return store;
        }
    }
}
