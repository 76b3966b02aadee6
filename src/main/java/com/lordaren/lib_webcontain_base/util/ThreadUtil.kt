package com.lordaren.lib_webcontain_base.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The web container's threads: work on the main thread (now when already there, else posted) or on a shared pool. */
object ThreadUtil {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val pool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    fun runOnThreadPool(runnable: Runnable) {
        pool.execute(runnable)
    }
}
