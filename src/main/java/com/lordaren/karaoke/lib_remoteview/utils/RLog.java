/*
 * Routes the library's log calls through a sink that can be replaced. Each static call prefixes
 * the caller's tag with a fixed marker and forwards it to the current proxy, which by default
 * writes to Android's Log. Throwable variants add the stack trace text to the message after a
 * newline. setProxy changes the sink for later calls, and getProxy falls back to the default when
 * null is stored.
 */
package com.lordaren.karaoke.lib_remoteview.utils;

import android.util.Log;

public class RLog {

    private static final String TAG = "[RemoteView]";

    public static final LogProxy DEFAULT_PROXY = new LogProxy () {
        @Override
        public void d(String tag, String info) {
            Log.d(tag, info);
        }

        @Override
        public void e(String tag, String info) {
            Log.e(tag, info);
        }

        @Override
        public void i(String tag, String info) {
            Log.i(tag, info);
        }

        @Override
        public void v(String tag, String info) {
            Log.v(tag, info);
        }

        @Override
        public void w(String tag, String info) {
            Log.w(tag, info);
        }

        @Override
        public void flush() { }
    };

    /**
     * Volatile so that a proxy stored under the class lock on one thread is seen by threads that
     * read it without locking.
     */
    private static volatile LogProxy sProxy = DEFAULT_PROXY;

    public static void d(String tag, String info) {
        // The marker is joined with no separator, so tag "Player" becomes "[RemoteView]Player".
        RLog.getProxy().d(TAG + tag, info);
    }

    public static void e(String tag, String info) {
        RLog.getProxy().e(TAG + tag, info);
    }

    public static void i(String tag, String info) {
        RLog.getProxy().i(TAG + tag, info);
    }

    public static void v(String tag, String info) {
        RLog.getProxy().v(TAG + tag, info);
    }

    public static void w(String tag, String info) {
        RLog.getProxy().w(TAG + tag, info);
    }

    public static void d(String tag, String info, Throwable t) {
        RLog.getProxy().d(TAG + tag, info + "\n" + getStackTraceString(t));
    }

    public static void e(String tag, String info, Throwable t) {
        RLog.getProxy().e(TAG + tag, info + "\n" + getStackTraceString(t));
    }

    public static void i(String tag, String info, Throwable t) {
        RLog.getProxy().i(TAG + tag, info + "\n" + getStackTraceString(t));
    }

    public static void v(String tag, String info, Throwable t) {
        RLog.getProxy().v(TAG + tag, info + "\n" + getStackTraceString(t));
    }

    public static void w(String tag, String info, Throwable t) {
        RLog.getProxy().w(TAG + tag, info + "\n" + getStackTraceString(t));
    }

    /**
     * Logs only the stack trace text, with no message and no leading newline.
     */
    public static void w(String tag, Throwable t) {
        RLog.getProxy().w(TAG + tag, getStackTraceString(t));
    }

    public static void flush() { RLog.getProxy().flush(); }

    public static LogProxy getProxy() {
        // The field is read once into a local, so the null check and the return use the same value
        // even if setProxy runs at the same time.
        LogProxy proxy = sProxy;
        return proxy == null ? DEFAULT_PROXY : proxy;
    }

    private static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /**
     * Storing null is allowed; getProxy then returns DEFAULT_PROXY.
     */
    public static void setProxy(LogProxy proxy) {
        synchronized (RLog.class) {
            RLog.sProxy = proxy;
        }
    }

    /**
     * Implementations receive the tag with the marker already added.
     */
    public interface LogProxy {

        void d(String tag, String info);

        void e(String tag, String info);

        void i(String tag, String info);

        void v(String tag, String info);

        void w(String tag, String info);

        void flush();
    }

}
