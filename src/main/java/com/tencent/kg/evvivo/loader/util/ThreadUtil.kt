/*
 * Runs lambdas on the loader's executor or on the main looper. Loader actions are counted in a
 * shared atomic counter while queued or running, and any action taking over thirty seconds is
 * logged. The UI helpers run inline when already on the main thread, or post through the shared
 * handler otherwise.
 */
package com.tencent.kg.evvivo.loader.util

import android.os.Looper
import com.tencent.kg.hippy.loader.EvvivoLoader
import java.util.concurrent.atomic.AtomicInteger

internal fun runOnEvvivoLoaderThread(action: () -> Unit) {
    // Counted before submission, so getExecutingActionCount also includes actions still waiting in
    // the queue.
    sActionCount.incrementAndGet()
    EvvivoLoader.executorService.execute {
        val start = System.currentTimeMillis()
        action.invoke()
        val cost = System.currentTimeMillis() - start
        if (cost > ACTION_TIME_OUT) {
            LogUtil.e("runOnEvvivoLoaderThread","runOnEvvivoLoaderThread time too long:$cost")
        }
        sActionCount.decrementAndGet()
    }
}

private val sActionCount = AtomicInteger()
private const val ACTION_TIME_OUT = 30_000L

fun getExecutingActionCount(): Int {
    return sActionCount.get()
}

internal fun runOnUIThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action.invoke()
    } else {
        MainThreadLooper.handler.post { action.invoke() }
    }
}

internal fun isOnUIThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

internal fun runOnUIThreadDelay(action: Runnable, delayTime: Long) {
    MainThreadLooper.handler.postDelayed(action, delayTime);
}

fun postOnUIThread(action: () -> Unit) {
    MainThreadLooper.handler.post { action.invoke() }
}
