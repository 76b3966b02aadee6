package com.zaltatro.crash;

import android.content.Context;
import android.util.Log;

/**
 * Start of the crash process (CrashProcessEntry): installs the crash handler in this process and
 * sends, on a thread of its own, the reports that other processes left in the pending folder.
 */
public final class CrashInitializer {
    private static final String TAG = "CrashInitializer";
    private static volatile boolean started;

    private CrashInitializer() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        final KGUncaughtHandler handler = KGUncaughtHandler.init(context);
        synchronized (CrashInitializer.class) {
            if (started) {
                return;
            }
            started = true;
        }
        new Thread(() -> {
            int sent = handler.sendPending();
            Log.i(TAG, "pending crash reports sent: " + sent);
        }, "crash-pending").start();
    }
}
