/*
 * Keeps one private SharedPreferences file behind a singleton that is created lazily and shared
 * across the process. Both get and put choose the stored type from the runtime class of the value
 * passed in. Only Long, String, Boolean, Integer and Float are handled. get uses that value as
 * both the type selector and the default, and put commits each write through apply.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class ConfigStore {

    /**
     * Built on the first getInstance call; any Context passed on later calls is ignored.
     */
    private static ConfigStore instance;
    private final Object lock = new Object();

    /**
     * Stays null when the constructor gets a null Context, and get and put both dereference it.
     */
    private SharedPreferences preferences;

    protected static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * For example, get("mm_aid", "") returns the stored string, or "" when the key is absent.
     */
    public Object get(String key, Object object) {
        if (object instanceof Long) {
            return preferences.getLong(key, (Long) object);
        } else if (object instanceof String) {
            return preferences.getString(key, (String) object);
        } else if (object instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            return preferences.getInt(key, (Integer) object);
        } else if (object instanceof Float) {
            return preferences.getFloat(key, (Float) object);
        }

        // A default of another type, or a null default, matches no branch and yields null.
        return null;
    }

    protected ConfigStore(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("mm_sdk_config_cmcc_tracking_android_1.4.2.2", Context.MODE_PRIVATE);
        }
    }

    /**
     * A value of an unhandled type writes nothing, but apply still runs on the empty editor.
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // failed write is not reported here.
        editor.apply();
    }
}
