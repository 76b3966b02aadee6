package com.norratra.ad.trace

import com.norratra.ad.log3.CoreLog

/**
 * Ad debug log: plain lines, and lines built from a caller's builder with one value appended
 * (the builder keeps the appended text).
 */
object AdLog {

    @JvmStatic
    fun d(tag: String, msg: String?) = CoreLog.d(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = CoreLog.d(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) = CoreLog.e(tag, msg, t)

    @JvmStatic
    fun log(sb: StringBuilder, value: Any?, tag: String) {
        sb.append(value)
        CoreLog.i(tag, sb.toString())
    }

    @JvmStatic
    fun logWithValue(sb: StringBuilder, value: Any?, tag: String) = log(sb, value, tag)

    @JvmStatic
    fun logPosition(sb: StringBuilder, position: Int, tag: String) = log(sb, position, tag)
}
