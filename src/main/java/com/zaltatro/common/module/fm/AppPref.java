package com.zaltatro.common.module.fm;

import com.zaltatro.common.preferences.CachedSharedPreferences;

/**
 * App-wide preferences of the fm module (e.g. the Gaode "adcode_gd" location code that
 * PriribexUtilsCommon reads).
 */
public class AppPref extends CachedSharedPreferences {

    private static volatile AppPref instance;

    protected AppPref() {
        super("app_pref");
    }

    public static AppPref getInstance() {
        if (instance == null) {
            synchronized (AppPref.class) {
                if (instance == null) {
                    instance = new AppPref();
                }
            }
        }
        return instance;
    }
}
