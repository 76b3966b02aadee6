/*
 * Runnable that hands its mutable args to the stored action; Debounce overwrites args before each
 * post, so run sees the latest value.
 */
package com.tencent.tdf.develop.util

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class DebounceRunnable<T>(private val action: (T?) -> Unit) :
    Runnable {
    var args: T? = null

    override fun run() {
        action.invoke(args)
    }

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
