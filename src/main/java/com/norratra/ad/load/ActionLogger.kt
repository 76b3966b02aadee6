package com.norratra.ad.load

import com.norratra.ad.log3.CoreLog

/**
 * The ad SDK's action log line: a message built in a StringBuilder, the value it ends with (an id,
 * a position, a reason, a unit) appended, logged at info level under the tag. The SDK's files call
 * it under several names (log, logAction, logWithSuffix, record, appendAndLog,
 * logPosition); each writes the
 * same line.
 */
object ActionLogger {

    @JvmStatic
    fun log(message: StringBuilder, value: Any?, tag: String) {
        CoreLog.logInfo(tag, message.append(value).toString())
    }

    @JvmStatic
    fun logAction(message: StringBuilder, value: Any?, tag: String) = log(message, value, tag)

    @JvmStatic
    fun logWithSuffix(message: StringBuilder, value: Any?, tag: String) = log(message, value, tag)

    @JvmStatic
    fun record(message: StringBuilder, value: Any?, tag: String) = log(message, value, tag)

    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Any?, tag: String) = log(message, value, tag)

    /** The same line from a plain message string. */
    @JvmStatic
    fun logWithValue(message: String, value: Any?, tag: String) = log(StringBuilder(message), value, tag)

    /** The line ending with a position (callers log item positions). */
    @JvmStatic
    fun logPosition(message: StringBuilder, position: Any?, tag: String) = log(message, position, tag)
}
