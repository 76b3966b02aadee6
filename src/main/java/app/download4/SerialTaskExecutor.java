/*
 * Queues tasks on one shared background thread so that they run one after another in the order
 * they were submitted. The exception is when the proxy check claims the call first.
 */
package app.download4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 串行的TaskExecutor
 *
 */
public class SerialTaskExecutor {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable task) {
        // When the proxy is active and reports the call as supported, the task is not queued here
        // at all.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(task, null, 362177412991013L).isSupported) {
            return;
        }
        executor.execute(task);
    }
}
