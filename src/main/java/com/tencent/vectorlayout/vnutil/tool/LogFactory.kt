/*
 * Hands out loggers that each hold one tag and pass every message, with that tag, to the VLLogger
 * method of the same name.
 */
package com.tencent.vectorlayout.vnutil.tool

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object LogFactory {

    init {
        // Runs once, when the object is first accessed, so it fires before the first getLogger
        // call returns.
        SdkLoadIndicator_111.trigger()
    }

    /**
     * Builds a new ClassLogger on every call without caching, so repeated calls with the same tag
     * give separate instances.
     */
    fun getLogger(tag: String): ClassLogger = ClassLogger(tag)

    @SdkMark(code = 111)
    class ClassLogger constructor(private val tag: String) {

        fun e(msg: String?) {
            VLLogger.e(tag, msg)
        }

        fun w(msg: String?) {
            VLLogger.w(tag, msg)
        }

        fun e(msg: String?, throwable: Throwable?) {
            VLLogger.e(tag, msg, throwable)
        }

        fun w(msg: String?, throwable: Throwable?) {
            VLLogger.w(tag, msg, throwable)
        }

        fun d(msg: String?) {
            VLLogger.d(tag, msg)
        }

        fun i(msg: String?) {
            VLLogger.i(tag, msg)
        }

        fun v(msg: String?) {
            VLLogger.v(tag, msg)
        }
    }
}
