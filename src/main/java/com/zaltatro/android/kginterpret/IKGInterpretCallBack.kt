package com.zaltatro.android.kginterpret

import android.os.Bundle

/**
 * Hears the outcome of one forward of an interpret biz: its result with the bundle it came from,
 * or a failure code and message (InterpretManager: -1 no such biz, -2 its native library not ready).
 */
interface IKGInterpretCallBack<T> {
    fun onResult(result: T?, outData: Bundle?)
    fun onFailed(errorCode: Int, message: String?)
}
