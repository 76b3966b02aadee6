/*
 * Runs an action on a Looper's handler only after delay milliseconds pass with no further execute
 * call, passing the args of the last call.
 */
package com.tencent.tdf.develop.util

import android.os.Handler
import android.os.Looper
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class Debounce<T>(
    action: (T?) -> Unit, val delay: Long,
    looper: Looper = Looper.getMainLooper()
) {
    private val handler: Handler
    private val runnable: DebounceRunnable<T>

    init {
        handler = Handler(looper)
        runnable = DebounceRunnable(action)
    }

    @Synchronized
    fun execute(args: T? = null) {
        runnable.args = args
        // Cancelling the pending post restarts the wait: with delay 300, calls at 0 and 200 ms run
        // the action once, near 500 ms, with the second args.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delay)
    }

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
