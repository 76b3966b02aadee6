package com.ixtatix.star.log;

import android.util.Log;

/**
 * The SDK's log: messages under a tag of their own, and exceptions it catches and goes on from.
 */
public final class Logger2 {

    private static final String TAG = "StarSdk";

    private Logger2() {
    }

    public static void logMessage(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
