/*
 * Sends every SDK log call to a TMELog, and each call first checks AdSdkCore.logEnabled, so
 * nothing reaches the logger while logging is off. Tags get the calling thread's id added. The
 * logger is the one set on logger, or a proxy from ProxyFactory fetched on every call while that
 * is null. Most other names forward to v, d, i, w or e.
 */
package com.norratra.ad.log3

import com.norratra.ad.base.log.TMELog
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.proxy.ProxyFactory

object CoreLog {
    @JvmField
    @Volatile
    var logger: TMELog? = null

    @JvmStatic
    fun getLogger(): TMELog  = logger ?: ProxyFactory.getProxy() as TMELog

    /**
     * Thread 12 logging under "AdLoader" gets the tag "UniSDK_12:AdLoader", which tells lines from
     * different threads apart.
     */
    private fun buildTag(tag: String) = "UniSDK_" + Thread.currentThread().id + ":" + tag

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().d(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun logException(tag: String, msg: String, t: Throwable) {
        if (AdSdkCore.logEnabled) {
            getLogger().e(buildTag(tag), msg, t)
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().e(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().i(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().w(buildTag(tag), msg)
        }
    }

    // The other names the SDK's files log under: the same lines at the same levels (v/d/i/w/e,
    // info/warn/error, logDebug, logWarnFlag); a throwable goes with the line (to e() at error
    // level, as a stack trace text after the message at the lower levels).

    @JvmStatic
    fun v(tag: String, msg: String?) {
        if (AdSdkCore.logEnabled) {
            getLogger().v(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (AdSdkCore.logEnabled) {
            getLogger().d(buildTag(tag), msg)
        }
    }

    /**
     * The stack text is built before d checks logEnabled, so it is computed even when logging is
     * off.
     */
    @JvmStatic
    fun d(tag: String, msg: String?, t: Throwable?) = d(tag, withStack(msg, t))

    @JvmStatic
    fun debug(tag: String, msg: String?, t: Throwable?) = d(tag, withStack(msg, t))

    @JvmStatic
    fun logDebug(tag: String, msg: String?) = d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) {
        if (AdSdkCore.logEnabled) {
            getLogger().i(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String?, t: Throwable?) = i(tag, withStack(msg, t))

    @JvmStatic
    fun info(tag: String, msg: String?) = i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) {
        if (AdSdkCore.logEnabled) {
            getLogger().w(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String?, t: Throwable?) = w(tag, withStack(msg, t))

    @JvmStatic
    fun warn(tag: String, msg: String?) = w(tag, msg)

    @JvmStatic
    fun logWarnFlag(tag: String, msg: String?) = w(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?) {
        if (AdSdkCore.logEnabled) {
            getLogger().e(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) {
        // A null throwable takes the two-argument e, so this method never passes a null throwable
        // to the logger.
        if (AdSdkCore.logEnabled) {
            if (t == null) {
                getLogger().e(buildTag(tag), msg)
            } else {
                getLogger().e(buildTag(tag), msg, t)
            }
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String?) = e(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun logError(tag: String, msg: String?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun logThrowable(tag: String, msg: String?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun printStack(tag: String, msg: String?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun printException(tag: String, msg: String?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun printErrStackTrace(tag: String, msg: String?, t: Throwable?) = e(tag, msg, t)

    /**
     * A null throwable returns the message unchanged. Otherwise the stack trace text follows a
     * newline, and a null message becomes the text "null" in front of it.
     */
    private fun withStack(msg: String?, t: Throwable?): String? =
        if (t == null) msg else msg + "\n" + android.util.Log.getStackTraceString(t)
}
