/*
 * Sends tagged messages to android.util.Log at levels 3 (debug), 4 (info) and 6 (error), all
 * through printLog. debugMode is read once from DebugSwitch when the class loads. isLoggable then
 * decides whether a message prints with its throwable or falls back to a plain info line.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import debug.DebugSwitch;

public class Logger2 {
    public static boolean debugMode;
    /**
     * The value -1 would block every level in isLoggable; nothing shown changes it, so it stays 4.
     */
    private static int minLevel = 4;
    public static boolean enabled = false;

    static {
        debugMode = DebugSwitch.isDebugEnabled();
    }

    public static void debug(String tag, String str) {
        debugWithThrowable(tag, str, null);
    }

    public static void debugWithThrowable(String tag, String str, Throwable th) {
        printLog(3, tag, str, th);
    }

    public static void debugFormat(String format, Object... args) {
        String msg;
        // With no arguments the format is used as-is, so a stray '%' cannot make String.format
        // throw.
        if (args == null || args.length <= 0) {
            msg = format;
        } else {
            msg = String.format(format, args);
        }
        debug(getCallerInfo(), msg);
    }

    public static void error(String tag, String str) {
        if (!TextUtils.isEmpty(str)) {
            errorWithThrowable(tag, str, (Throwable) null);
        }
    }

    public static void errorWithThrowable(String tag, String str, Throwable th) {
        printLog(6, tag, str, th);
    }

    public static String getCallerInfo() {
        // The fixed index depends on call depth, so calling this from somewhere other than
        // debugFormat reports a different frame.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        String name = element.getClassName();
        return String.format(Locale.getDefault(), "%s.%s(L:%d)",
                new Object[]{name.substring(name.lastIndexOf(".") + 1), element.getMethodName(), element.getLineNumber()});
    }

    public static void info(String str, String str2) {
        infoWithThrowable(str, str2, null);
    }

    public static void infoWithThrowable(String str, String str2, Throwable th) {
        printLog(4, str, str2, th);
    }

    public static boolean isLoggable(int level) {
        // With debugMode off, level 4 fails and only level 6 passes; with it on, levels 4 and 6
        // pass but 3 still fails.
        if (debugMode && level >= minLevel && minLevel != -1) {
            return true;
        } else {
            return level >= 6 && minLevel != -1;
        }
    }

    public static void printLog(int level, String tag, String message, Throwable th) {
        if (!TextUtils.isEmpty(message)) {
            if (TextUtils.isEmpty(tag)) {
                tag = "Fxlog";
            }
            if (isLoggable(level)) {
                // Log.getStackTraceString returns an empty string for a null throwable, so the
                // suffix is then just ",Throwable=".
                Log.println(level, tag, message + ",Throwable=" + Log.getStackTraceString(th));
            } else {
                // Messages below the threshold are still written, at info level, without the
                // throwable.
                Log.i(tag, "println: msg=" + message);
            }
        }
    }
}
