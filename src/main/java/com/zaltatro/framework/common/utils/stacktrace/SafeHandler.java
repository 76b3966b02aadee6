package com.zaltatro.framework.common.utils.stacktrace;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.DebugLog;

/**
 * A Handler whose messages and posted tasks cannot crash the looper thread: an exception thrown
 * while one is handled is logged and reported, and the looper goes on with the next message.
 * Without a looper argument it uses the calling thread's looper, or the main looper when the
 * thread has none.
 */
public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable t) {
            DebugLog.logErrorPair("SafeHandler", "exception in " + getClass().getName() + ", what=" + msg.what + ": "
                    + android.util.Log.getStackTraceString(t));
            DebugLog.reportException(t);
        }
    }
}
