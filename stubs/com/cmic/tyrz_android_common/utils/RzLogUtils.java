// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its log helper, as the promo-push code calls it; lines go to android.util.Log.
package com.cmic.tyrz_android_common.utils;

import android.util.Log;

public class RzLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, throwable == null ? "" : throwable.toString(), throwable);
    }
}
