package config;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

/**
 * Typed reads of named entries of the app's config (ConfigManager2's "config" values, looked up by
 * name, as KeyValueConfig reads them).
 */
public class ConfigStore {

    /** The entry's value as a long; def when the entry is missing, empty or not a number. */
    public static long getLong(String name, long def) {
        String value = ConfigManager2.getInstance().getStringByName(name);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
