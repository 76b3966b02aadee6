/*
 * Provides small inline helpers used elsewhere in the code. The exception wrappers turn a failure
 * into null, either silently, with a warning log, or by rethrowing in debug builds. The other
 * helpers convert an array to a list while dropping nulls, build lazy log messages, wrap a block
 * in a trace section, perform a cast, decode a buffer as UTF-8 and convert values loosely to
 * booleans.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf

import com.tencent.tdf.common.logger.TDFLogMsgClosure
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.trace.VLSystrace
import sdk.SdkMark
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Catches only Exception, so Errors still propagate; a caught failure yields null, which cannot be
 * told apart from a block that returns null.
 */
inline fun <R> tryBlock(crossinline tryBlock: () -> R): R? {
    return try {
        tryBlock()
    } catch (e: Exception) {
        null
    }
}
inline fun <R> tryBlock(logTag: String, message: String = "", crossinline tryBlock: () -> R): R? {
    return try {
        tryBlock()
    } catch (e: Exception) {
        TDFLogger.w(logTag, e, message)
        null
    }
}
/**
 * Entries whose converter result is null are dropped, and a null array gives an empty list; for
 * example, ["1","x"] with toIntOrNull gives [1].
 */
inline fun <reified S, reified T> arrayToList(array: Array<S>?, converter: (S) -> T?): List<T> {
    val newArray = arrayListOf<T>()
    array?.forEach {
        converter(it)?.let { newArray.add(it) }
    }
    return newArray
}

inline fun lazyPrint(crossinline closure: () -> String): TDFLogMsgClosure {
    return TDFLogMsgClosure { closure() }
}

inline fun <T> runAndTrace(sectionName: String, vararg args: Any, block: () -> T): T {
    // args is handed over as a single array argument, not spread
    VLSystrace.beginSection(sectionName, args)
    val ret = block()
    VLSystrace.endSection()
    return ret
}

inline fun <reified T> safeCast(obj: Any?): T = obj as T

fun ByteBuffer.safeToString(logTag: String, message: String = "", defaultValue: String = ""): String {
    return try {
        // decode reads from the buffer's position to its limit and advances the position, so a
        // second call on the same buffer returns an empty string.
        Charset.forName("utf-8").decode(this).toString()
    } catch (e: Exception) {
        TDFLogger.w(logTag, e, message)
        null
    } ?: defaultValue
}

fun Any?.toBoolValue(): Boolean {
    // A string counts as true only when it is "1" or "true" in any letter case; any other non-null
    // value is true.
    return when (this) {
        is Boolean -> this
        is Number -> this.toDouble().compareTo(0.0) != 0
        is String -> this == "1" || this.toBoolean()
        else -> this != null
    }
}

inline fun Boolean.toIntValue(): Int {
    return if (this) 1 else 0
}

inline fun <R> tryBlockIsRelease(logTag: String, message: String = "", crossinline tryBlock: () -> R): R? {
    return try {
        tryBlock()
    } catch (e: Exception) {
        if (VLEnvironment.isDebug()) {
            throw e
        } else {
            TDFLogger.e(logTag, e, message)
        }
        null
    }
}
