// Stand-in for a part of the dynamic ad SDK (com.tencent.ams.dsdk, no registry serves it) that the tree does not hold:
// running work on the main thread (now when already on it, or after a delay) or on the SDK's cached thread pool.
package com.tencent.ams.dsdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class DynamicUtils {
    private static volatile Handler mainHandler;

    private DynamicUtils() {
    }

    private static Handler mainHandler() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (DynamicUtils.class) {
                h = mainHandler;
                if (h == null) {
                    h = new Handler(Looper.getMainLooper());
                    mainHandler = h;
                }
            }
        }
        return h;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayTime) {
        if (runnable == null) {
            return;
        }
        mainHandler().postDelayed(runnable, delayTime);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        WorkThreadManager.getInstance().getCachedThreadPool().execute(runnable);
    }
}
