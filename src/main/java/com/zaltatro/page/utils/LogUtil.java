/*
 * Static logging facade that forwards each call to a Logger fetched once from FrameworkCallbacks
 * when the class loads. Every method first checks SwordProxy when SwordSwitches.switches6 is set.
 * If the proxy handles the call, the method returns at once, or returns the proxy's result.
 * Otherwise it calls the logger, and does nothing when the logger is null.
 */
package com.zaltatro.page.utils;

import android.util.Log;

import com.zaltatro.page.FrameworkCallbacks;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * SDK的log工具类
 * <p>
 * 由SDK使用者指定log实现类
 */
public class LogUtil {

    /**
     * SDK 内部日志接口
     */
    public interface Logger {

        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void verbose(String tag, String msg);

        void logThrowable(Throwable throwable);

        boolean isDebug();
    }

    /**
     * Read once during class initialization and never reassigned in this class, so a logger
     * installed in FrameworkCallbacks after this class loads is not picked up. A null logger turns
     * every method into a no-op.
     */
    private static Logger logger = FrameworkCallbacks.getInstance().getLogger();

    public static void debug(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 580572205207606L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 580580795142704L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 580585090110001L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.verbose(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 580576500174903L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    /**
     * Returns the proxy's Boolean when the proxy handles the call, otherwise the logger's isDebug,
     * and false when no logger is set.
     */
    public static boolean isDebug2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 580567910240309L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (logger != null) {
            return logger.isDebug();
        }
        return false;
    }

    /**
     * Logs the full stack trace text from Log.getStackTraceString as one error message under the
     * caller's tag.
     */
    public static void errorWithThrowable(String tag, Throwable throwable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, throwable, null, 580593680044595L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.e(tag, Log.getStackTraceString(throwable));
        }
    }

    /**
     * Same as errorWithThrowable, except that it always uses the fixed tag "LogUtil".
     */
    public static void errorStackTrace(Throwable throwable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(throwable, null, 580589385077298L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.e("LogUtil", Log.getStackTraceString(throwable));
        }
    }

    /**
     * Hands the Throwable object itself to the logger instead of a formatted string, leaving the
     * formatting to the Logger implementation.
     */
    public static void logThrowable(Throwable throwable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(throwable, null, 580597975011892L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.logThrowable(throwable);
        }
    }
}
