// Stand-in for the log of the Kuikly UI framework (com.tencent.kuikly, not served by any registry):
// debug, info and error lines with a tag, handed on to android.util.Log.
package com.tencent.kuikly.core.log;

public final class KLog {
    private KLog() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
