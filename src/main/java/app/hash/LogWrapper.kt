/*
 * Sends debug, info and error messages to an optional IRLog and falls back to android.util.Log
 * when no IRLog was supplied.
 */
package app.hash

import android.util.Log

import com.tencent.raft.standard.log.IRLog

class LogWrapper(private var irLog: IRLog?) {

    /**
     * With doPrint false the message is dropped entirely and neither logger is called.
     */
    fun logDebug(tag: String?, msg: String?, doPrint: Boolean = true) {
        if (!doPrint) {
            return
        }
        // The elvis branch writes to the Android log when irLog is null.
        irLog?.d(tag, msg) ?: Log.d(tag, msg)
    }

    fun logError(tag: String?, msg: String?) {
        irLog?.e(tag, msg) ?: Log.e(tag, msg)
    }

    fun logErrorWithThrowable(tag: String?, msg: String?, throwable: Throwable?) {
        irLog?.e(tag, msg, throwable) ?: Log.e(tag, msg, throwable)
    }

    fun logInfo(tag: String?, msg: String?, doPrint: Boolean = true) {
        if (!doPrint) {
            return
        }
        irLog?.i(tag, msg) ?: Log.i(tag, msg)
    }

}
