/*
 * Stores strings, ints and booleans in one private SharedPreferences file named after the package
 * plus "_preferences". Every getter and setter goes through prefs, so they all share that file.
 * Writes use apply, so a get right after a put sees the new value while the disk write finishes in
 * the background.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's default preferences file (the "<package>_preferences" file).
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // Uses the application context when there is one, so the file lookup does not depend on
        // the caller's context. A null context throws here.
        Context c = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
