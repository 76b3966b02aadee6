package talvarix.internal;

import android.os.HandlerThread;

import sdk.SdkMark;

/**
 * The thread source handed out by CryptoFactory.getEncoder(): handler threads, pooled tasks and
 * one-off threads. Implemented by ThreadProvider.
 */
@SdkMark(code = 58)
public interface Encoder2 {
    HandlerThread createHandlerThread(String name, int priority);

    /** Runs task on a shared pool; null is ignored. */
    void execute(Runnable task);

    /** Runs task on a new thread; null is ignored. */
    void startThread(Runnable task);
}
