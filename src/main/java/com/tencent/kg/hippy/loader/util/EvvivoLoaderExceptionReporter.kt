/*
 * Reports loader exceptions by notifying an optional registered callback first and then logging
 * the message with the exception.
 */
package com.tencent.kg.hippy.loader.util

import com.tencent.kg.evvivo.loader.util.LogUtil

class EvvivoLoaderExceptionReporter {
    companion object {
        val TAG = "ExceptionReporter"

        /**
         * Stays null until a caller assigns it, and while null report only logs.
         */
        var exceptionCallback: EvvivoLoaderExceptionCallback? = null

        fun report(e: Exception, message: String?) {
            exceptionCallback?.onException(e, message)
            LogUtil.e(TAG, message, e)
        }
    }
}
