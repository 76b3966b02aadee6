/*
 * Wraps one named SharedPreferences file from the app context. The getters return the stored
 * value, or the given default when the key is absent. Each put method opens its own editor and
 * commits one key synchronously, returning whether the write reached storage.
 */
package com.zaltatro.framework.setting.operator;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.context2.AppState;

public class SettingPrefs2 {
    /**
     * Exposed to subclasses, which can use it directly for reads or multi-key edits.
     */
    protected SharedPreferences prefs;

    /**
     * Uses MODE_PRIVATE, so only this app can access the file.
     */
    public SettingPrefs2(String name) {
        this(name, Context.MODE_PRIVATE);
    }

    public SettingPrefs2(String name, @IntRange(from = Integer.MIN_VALUE) int mode) {
        prefs = AppState.getContext().getSharedPreferences(name, mode);
    }

    public String getString(String key, @Nullable String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, @IntRange(from = Integer.MIN_VALUE) int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * commit blocks the calling thread until the disk write finishes; a false result means the
     * write failed.
     */
    public boolean putString3(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean putInt2(String key, @IntRange(from = Integer.MIN_VALUE) int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putLong2(String key, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean putBoolean3(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
