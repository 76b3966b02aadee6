/*
 * Stores a red-dot unread count for each message tag in a preferences file named after the
 * signed-in user's id. For example, user 42 writes to "msg_red_dot_42". The file is looked up
 * again on every write, so it follows the current user.
 */
package com.zaltatro.common.msgcenter.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;
import app.user.CommonEnvManager;

/**
 * The red-dot unread count of each message tag (e.g. "singer:780333"), kept per signed-in user.
 */
public class MsgRedDotPrefs {

    private static final String PREFS_NAME = "msg_red_dot_";

    private static volatile MsgRedDotPrefs instance;

    public static MsgRedDotPrefs getInstance() {
        // Double-checked locking. The volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (MsgRedDotPrefs.class) {
                if (instance == null) {
                    instance = new MsgRedDotPrefs();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS_NAME + CommonEnvManager.getUserId(), Context.MODE_PRIVATE);
    }

    public void setMsgTagUnreadCount(String tag, int count) {
        prefs().edit().putInt(tag, count).apply();
    }
}
