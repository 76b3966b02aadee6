/*
 * Caches one SharedPreferences wrapper per file name and lets callers read and write string values
 * in it. getInstance maps a blank name to "spUtils", then checks, locks and re-checks a static map
 * so that each name gets a single wrapper. The constructor finds the current Application by
 * reflection on ActivityThread and opens the preferences file with the given mode. The mode
 * matters only on the first call for a name, since later calls return the cached wrapper.
 */
package com.cmic.data.sdk.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * SharedPreferences 存储工厂类
 */
@SdkMark(code = 108)
public class StoreFactory {

    static {
        SdkLoadIndicator_108.trigger();
    }

    private static final Map<String, StoreFactory> instances = new HashMap<>();
    private SharedPreferences prefs;

    public static StoreFactory getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    public static StoreFactory getInstance(String spName, int mode) {
        // Null, empty and whitespace-only names all share the "spUtils" file.
        if (isBlank(spName)) spName = "spUtils";
        StoreFactory spUtils = instances.get(spName);
        if (spUtils == null) {
            synchronized (StoreFactory.class) {
                spUtils = instances.get(spName);
                if (spUtils == null) {
                    spUtils = new StoreFactory(spName, mode);
                    instances.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    /**
     * commit writes synchronously and blocks until the value is stored, and its boolean result is
     * discarded; apply updates memory at once and persists in the background.
     */
    public void putString7(String key, String value, boolean isSync) {
        if (isSync) prefs.edit().putString(key, value).commit();
        else prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent; a non-string value stored under the key makes
     * SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Reflectively calls ActivityThread.currentActivityThread() and then getApplication(). A null
     * application, or any of the four reflection failures, ends in a NullPointerException, so a
     * StoreFactory cannot be built when no Application is available.
     */
    private static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object at = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(at);

            if (app == null) {
                throw new NullPointerException("u should init first");
            }

            return ((Application) app);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    private StoreFactory(String spName, int mode) {
        prefs = getApplication().getSharedPreferences(spName, mode);
    }

    /**
     * Blankness follows Character.isWhitespace, so "  \t" counts as blank while a non-breaking
     * space does not.
     */
    private static boolean isBlank(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
