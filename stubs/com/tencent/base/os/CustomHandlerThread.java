// Stand-in for a part of the Tencent base/WNS SDK (com.tencent.base, no registry serves it) that the tree does not hold:
// a started HandlerThread whose handler hands its messages to the given callback. GUESS: the boolean is whether the
// thread is a daemon thread.
package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;

public class CustomHandlerThread {
    private final HandlerThread thread;
    private final Handler handler;

    public CustomHandlerThread(String name, boolean daemon, Handler.Callback callback) {
        thread = new HandlerThread(name);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    public Handler getHandler() {
        return handler;
    }
}
