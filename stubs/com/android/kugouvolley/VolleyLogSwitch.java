/*
 * Stand-in for the log switch of the app's Volley fork (com.android.kugouvolley), which no registry
 * serves. The app calls only setEnabled (DebugLog, whenever any log output changes); the stand-in
 * keeps the switch and writes the fork's debug lines through android.util.Log while it is on.
 */
package com.android.kugouvolley;

import android.util.Log;

public class VolleyLogSwitch {

    public static final String TAG = "Volley";

    private static volatile boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg == null ? "" : msg);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, msg == null ? "" : msg);
        }
    }
}
