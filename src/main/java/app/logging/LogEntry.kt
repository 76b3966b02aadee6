/*
 * Pooled, mutable log record: Logger2 fills its fields after obtain(), then dispatch() formats the
 * message once and renders any stack trace. It passes a per-sink line to each FileLogSink or
 * AndroidLogPrinter that accepts the priority, and finally returns itself to the pool. Sinks of
 * other types are passed over. Because dispatch recycles the entry, nothing may touch it after
 * dispatch returns.
 */
package app.logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.ConcurrentLinkedQueue

class LogEntry() {

    companion object {

        // Reusable entries, capped at 50 in recycle()
        private var pool = ConcurrentLinkedQueue<LogEntry>()

        /**
         * Reuses an idle entry when the shared, thread-safe pool has one, otherwise allocates a
         * new one.
         */
        fun obtain(): LogEntry {
            return pool.poll() ?: LogEntry()
        }

        fun stackTraceToString(t: Throwable): String {
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            t.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }

        private fun levelToLabel(logPriority: Int): String {
            return when (logPriority) {
                Log.VERBOSE -> "V"
                Log.DEBUG -> "D"
                Log.INFO -> "I"
                Log.WARN -> "W"
                Log.ERROR -> "E"
                Log.ASSERT -> "A"
                else -> ""
            }
        }
    }

    var sinks: Array<out LogSink> = arrayOf()
    var tag: String = ""
    var timeMillis: Long = 0L
    var threadId: Long = 0L
    var threadName: String = ""
    var priority: Int = 0
    var message: String? = null
    var args: Array<out Any>? = null
    var throwable: Throwable? = null

    /**
     * On any formatting failure, such as "count %d" with args "x" and "y", it returns the message,
     * a space and the args joined by commas: "count %d x,y".
     */
    private fun format2(message: String, args: Array<out Any>): String  {
        return try {
            String.format(message, *args)
        } catch ( e : Throwable) {
            e.printStackTrace()
            // Fall back to appending the arguments when the format is invalid
            var msg = message
            if (args.isNotEmpty()) {
                val sb = StringBuilder(message)
                    .append(" ")
                for (obj in args) {
                    sb.append( obj  ?: "null").append(",")
                }
                // The isNotEmpty check guarantees there is a trailing comma to drop.
                sb.deleteCharAt(sb.length - 1)
                msg = sb.toString()
            }
            msg
        }
    }

    /**
     * Only resets and pools the entry while fewer than 50 are idle; beyond that the entry is
     * simply dropped.
     */
    private fun recycle() {
        if (pool.size < 50) {
            reset()
            pool.offer(this)
        }
    }

    private fun reset() {
        sinks = arrayOf()
        tag = ""
        timeMillis = 0L
        threadId = 0L
        threadName = ""
        priority = 0
        message = ""
        args = null
        throwable = null
    }

    fun dispatch() {
        // A null message prints as "null" and skips format2, so its args are ignored.
        var finalMessage:String = message ?: "null"
        if (message != null) {
            args?.let {
                finalMessage  = format2(finalMessage,it)
            }
        }
        var lastMessage = ""
        throwable?.let{
            lastMessage = stackTraceToString(it)
        }
        sinks.forEach { it->
            if(it is FileLogSink){
                if(it.isLoggable(priority)){
                    // File lines carry thread id and name, a one-letter level, the tag and a
                    // newline, e.g. "12-main I/Net: done  \n" when there is no throwable.
                    val newFinalMessage = "$threadId-$threadName ${levelToLabel(priority)}/$tag: $finalMessage  $lastMessage\n"
                    it.log(priority,tag,newFinalMessage)
                }
            }else if(it is AndroidLogPrinter){
                if(it.isLoggable(priority)){
                    // Level and tag go to printLongMessage separately, so only thread and message
                    // are added, with the trace appended only when there is one.
                    val newFinalMessage = if(lastMessage.isNotEmpty()) "$threadId-$threadName $finalMessage  $lastMessage" else "$threadId-$threadName $finalMessage"
                    it.printLongMessage(priority,tag,newFinalMessage)
                }
            }
        }
        // Clears and pools this entry, so it must not be used afterwards.
        recycle()
    }

}
