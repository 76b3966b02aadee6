package app.logging

import android.util.Log

/**
 * The logcat sink of Logger2. Logcat cuts a line at about 4 KB, so a longer message is printed in
 * pieces, each under the same priority and tag.
 */
class AndroidLogPrinter : LogSink() {

    companion object {
        private const val MAX_CHUNK = 4000
    }

    override fun isLoggable(priority: Int): Boolean {
        return priority >= Log.DEBUG
    }

    fun printLongMessage(priority: Int, tag: String, message: String) {
        if (message.length <= MAX_CHUNK) {
            Log.println(priority, tag, message)
            return
        }
        var start = 0
        while (start < message.length) {
            val end = minOf(start + MAX_CHUNK, message.length)
            Log.println(priority, tag, message.substring(start, end))
            start = end
        }
    }
}
