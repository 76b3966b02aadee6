/*
 * Runs a subclass's message handling on a background looper thread of its own. Constructing the
 * object starts a HandlerThreadWorker named by getThreadName. Its WorkerHandler dispatches every
 * message to this object's handleMessage on that thread. sendEmptyMessage and sendMessage post to
 * it from any thread, and quit drops pending messages and stops the looper. Methods with the
 * SwordProxy check return early when the proxy reports the call as supported.
 */
package com.zaltatro.android.app.lyrics_video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class LyricsVideoTaskBase implements Handler.Callback {
    protected HandlerThreadWorker workerThread;
    protected Handler handler;

    /**
     * getThreadName is called from this constructor before any subclass field initializers have
     * run, so an override must not read subclass instance fields.
     */
    public LyricsVideoTaskBase() {
        startThread();
    }

    public abstract String getThreadName();

    private void startThread() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 100339027464201L).isSupported) {
            return;
        }
        // Passing this as the callback routes every message on the worker thread to the subclass's
        // handleMessage.
        workerThread = new HandlerThreadWorker(getThreadName(), this);
        workerThread.start();
        // Read only after start, because the worker creates its handler inside start; before that
        // getHandler returns null.
        handler = workerThread.getHandler();
    }

    public void quit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 100343322431498L).isSupported) {
            return;
        }
        // A null token removes every pending message and runnable, so nothing queued is delivered
        // once quitSafely lets the looper finish.
        handler.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
    }


    public void sendEmptyMessage(int what) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(what, this, 100347617398795L).isSupported) {
            return;
        }
        handler.sendEmptyMessage(what);
    }

    public void sendMessage(int what, Object content) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(what, content, this, 100351912366092L).isSupported) {
            return;
        }
        // obtainMessage takes a pooled Message carrying what and content as obj, which
        // handleMessage receives on the worker thread.
        handler.sendMessage(handler.obtainMessage(what, content));
    }

    public static class HandlerThreadWorker extends HandlerThread {
        private Handler handler;
        private Handler.Callback callback;

        public HandlerThreadWorker(String name, Handler.Callback callback) {
            super(name);
            this.callback = callback;
        }

        public Handler getHandler() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 98943163072012L);
                if (result.isSupported) {
                    return (Handler) result.result;
                }
            }
            return handler;
        }

        @Override
        public synchronized void start() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98938868104715L).isSupported) {
                return;
            }
            super.start();
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // bound to the worker thread and not to the caller's.
            handler = new WorkerHandler(getLooper(), callback);
        }

        public static class WorkerHandler extends SafeHandler {


            public WorkerHandler(Looper looper, Handler.Callback callback) {
                super(looper, callback);
            }
        }
    }
}
