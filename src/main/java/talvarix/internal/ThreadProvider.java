/*
 * Implements Encoder2 with three ways to run work: a new HandlerThread with the given name and
 * priority, a shared pool of five threads, or a fresh Thread for each task. Null tasks are
 * ignored.
 */
package talvarix.internal;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class ThreadProvider implements Encoder2 {
    /**
     * At most five pooled tasks run at once, and further ones wait in the queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final HandlerThread createHandlerThread(String name, int priority) {
        return new HandlerThread(name, priority);
    }

    @Override
    public final void execute(Runnable task) {
        if (task != null) {
            this.executor.execute(task);
        }

    }

    @Override
    public final void startThread(Runnable task) {
        if (task != null) {
            (new Thread(task)).start();
        }

    }
}
