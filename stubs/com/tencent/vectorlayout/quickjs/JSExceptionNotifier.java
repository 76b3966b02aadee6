// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): hands script errors that the
// binding caught to the app's listener, if one is set; without one they are logged.
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.vnutil.tool.VLLogger;

public final class JSExceptionNotifier {
    public interface Listener {
        void onJSException(Throwable e);
    }

    private static final JSExceptionNotifier INSTANCE = new JSExceptionNotifier();
    private volatile Listener mListener;

    private JSExceptionNotifier() {
    }

    public static JSExceptionNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void onJSException(Throwable e) {
        Listener listener = mListener;
        if (listener != null) {
            listener.onJSException(e);
        } else {
            VLLogger.e("QuickJS", "uncaught script error", e);
        }
    }
}
