/*
 * Sink that writes already formatted lines to a file logger, accepting only INFO and higher
 * priorities, with each write serialized across threads by a synchronized method.
 */
package app.logging

import android.util.Log
import com.zaltatro.common.constant.GlobalEnv
import logging.ExitTasks

class FileLogSink : LogSink() {

    companion object {
        private val TAG = GlobalEnv.S
    }

    private var logger: ExitTasks.LogFile = ExitTasks.createLogFile("FileLog",TAG)

    @Synchronized
    private fun writeMessage(message: String) {
        logger.write("FileLog",message)
    }

    override fun isLoggable(priority: Int): Boolean {
        return priority>=Log.INFO
    }

    fun log(priority:Int,tag: String, finalMessage: String) {
        writeMessage(finalMessage)
    }
}
