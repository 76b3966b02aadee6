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
    /** The host's thread source (CryptoFactory.getEncoder()), when one was set. */
    private static volatile Encoder2 threadSource;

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

    /**
     * Keeps the host factory's thread source (ClientConfig passes its config's). The methods below
     * still use their own threads; whether they should hand on to it is left open.
     */
    public static void setFactory(CryptoFactory factory) {
        threadSource = factory != null ? factory.getEncoder() : null;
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
