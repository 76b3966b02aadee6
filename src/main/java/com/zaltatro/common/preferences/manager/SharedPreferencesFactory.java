package com.zaltatro.common.preferences.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.context2.AppState;

/**
 * Hands out one SharedPreferencesManager per preferences file name, over the application context
 * (KeepAliveProcessSharedPreferencesProvider serves other processes' reads and writes through it).
 */
public class SharedPreferencesFactory {
    private static volatile SharedPreferencesFactory instance;

    private final Map<String, SharedPreferencesManager> managers = new HashMap<>();

    public static SharedPreferencesFactory getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesFactory.class) {
                if (instance == null) {
                    instance = new SharedPreferencesFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The manager of the preferences file {@code name}, opened with the given Context mode
     * (Context.MODE_PRIVATE is 0) the first time it is asked for.
     */
    public synchronized SharedPreferencesManager getPreferences(String name, int mode) {
        SharedPreferencesManager manager = managers.get(name);
        if (manager == null) {
            Context context = AppState.getContext();
            manager = new SharedPreferencesManager(context.getSharedPreferences(name, mode));
            managers.put(name, manager);
        }
        return manager;
    }
}
