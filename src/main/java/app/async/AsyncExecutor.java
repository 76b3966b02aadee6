package app.async;

import com.zaltatro.common.utils.ThreadUtils2;

/**
 * Runs a task off the calling thread, on the shared worker thread (ThreadUtils2).
 */
public final class AsyncExecutor {
    private AsyncExecutor() {
    }

    public static void execute(Runnable runnable) {
        ThreadUtils2.runOnWorkerThread(runnable);
    }
}
