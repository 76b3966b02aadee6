package com.zaltatro.welvanix.api.task.executor;

import com.zaltatro.common.utils.ThreadUtils2;

/**
 * Background execution for the short-video editor's tasks, on the app's worker threads.
 */
public class ThreadUtils {

    public static void execute(Runnable runnable) {
        ThreadUtils2.runOnWorkerThread(runnable);
    }

    /**
     * Runs a frame/statistics task in the background, like execute.
     */
    public static void executeStatistic(Runnable runnable) {
        ThreadUtils2.runOnWorkerThread(runnable);
    }
}
