// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// GDTLogger: the SDK's log facade; here straight to android.util.Log under the SDK's tag.
package com.qq.e.comm.util;

import android.util.Log;

public final class GDTLogger {
    private static final String TAG = "gdt_ad_mob";

    private GDTLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * The SDK also sends these to its error report; with no ad server they are only logged.
     */
    public static void report(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
