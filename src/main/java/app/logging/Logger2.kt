/*
 * Process-wide logging facade. init resolves a process name, enables logging only when one is
 * found, and installs a FileLogSink and an AndroidLogPrinter. Every public helper maps to a
 * priority and funnels into the private writeLog. That method returns early before init or when no
 * sink accepts the priority; otherwise it fills a pooled LogEntry and dispatches it synchronously
 * on the calling thread. init must run first: earlier calls are dropped, not queued.
 */
package app.logging

import android.content.Context
import android.util.Log
import app.context2.AppState

object Logger2 {

    /**
     * Stays false when no process name is found, in which case a later init call tries again.
     */
    var isInitialized: Boolean = false
        private set
    private var appContext: Context? = null
    private var processName: String? = null

    /**
     * Volatile so threads that log concurrently see the array published by initSinks; the shown
     * code replaces the array rather than changing its elements.
     */
    @Volatile
    var sinks: Array<LogSink> = arrayOf()
        private set

    @JvmStatic
    fun init(context: Context, processName: String?) {
        // Calls after a successful init are ignored, so the first context and process name are
        // kept.
        if (isInitialized) return
        appContext = context.applicationContext
        var actualProcessName = processName
        if (actualProcessName == null || actualProcessName.isBlank()) {
            // A null or blank argument falls back to the process name held by AppState.
            actualProcessName = AppState.processName
        }
        this.processName = actualProcessName
        // Logging stays disabled when no process name is available
        this.isInitialized = !(this.processName == null || this.processName!!.isBlank())
        if(isInitialized){
            initSinks()
        }
    }

    private fun initSinks() {
        // Index 0 is the file sink and index 1 the logcat printer; with a size of 2, the else
        // branch is never reached.
        sinks = Array(2) {
            when(it){
                0->{
                    FileLogSink()
                }
                1->{
                    AndroidLogPrinter()
                }
                else->{
                    throw RuntimeException("initLogReceivers Error")
                }
            }
        }
    }

    /**
     * DEBUG is below FileLogSink's INFO cutoff, so these messages never reach the file.
     */
    @JvmStatic
    fun debug(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.DEBUG, tag, message ,null, args)
    }

    @JvmStatic
    fun info(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.INFO, tag, message ,null , args)
    }

    @JvmStatic
    fun warn(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.WARN, tag, message  ,null, args)
    }

    @JvmStatic
    fun warnWithThrowable(tag: String, throwable:Throwable?,message: String?, vararg args: Any) {
        writeLog(Log.WARN, tag, message ,throwable, args)
    }

    @JvmStatic
    fun error(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.ERROR, tag, message ,null,args)
    }

    @JvmStatic
    fun errorWithThrowable(tag: String,throwable:Throwable?,message: String?, vararg args: Any) {
        writeLog(Log.ERROR, tag, message ,throwable,args)
    }

    /** True once init found a process name; until then nothing is logged. */
    @JvmStatic
    fun isEnabled(): Boolean = isInitialized

    /**
     * Same priority as debug, so these messages never reach the file either.
     */
    @JvmStatic
    fun log(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.DEBUG, tag, message, null, args)
    }

    /** Written at INFO, so it reaches the log file as well as logcat. */
    @JvmStatic
    fun logForce(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.INFO, tag, message, null, args)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.INFO, tag, message, null, args)
    }

    @JvmStatic
    fun i(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.INFO, tag, message, null, args)
    }

    /** The message is a format string for the args. */
    @JvmStatic
    fun logFormat(tag: String, format: String?, vararg args: Any) {
        writeLog(Log.INFO, tag, format, null, args)
    }

    /**
     * Passes null args, so the message is never run through String.format.
     */
    @JvmStatic
    fun writeLog(tag: String, message: String?) {
        writeLog(Log.INFO, tag, message, null, null)
    }

    @JvmStatic
    fun logAdaptiveWarn(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.WARN, tag, message, null, args)
    }

    @JvmStatic
    fun e(tag: String, message: String?, vararg args: Any) {
        writeLog(Log.ERROR, tag, message, null, args)
    }

    @JvmStatic
    fun e(tag: String, throwable: Throwable?, message: String?, vararg args: Any) {
        writeLog(Log.ERROR, tag, message, throwable, args)
    }

    @JvmStatic
    fun exception(tag: String, throwable: Throwable?, message: String?, vararg args: Any) {
        writeLog(Log.ERROR, tag, message, throwable, args)
    }

    /** The throwable's stack trace at ERROR, with no message of its own. */
    @JvmStatic
    fun logThrowable(tag: String, throwable: Throwable?) {
        // The message is the throwable's toString, e.g. "java.io.IOException: closed", followed by
        // its trace; a null throwable logs just "null".
        writeLog(Log.ERROR, tag, throwable?.toString(), throwable, null)
    }

    /**
     * A vararg call with no arguments still passes an empty array, so the message goes through
     * String.format. A literal "%" in the message may then throw, and format2 returns the message
     * unchanged.
     */
    private fun writeLog(priority: Int, tag: String, message: String? ,throwable: Throwable?,args:Array<out Any>?) {
        if (!isInitialized) return
        // Skip building the entry when no sink accepts this priority
        if(sinks.find { it.isLoggable(priority)} == null)return
        val logEntry = newEntry(priority, tag, message ,throwable,args)
        logEntry.dispatch()
    }

    /**
     * Captures the current sinks array, the time and the calling thread, so the entry reports the
     * thread that made the log call, and a later change to sinks does not affect it.
     */
    fun newEntry(priority: Int, tag: String, message: String? ,throwable: Throwable? = null,args:Array<out Any>? = null): LogEntry {
        val logEntry = LogEntry.obtain()
        logEntry.priority = priority
        logEntry.tag = tag
        logEntry.message = message
        logEntry.sinks = sinks
        logEntry.timeMillis = System.currentTimeMillis()
        val currentThread = Thread.currentThread()
        logEntry.threadId = currentThread.id
        logEntry.threadName = currentThread.name
        logEntry.args = args
        logEntry.throwable= throwable
        return logEntry
    }
}
