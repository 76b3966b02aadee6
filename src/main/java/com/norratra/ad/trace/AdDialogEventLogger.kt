package com.norratra.ad.trace

import com.norratra.ad.log3.CoreLog

/**
 * Ad event log line: the caller's message with one value appended, logged under the caller's tag.
 * The named variants are the same line; callers pick the name after what the value is.
 */
object AdDialogEventLogger {

    @JvmStatic
    fun log(msg: String, value: Any?, tag: String) {
        CoreLog.i(tag, msg + value)
    }

    @JvmStatic
    fun logInt(msg: String, value: Int, tag: String) = log(msg, value, tag)

    @JvmStatic
    fun logValue(msg: String, value: Any?, tag: String) = log(msg, value, tag)

    @JvmStatic
    fun logWithValue(msg: String, value: Any?, tag: String) = log(msg, value, tag)

    @JvmStatic
    fun logWithCode(msg: String, code: Int, tag: String) = log(msg, code, tag)

    @JvmStatic
    fun logEvent(msg: String, value: Any?, tag: String) = log(msg, value, tag)

    @JvmStatic
    fun logVisibilityChange(msg: String, visibility: Int, tag: String) = log(msg, visibility, tag)
}
