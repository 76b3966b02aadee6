/*
 * Adapts Android's HandlerThread to IHandlerThread and logs each start, looper access and quit
 * under the thread's name.
 */
package com.norratra.ad.thread

import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.log3.CoreLog

internal class DefaultHandlerThread(
    private val name: String,
    priority: Int?
) : IHandlerThread {
    /**
     * A null priority falls back to THREAD_PRIORITY_DEFAULT.
     */
    private val thread: HandlerThread =
        HandlerThread(name, priority ?: Process.THREAD_PRIORITY_DEFAULT)
    override fun start() {
        thread.start()
        AdLogAppender2.appendLog(StringBuilder(), name, ", start", "DefaultHandlerThreadImpl")
    }

    override val looper: Looper get() {
        AdLogAppender2.appendLog(
            StringBuilder(),
            name,
            ", getLooper",
            "DefaultHandlerThreadImpl"
        )
        // Call start first, because HandlerThread.getLooper waits for the looper only while the
        // thread is alive.
        return thread.looper
    }

    override fun quit() {
        try {
            // quitSafely still delivers messages that are already due but drops delayed ones not
            // yet due.
            thread.quitSafely()
            CoreLog.logInfo("DefaultHandlerThreadImpl", "$name, quit")
        } catch (e: Throwable) {
            // The identity hash tells apart instances that share a name.
            CoreLog.logException(
                "DefaultHandlerThreadImpl",
                "$name, quit error. ${System.identityHashCode(this@DefaultHandlerThread)}",
                e
            )
        }
    }
}
