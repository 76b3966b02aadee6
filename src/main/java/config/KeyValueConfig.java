package config;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

/**
 * Named entries of the app's config (ConfigManager2's "config" values, looked up by name).
 */
public class KeyValueConfig {

    /** Whether the config carries a non-empty value under the name. */
    public static boolean contains(String name) {
        return !TextUtils.isEmpty(ConfigManager2.getInstance().getStringByName(name));
    }
}
