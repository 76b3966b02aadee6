package com.norratra.ad.hybridcache

import com.norratra.ad.log3.CoreLog

/**
 * Error logging of the ad SDK: each call takes the caught error, a message prefix (the
 * StringBuilder the caller started) and the caller's tag. report/reportError log the message with
 * the error's stack; logError and logWithMessage log only the message with the error's text.
 */
object ErrorReporter {

    @JvmStatic
    fun report(t: Throwable, msg: StringBuilder, tag: String) {
        CoreLog.logException(tag, msg.append(t.message).toString(), t)
    }

    @JvmStatic
    fun reportError(t: Throwable, msg: StringBuilder, tag: String) {
        CoreLog.logException(tag, msg.append(t.message).toString(), t)
    }

    @JvmStatic
    fun logError(t: Throwable, msg: StringBuilder, tag: String) {
        CoreLog.logError(tag, msg.append(t).toString())
    }

    @JvmStatic
    fun logWithMessage(t: Throwable, msg: StringBuilder, tag: String) {
        CoreLog.logWarn(tag, msg.append(t).toString())
    }
}
