package com.xingin.xhssharesdk.core;

import android.util.Log;

/**
 * Stand-in for the entry class of the Xiaohongshu share SDK (not served by any registry). The app
 * calls only d(tag, msg, throwable), the SDK's error-log line; the stand-in writes it to
 * android.util.Log as an error.
 */
public final class XhsShareSdk {

    private XhsShareSdk() {
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
