package talvarix.internal;

import android.os.HandlerThread;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Threads for the shark client (ThreadHelper): named handler threads, and tasks run on the
 * SDK's thread pool (ThreadPoolManager).
 */
@SdkMark(code = 58)
public final class SocketManager {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static volatile SocketManager instance;

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /** A new, not yet started handler thread; a negative priority keeps the default. */
    public HandlerThread newHandlerThread(String threadName, int priority) {
        return priority < 0 ? new HandlerThread(threadName) : new HandlerThread(threadName, priority);
    }

    /** Runs task on the SDK's pool at high priority. */
    public void postToWorker(Runnable task) {
        ThreadPoolManager.getInstance().executeHigh(task, "Shark-Worker");
    }

    /** Runs task on the SDK's pool. */
    public void postToPool(Runnable task) {
        ThreadPoolManager.getInstance().execute(task, "Shark-Pool");
    }
}
