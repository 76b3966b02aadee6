/*
 * Provides one shared thread pool, built when the object is first accessed. A SynchronousQueue
 * holds no tasks, so each submission goes straight to a thread or, when none can be started, runs
 * on the calling thread.
 */
package com.norratra.ad.areautil

import android.os.Handler
import android.os.Looper
import com.norratra.ad.thread.NamedThreadFactory
import com.norratra.ad.thread.TaskExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadPoolHolder {

    val executor: ThreadPoolExecutor

    init {
        // Keeps processors minus one within 2..4: 8 cores gives min(7,4)=4, and 2 cores gives
        // max(2,1)=2.
        val maxInt = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4))
        Handler(Looper.getMainLooper())
        executor = ThreadPoolExecutor(
            TaskExecutor.optimizedPoolSize(maxInt, 1024).first,
            TaskExecutor.optimizedPoolSize(maxInt, 1024).second,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            NamedThreadFactory(Thread.NORM_PRIORITY, "TMEAds-cmlib")
        )
        // Core threads also end after 60 seconds idle, so an unused pool shrinks to zero threads.
        executor.allowCoreThreadTimeOut(true)
        executor.rejectedExecutionHandler = ThreadPoolExecutor.CallerRunsPolicy()
    }
}
