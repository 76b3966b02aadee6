package com.zaltatro.crash;

import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.common.utils.DebugLog;

/**
 * One background thread for small jobs whose failure must not crash the app: a job that throws is
 * reported and dropped, and the thread goes on with the next one.
 */
public class CrashSafeExecutor {

    private static volatile CrashSafeExecutor instance;

    private final Handler handler;

    private CrashSafeExecutor() {
        HandlerThread thread = new HandlerThread("CrashSafeExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static CrashSafeExecutor getInstance() {
        if (instance == null) {
            synchronized (CrashSafeExecutor.class) {
                if (instance == null) {
                    instance = new CrashSafeExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(wrap(task));
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(wrap(task), delayMillis);
    }

    private static Runnable wrap(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    DebugLog.reportException(t);
                }
            }
        };
    }
}
