// Stand-in for the Tencent Cloud face-verify SDK's analytics log (com.tencent.cloud.huiyansdkface.analytics, no registry
// serves it): d writes to android.util.Log at debug level.
package com.tencent.cloud.huiyansdkface.analytics;

import android.util.Log;

public final class WBSLogger {
    private WBSLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
