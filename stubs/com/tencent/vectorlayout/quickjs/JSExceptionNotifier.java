// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): hands script errors that the
// binding caught to the app's listener, if one is set; without one they are logged.
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.vnutil.tool.VLLogger;

public final class JSExceptionNotifier {
    public interface Listener {
        void onJSException(Throwable e);
    }

    /** A listener of the script errors the binding reports (see register). */
    public interface JSExceptionListener {
        void onJSException(JSException exception);
    }

    private static final JSExceptionNotifier INSTANCE = new JSExceptionNotifier();
    private volatile Listener mListener;
    private final java.util.concurrent.CopyOnWriteArrayList<JSExceptionListener> mExceptionListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    private JSExceptionNotifier() {
    }

    public static JSExceptionNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Adds a listener that is told of each JSException reported from now on (once, however often added). */
    public void register(JSExceptionListener listener) {
        if (listener != null) {
            mExceptionListeners.addIfAbsent(listener);
        }
    }

    public void onJSException(Throwable e) {
        if (e instanceof JSException) {
            for (JSExceptionListener exceptionListener : mExceptionListeners) {
                exceptionListener.onJSException((JSException) e);
            }
        }
        Listener listener = mListener;
        if (listener != null) {
            listener.onJSException(e);
        } else {
            VLLogger.e("QuickJS", "uncaught script error", e);
        }
    }
}
