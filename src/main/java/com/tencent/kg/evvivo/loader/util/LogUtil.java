/*
 * Routes every log call through one replaceable LogProxy, whose default writes to
 * android.util.Log. Each static method fetches the current proxy through getProxy on every call,
 * so a proxy installed with setProxy applies from the next call on. Overloads that take a
 * Throwable append a newline and the throwable's stack trace to the message before forwarding. The
 * subTag overloads hand the subTag to the proxy unchanged, and the default proxy discards it.
 */
package com.tencent.kg.evvivo.loader.util;

import android.util.Log;

/**
 * 日志工具类
 * 提供了统一日志打印命令，可以指定相应的输出Tag
 * 默认和android.util.Log保持一致
 */
public class LogUtil {
    /**
     * Each level has a tag-only form and a tag-plus-subTag form, so a proxy can record the subTag.
     * flush gives proxies that hold output back a point at which to write it.
     */
    public interface LogProxy {
        void d(String tag, String message);

        void d(String tag, String subTag, String message);

        void e(String tag, String message);

        void e(String tag, String subTag, String message);

        void i(String tag, String message);

        void i(String tag, String subTag, String message);

        void v(String tag, String message);

        void v(String tag, String subTag, String message);

        void w(String tag, String message);

        void w(String tag, String subTag, String message);

        void flush();
    }

    /**
     * The default proxy writes straight to android.util.Log. Its subTag overloads drop the subTag,
     * so their output matches the two-argument forms.
     */
    public static final LogProxy DEFAULT_PROXY = new LogProxy() {

        @Override
        public void d(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void v(String tag, String message) {
            Log.v(tag, message);

        }

        @Override
        public void w(String tag, String message) {
            Log.w(tag, message);

        }

        // Only the tag and the message reach Log.d, and the subTag is not printed anywhere.
        @Override
        public void d(String tag, String subTag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void e(String tag, String subTag, String message) {
            Log.e(tag, message);

        }

        @Override
        public void i(String tag, String subTag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void v(String tag, String subTag, String message) {
            Log.v(tag, message);
        }

        @Override
        public void w(String tag, String subTag, String message) {
            Log.w(tag, message);
        }

        // Log writes each line at once, so the default proxy has nothing to flush.
        @Override
        public void flush() {
            // do nothing
        }
    };

    /**
     * The field is volatile, so a proxy set on one thread is seen by logging calls on other
     * threads without taking a lock.
     */
    private static volatile LogProxy sProxy = DEFAULT_PROXY;


    public static void d(String tag, String subTag, String message) {
        getProxy().d(tag, subTag, message);
    }

    public static void e(String tag, String subTag, String message) {
        getProxy().e(tag, subTag, message);
    }


    public static void i(String tag, String subTag, String message) {
        getProxy().i(tag, subTag, message);
    }

    public static void v(String tag, String subTag, String message) {
        getProxy().v(tag, subTag, message);
    }

    public static void w(String tag, String subTag, String message) {
        getProxy().w(tag, subTag, message);
    }

    public static void d(String tag, String subTag, String message, Throwable throwable) {
        // The text sent is the message, a newline, then the trace. For example, "load failed" with
        // an exception logs "load failed" with the trace lines below it. A null message becomes
        // the text "null" through string concatenation.
        getProxy().d(tag, subTag, message + "\n" + getStackTraceString(throwable));
    }

    public static void e(String tag, String subTag, String message, Throwable throwable) {
        getProxy().e(tag, subTag, message + "\n" + getStackTraceString(throwable));
    }

    public static void i(String tag, String subTag, String message, Throwable throwable) {
        getProxy().i(tag, subTag, message + "\n" + getStackTraceString(throwable));
    }

    public static void v(String tag, String subTag, String message, Throwable throwable) {
        getProxy().v(tag, subTag, message + "\n" + getStackTraceString(throwable));
    }

    public static void w(String tag, String subTag, String message, Throwable throwable) {
        getProxy().w(tag, subTag, message + "\n" + getStackTraceString(throwable));
    }

    public static void d(String tag, String message) {
        getProxy().d(tag, message);
    }

    public static void e(String tag, String message) {
        getProxy().e(tag, message);
    }

    public static void i(String tag, String message) {
        getProxy().i(tag, message);
    }

    public static void v(String tag, String message) {
        getProxy().v(tag, message);
    }

    public static void w(String tag, String message) {
        getProxy().w(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        getProxy().d(tag, message + "\n" + getStackTraceString(throwable));
    }

    public static void e(String tag, String message, Throwable throwable) {
        getProxy().e(tag, message + "\n" + getStackTraceString(throwable));
    }

    public static void i(String tag, String message, Throwable throwable) {
        getProxy().i(tag, message + "\n" + getStackTraceString(throwable));
    }

    public static void v(String tag, String message, Throwable throwable) {
        getProxy().v(tag, message + "\n" + getStackTraceString(throwable));
    }

    public static void w(String tag, String message, Throwable throwable) {
        getProxy().w(tag, message + "\n" + getStackTraceString(throwable));
    }

    /**
     * This overload has no message, so only the stack trace is logged, at warning level.
     */
    public static void w(String tag, Throwable throwable) {
        getProxy().w(tag, getStackTraceString(throwable));
    }

    public static void flush() {
        getProxy().flush();
    }

    /**
     * The field is read once into a local before the null check. setProxy never stores null, so
     * the fallback to DEFAULT_PROXY only guards the field itself. The method is public, so callers
     * can hold the proxy and call it directly.
     */
    public static LogProxy getProxy() {
        LogProxy proxy = sProxy;
        return proxy == null ? DEFAULT_PROXY : proxy;
    }

    private static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static void setProxy(LogProxy proxy) {
        // A null proxy is ignored and the previous proxy stays in place.
        if (proxy == null) return;
        // The lock only serializes writers. Readers in getProxy do not take it and rely on the
        // volatile field instead.
        synchronized (LogUtil.class) {
            sProxy = proxy;
        }
    }

}
