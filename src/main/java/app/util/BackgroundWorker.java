/*
 * Sends runnables to one static WorkScheduler, which is created when the class loads and shared by
 * every caller.
 */
package app.util;

import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.worker.WorkInstruction;

public class BackgroundWorker {
    private static final WorkScheduler scheduler = new WorkScheduler();

    public static void post(Runnable runnable) {
        scheduler.post(runnable);
    }
}
