/*
 * Static entry points that stamp each message with the current thread and wall-clock time, then
 * forward it at a fixed level to one shared AbstractLogger: debug 2, info 4, warn 8 and error 16.
 * The delegate starts as an AndroidLogger, so every message still passes its enabled and
 * level-mask checks.
 */
package app.logger;

import com.tencent.base.debug.TraceLevel;

public class Logger2 implements TraceLevel {


    /**
     * Volatile so that all threads see the same delegate; each method skips logging while it is
     * null.
     */
    private static volatile AbstractLogger delegate;

    static {
        delegate = new AndroidLogger();
    }

    /**
     * The two-argument forms pass a null throwable.
     */
    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if(delegate != null) {
            delegate.log(2, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
        }
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if(delegate != null) {
            delegate.log(16, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
        }
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    public static void info(String tag, String message, Throwable throwable) {
        if(delegate != null) {
            delegate.log(4, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
        }
    }

    /**
     * Unlike debug, info and error, warn has no overload that takes a Throwable, and it always
     * passes null.
     */
    public static void warn(String tag, String message) {
        if(delegate != null) {
            delegate.log(8, Thread.currentThread(), System.currentTimeMillis(), tag, message, null);
        }
    }

    /**
     * Plain log lines go out at debug level, as logDebug's do.
     */
    public static void log(String tag, String message) {
        debug(tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message, null);
    }

    /**
     * The app's debug switch (DebugLog.anyLogEnabled, which IxvaNexHelper also hands the collector SDK).
     */
    public static boolean isDebug() {
        return com.zaltatro.common.utils.DebugLog.anyLogEnabled;
    }
}
