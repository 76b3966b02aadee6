// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its worker-thread helper; tasks run on a shared cached pool.
package com.cmic.tyrz_android_common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeSubThread(SafeRunnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** A task whose failure is logged instead of killing the worker. */
    public abstract static class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                runSub();
            } catch (Throwable t) {
                RzLogUtils.e("ThreadUtils", t);
            }
        }

        protected abstract void runSub();
    }
}
