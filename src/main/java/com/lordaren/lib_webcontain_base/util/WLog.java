package com.lordaren.lib_webcontain_base.util;

import android.util.Log;

/** The web container's log: tagged debug/info/warn/error lines to Logcat, errors optionally with their throwable. */
public class WLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg == null ? "" : msg, tr);
    }
}
