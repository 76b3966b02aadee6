package com.zaltatro.common.network.networkutils;

import android.util.Log;

/**
 * Log of the network layer. The HTTP variables of a client supply an ILog (AbsHttpVars.getLogger);
 * the static calls write to the one installed with setLogger, or to logcat when none is.
 */
public class NetLog {
    private static final String TAG = "NetLog";
    private static volatile ILog logger;

    /** Where a client's network log goes. */
    public interface ILog {
        void e(String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable e);

        void d(String tag, String msg);

        void i(String tag, String msg);

        /** A throwable to be reported, not only logged. */
        void logThrowable(Throwable e);

        boolean isDebug();
    }

    public static void setLogger(ILog log) {
        logger = log;
    }

    public static ILog getLogger() {
        return logger;
    }

    /** Whether network logs are written: the logger's debug flag, else logcat's debug level. */
    public static boolean isEnabled() {
        ILog log = logger;
        return log != null ? log.isDebug() : Log.isLoggable(TAG, Log.DEBUG);
    }

    /** Whether detailed (per request) network logs are written. */
    public static boolean isLogEnabled() {
        return isEnabled() && Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void log(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }
        ILog log = logger;
        if (log != null) {
            log.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** A record kept whether or not debug logs are on (network quality and the like). */
    public static void write(String tag, String msg) {
        ILog log = logger;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(TAG, tag + ": " + msg);
        }
    }
}
