package com.norratra.ad.load

import com.norratra.ad.log3.CoreLog

/**
 * The ad SDK's action log line with a value and a suffix: the message in the StringBuilder, then the
 * value (an id, a position, a thread name), then the suffix text, logged at info level under the tag.
 * The SDK's files call it under several names (appendLog, append, appendAndLog, logWithPosId,
 * logMessage); each writes the same line. ActionLogger is the form without a suffix.
 */
object AdLogAppender2 {

    @JvmStatic
    fun appendLog(message: StringBuilder, value: Any?, suffix: String, tag: String) {
        CoreLog.logInfo(tag, message.append(value).append(suffix).toString())
    }

    @JvmStatic
    fun append(message: StringBuilder, value: Any?, suffix: String, tag: String) = appendLog(message, value, suffix, tag)

    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Any?, suffix: String, tag: String) = appendLog(message, value, suffix, tag)

    /** The line without a suffix. */
    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Any?, tag: String) = appendLog(message, value, "", tag)

    @JvmStatic
    fun logWithPosId(message: StringBuilder, posId: Any?, suffix: String, tag: String) = appendLog(message, posId, suffix, tag)

    @JvmStatic
    fun logMessage(message: StringBuilder, value: Any?, suffix: String, tag: String) = appendLog(message, value, suffix, tag)
}
