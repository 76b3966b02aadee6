// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its SharedPreferences helper, one named file per instance, over the app context.
package com.cmic.tyrz_android_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import app.context2.AppState;

public class SPUtils {
    private static final ConcurrentHashMap<String, SPUtils> INSTANCES = new ConcurrentHashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = AppState.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            SPUtils old = INSTANCES.putIfAbsent(name, instance);
            if (old != null) {
                instance = old;
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /** commit true writes synchronously, otherwise the write is applied in the background. */
    public void put(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
