// Stand-in for a part of the Tencent base/WNS SDK (com.tencent.base, no registry serves it) that the tree does not hold:
// a started looper thread whose handler hands its messages to the given callback. GUESS: the boolean is whether the
// thread is a daemon thread, the int its android.os.Process thread priority (as CustomHandlerThread reads the same
// arguments).
package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;

public class LooperThread {
    private final HandlerThread thread;
    private final Handler handler;

    public LooperThread(String name, boolean daemon, int priority, Handler.Callback callback) {
        thread = new HandlerThread(name, priority);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    public Handler getHandler() {
        return handler;
    }
}
