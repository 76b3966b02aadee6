/*
 * Forwards log calls to VLLogger only when VLEnvironment.isDebug() is true, prefixing each message
 * with its bracketed tag. When it is false, every call does nothing and the message arguments are
 * never turned into strings, so TDFLogMsgClosure lambdas never run.
 */
package com.tencent.tdf.common.logger

import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.tool.VLLogger

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFLogger {

    init {
        SdkLoadIndicator_111.trigger()
    }

    fun v(tag: String, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.v(tag, buildString(tag, message))
    }

    fun d(tag: String, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.d(tag, buildString(tag, message))
    }

    fun i(tag: String, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.i(tag, buildString(tag, message))
    }

    fun w(tag: String, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.w(tag, buildString(tag, message))
    }

    fun e(tag: String, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.e(tag, buildString(tag, message))
    }

    /**
     * The Throwable overloads pass the throwable to VLLogger as a separate argument, not as part
     * of the message text.
     */
    fun w(tag: String, tr: Throwable, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.w(tag, buildString(tag, message), tr)
    }

    fun e(tag: String, tr: Throwable, vararg message: Any) {
        if (VLEnvironment.isDebug()) VLLogger.e(tag, buildString(tag, message), tr)
    }

    /**
     * Joins the parts through their toString() with no separator. For example, tag "Card" with
     * "id=", 5 gives "[Card] id=5", and an empty message leaves just "[Card] ".
     */
    private fun buildString(tag: String, message: Array<out Any>): String {
        val sb = StringBuilder()
        sb.append("[").append(tag).append("] ")
        for (any in message) {
            sb.append(any)
        }
        return sb.toString()
    }
}
