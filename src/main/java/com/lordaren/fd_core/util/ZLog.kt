package com.lordaren.fd_core.util

import android.util.Log

/**
 * The fd monitor's logger. [a] logs a failure or a skipped step, [b] a step's progress, [log] a
 * native-loading message of FDUtil; all go to logcat under the caller's tag.
 */
object ZLog {

    @JvmStatic
    fun a(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun b(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
