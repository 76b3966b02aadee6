/*
 * Static wrappers over SharedPreferences, addressed by preference-file name and key. Every read
 * and write goes through getPrefs, which opens the named file in mode 0 on the application
 * context. Writes use commit, which blocks until the value is stored and returns whether that
 * succeeded.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

public final class SharedPrefsUtils {
    public static long getLongPref(Context ctx, String prefName, String key) {
        return getLongPrefWithDefault(ctx, prefName, key, 0L);
    }

    public static long getLongPrefWithDefault(Context ctx, String prefName, String key, long defaultValue) {
        return getPrefs(ctx, prefName).getLong(key, defaultValue);
    }

    private static Context getAppContext(Context given) {
        // A null context falls back to the AppState context; otherwise the given context's
        // application context is used.
        return given != null ? given.getApplicationContext() : AppState.getContext();
    }

    public static SharedPreferences getPrefs(Context ctx, String prefName) {
        return getAppContext(ctx).getSharedPreferences(prefName, 0);
    }

    public static String getStringPref(Context ctx, String prefName, String key) {
        return getStringPrefWithDefault(ctx, prefName, key, "");
    }

    public static String getStringPrefWithDefault(Context ctx, String prefName, String key, String defaultValue) {
        return getPrefs(ctx, prefName).getString(key, defaultValue);
    }

    public static boolean putLongPref(Context ctx, String prefName, String key, long value) {
        return getPrefs(ctx, prefName).edit().putLong(key, value).commit();
    }

    public static boolean putStringPref(Context ctx, String prefName, String key, String value) {
        return getPrefs(ctx, prefName).edit().putString(key, value).commit();
    }

    public static boolean removePref(Context ctx, String prefName, String key) {
        return getPrefs(ctx, prefName).edit().remove(key).commit();
    }
}
