// Stand-in for a part of the Mosaic ad-engine SDK (com.tencent.ams.mosaic, no registry serves it) that the tree does not hold:
// its log, written to android.util.Log.
package com.tencent.ams.mosaic.utils;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
