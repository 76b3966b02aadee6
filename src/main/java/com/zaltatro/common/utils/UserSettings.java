package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per signed-in user (keys carry the user id): the status of the user's last face
 * identification.
 */
public class UserSettings {

    private static final String PREFS_NAME = "user_settings";

    private static volatile UserSettings instance;

    private final SharedPreferences prefs;

    private UserSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new UserSettings(context);
                }
            }
        }
        return instance;
    }

    /** Keeps the status of the user's face identification (as the identification module reported it). */
    public void saveFaceStatus(String userId, int status) {
        prefs.edit().putInt("face_status_" + userId, status).apply();
    }
}
