/*
 * Logging helpers for player code that write debug messages or formatted errors under one tag, but
 * only when report logging is enabled.
 */
package com.zaltatro.android.app.nplayer

import com.zaltatro.common.utils.DebugLog

class NPlayerLog {
    companion object LogCompanion {
        @JvmStatic
        fun debug(msg: String) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("abc-np", msg)
        }

        @JvmStatic
        fun error(e: Throwable, msg: String) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logErrorFormatted("abc-np", e, msg)
        }
    }
}
