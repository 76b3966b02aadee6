/*
 * Static log facade: each logging method turns a null message into the text "null" and hands the
 * tag, the message and any throwable to the current delegate, which starts as a built-in logcat
 * writer. setLogDelegate may swap the delegate at any moment, and because the field is volatile,
 * calls made on other threads see the swap.
 */
package com.lordaren.ixvato.lib.base;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lordaren.ixvato.lib.base.api.IIxvaToLog;

/**
 * The monitoring library's log: every call goes to the delegate the app sets (setLogDelegate,
 * the app's IxvaToLogDelegate writes to its own log), or to logcat while none is set.
 */
public final class IxvaToLog {
    /**
     * Default writer: it passes each call unchanged to android.util.Log at the same level, and is
     * used while no delegate is set or after null is set.
     */
    private static final IIxvaToLog LOGCAT = new IIxvaToLog() {
        @Override
        public void d(@NonNull String tag, @NonNull String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void e(@NonNull String tag, @NonNull String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void i(@NonNull String tag, @NonNull String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void v(@NonNull String tag, @NonNull String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void w(@NonNull String tag, @NonNull String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void d(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
            Log.d(tag, msg, tr);
        }

        @Override
        public void e(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
            Log.e(tag, msg, tr);
        }

        @Override
        public void i(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
            Log.i(tag, msg, tr);
        }

        @Override
        public void v(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
            Log.v(tag, msg, tr);
        }

        @Override
        public void w(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
            Log.w(tag, msg, tr);
        }
    };

    /**
     * Never null: it starts at LOGCAT and setLogDelegate maps null back to LOGCAT, so the static
     * methods call it without a check.
     */
    private static volatile IIxvaToLog delegate = LOGCAT;

    private IxvaToLog() {
    }

    /** Sets where the log goes; null goes back to logcat. */
    public static void setLogDelegate(IIxvaToLog log) {
        delegate = log == null ? LOGCAT : log;
    }

    /**
     * Gives the logcat writer, not null, while no custom delegate is set.
     */
    public static IIxvaToLog getLogDelegate() {
        return delegate;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void d(String tag, String msg) {
        delegate.d(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        delegate.e(tag, text(msg));
    }

    public static void i(String tag, String msg) {
        delegate.i(tag, text(msg));
    }

    public static void v(String tag, String msg) {
        delegate.v(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        delegate.w(tag, text(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        delegate.d(tag, text(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        delegate.e(tag, text(msg), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        delegate.i(tag, text(msg), tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        delegate.w(tag, text(msg), tr);
    }

    /** Logs a caught throwable with its stack as an error. */
    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        // Takes the throwable before the message, unlike e, but logs exactly as e(tag, msg, tr)
        // does.
        delegate.e(tag, text(msg), tr);
    }
}
