// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): runs a task on the main
// thread, at once when already there.
package com.tencent.mtt.hippy.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIThreadUtils {
    private static Handler handler;

    private UIThreadUtils() {
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (UIThreadUtils.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(task);
    }
}
