// Stand-in for a part of the Tencent Cloud face-verify SDK (com.tencent.cloud.huiyansdkface, no registry serves it) that
// the tree does not hold: its log, written to android.util.Log. The shrunk one-letter names are read as the SDK's
// d/e/i/v/w in order (b debug, c error, f info, j verbose, k warn: a guess from their order and call sites);
// debug and warn are the unshrunk names.
package com.tencent.cloud.huiyansdkface.normal.tools;

import android.util.Log;

public final class WLogger {
    private WLogger() {
    }

    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void j(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void k(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
