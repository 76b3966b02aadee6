/*
 * Wraps SharedPreferences with one SpUtils per file name, cached in a static map so repeated
 * getInstance calls for a name return the same wrapper. Null or whitespace-only names all map to
 * the file "spUtils", which getDefault uses. Reads fall back to fixed defaults (false, -1, "")
 * where no default is passed, and every write goes through apply(), which updates memory at once
 * and writes to disk asynchronously.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.context2.AppState;
import java.util.HashMap;
import java.util.Map;

/**
 * 对{@link android.content.SharedPreferences}的包装，相当于本地的键值对数据库
 */
public class SpUtils {

    /**
     * Keyed by the resolved file name, so "" and "  " share the "spUtils" entry.
     */
    private static Map<String, SpUtils> instances = new HashMap<>();
    private SharedPreferences mPrefs;

    //单例获取
    public static SpUtils getInstance(String spFileName) {
        if (isBlank(spFileName)) {
            spFileName = "spUtils";
        }
        SpUtils spUtils = instances.get(spFileName);
        if (spUtils == null) {
            spUtils = new SpUtils(spFileName);
            instances.put(spFileName, spUtils);
        }
        return spUtils;
    }

    //为常用的"spUtils"应用提供便捷的接口
    public static SpUtils getDefault() {
        return getInstance("");
    }

    /**
     * Blank means null, empty or made only of whitespace; three spaces are blank, " a " is not.
     */
    private static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * AppState must already hold a context before the first getInstance call for any file
     * name.
     */
    private SpUtils(String spFileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = AppState.getContext().getSharedPreferences(
                spFileName, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in this one file; wrappers for other files are untouched.
     */
    public void clear() {
        mPrefs.edit().clear().apply();
    }

    public boolean contains(@NonNull final String key) {
        return mPrefs.contains(key);
    }

    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull final String key, final boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public int getInt(@NonNull final String key) {
        // -1 is the default, so a stored -1 and a missing key look the same; contains tells them
        // apart.
        return getInt(key, -1);
    }

    public int getInt(@NonNull final String key, final int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public long getLong(@NonNull final String key, final long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    public String getString(@NonNull final String key,
                            @NonNull final String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putInt(@NonNull final String key, final int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putLong(@NonNull final String key, final long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public void putString(@NonNull final String key,
                          @NonNull final String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putBoolean(@NonNull final String key, final boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void remove(@NonNull final String key) {
        mPrefs.edit().remove(key).apply();
    }
}
