package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import com.zaltatro.common.utils.ErrorReporter;

/**
 * The native echo (ear-return) engine. One instance at a time; KGPlayerManager enables it while
 * playing and restarts it when the engine reports an error through the listener.
 */
public class EchoEngine {

    public interface OnEchoEngineListener {
        void onMessage(int what, int ext1, int ext2, byte[] data);
    }

    private static EchoEngine sInstance;

    long mNativeContext = 0;
    private OnEchoEngineListener listener;

    public static synchronized EchoEngine getInstance() {
        if (sInstance == null) {
            sInstance = new EchoEngine();
        }
        return sInstance;
    }

    public void setOnEchoEngineListener(OnEchoEngineListener listener) {
        this.listener = listener;
    }

    /** Returns 0 on success; a native library that cannot be linked answers -1. */
    public int init(Context context) {
        LibraryManager.loadLibrary();
        try {
            return native_init();
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
            return -1;
        }
    }

    public int start() {
        try {
            return native_start();
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
            return -1;
        }
    }

    public void stop() {
        try {
            native_stop();
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
        }
    }

    public void setVolume(float volume) {
        try {
            native_setVolume(volume);
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
        }
    }

    public void release() {
        try {
            native_release();
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
        }
        synchronized (EchoEngine.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Called from native code with engine messages (errors, state changes). */
    private void postEventFromNative(int what, int ext1, int ext2, byte[] data) {
        OnEchoEngineListener l = this.listener;
        if (l != null) {
            l.onMessage(what, ext1, ext2, data);
        }
    }

    private native int native_init();

    private native int native_start();

    private native void native_stop();

    private native void native_setVolume(float volume);

    private native void native_release();
}
