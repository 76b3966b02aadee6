package com.zaltatro.common.preferences;

import android.content.Context;

import app.context2.AppState;

/**
 * A second store of a few values that SharedPreferencesForeProcess also keeps, so that each can
 * be checked against the other.
 */
public class DoubleCheckPreferences {
    private static final String NAME = "double_check_prefs";

    public static boolean putInt4(String key, int value) {
        return AppState.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }
}
