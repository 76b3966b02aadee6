/*
 * Runs a block and catches any Throwable. The failure is sent to a callback, or it is logged
 * through IxvaToLog and the call returns a fallback value, the receiver or null. The file also
 * builds a readable string for RecentTaskInfo.
 */
package com.lordaren.ixvato.lib.base.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.os.Build
import com.lordaren.ixvato.lib.base.IxvaToLog

const val DEFAULT_TAG = "IxvaTo.Safe"

/**
 * success or error
 */
fun <T, R> T.safeLet(unsafe: (T) -> R, success: (R) -> Unit = {}, failed: (Throwable) -> Unit = {}) {
    // Both calls sit inside the try, so an exception thrown by success also reaches failed.
    try {
        success.invoke(unsafe.invoke(this))
    } catch (e: Throwable) {
        failed.invoke(e)
    }
}

/**
 * safe let, falls back to defVal on error
 */
inline fun <T, R> T.safeLet(
        tag: String = DEFAULT_TAG,
        log: Boolean = true,
        msg: String = "",
        defVal: R,
        unsafe: T.() -> R,
): R {
    return try {
        // Example: "abc".safeLet(defVal = 0) { toInt() } throws NumberFormatException, logs it and
        // returns 0.
        unsafe.invoke(this)
    } catch (e: Throwable) {
        if (log) IxvaToLog.printErrStackTrace(tag, e, msg)
        defVal
    }
}

/**
 * toString for [ActivityManager.RecentTaskInfo]
 */
@SuppressLint("NewApi")
fun ActivityManager.RecentTaskInfo.contentToString(): String {
    // API 29 and later use the platform toString. Older builds concatenate the fields, and any
    // exception falls through to the plain toString.
    if (Build.VERSION.SDK_INT >= 29) {
        return this.toString()
    }
    try {
        return "RecentTaskInfo{" + "id=" + id + " persistentId=" + persistentId +
                " baseIntent=" + baseIntent + " baseActivity=" + baseActivity + " topActivity=" +
                topActivity + " origActivity=" + origActivity + " numActivities=" + numActivities + "}"
    } catch (t: Throwable) {
    }
    return this.toString()
}

inline fun <T> T.safeApply(
        tag: String = DEFAULT_TAG,
        log: Boolean = true,
        msg: String = "",
        unsafe: T.() -> Unit
): T {
    try {
        unsafe.invoke(this)
    } catch (e: Throwable) {
        if (log) IxvaToLog.printErrStackTrace(tag, e, msg)
    }
    // The receiver is returned even after a failure, so any changes made before the exception stay
    // in place.
    return this
}

inline fun <T, R > T.safeLetOrNull(
        tag: String = DEFAULT_TAG,
        log: Boolean = true,
        msg: String = "",
        unsafe: T.() -> R,
): R? {
    // A null result and a caught failure both yield null, so callers cannot tell them apart.
    return try {
        unsafe.invoke(this)
    } catch (e: Throwable) {
        if (log) IxvaToLog.printErrStackTrace(tag, e, msg)
        null
    }
}
