/*
 * Forwards each message on its looper to a callback held only through a WeakReference, so the
 * handler and its queued messages do not keep the callback alive. Once the callback has been
 * collected, messages are dropped, and a log line is written when logging is enabled.
 */
package com.zaltatro.framework.staticclass;

import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用把消息转发给回调的静态Handler,继承SafeHandler
 */
public class StaticHandler extends SafeHandler {
    public interface StaticHandlerInterface {
        void handleMessage(Message message);
    }

    private WeakReference<StaticHandlerInterface> listener;

    public StaticHandler(Looper looper, StaticHandlerInterface listener) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        StaticHandlerInterface staticOnClickListener = listener.get();
        if (staticOnClickListener != null) {
            staticOnClickListener.handleMessage(msg);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("StaticOnClickListener", "staticOnClickListener is null");
            }
        }
    }
}
