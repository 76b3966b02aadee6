// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the SDK's default worker thread (one HandlerThread) and its handler.
package com.lordaren.ixvato.lib.base.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadManager {
    private static final HandlerThread DEFAULT_THREAD = startDefaultThread();
    public static final Handler defaultHandler = new Handler(DEFAULT_THREAD.getLooper());

    private static HandlerThread startDefaultThread() {
        HandlerThread thread = new HandlerThread("IxvaTo-default");
        thread.start();
        return thread;
    }

    public static Handler getDefaultHandler() {
        return defaultHandler;
    }

    public static Looper getDefaultThreadLooper() {
        return DEFAULT_THREAD.getLooper();
    }
}
