package app.boot.startup

import android.os.Process
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the async boot units: one thread per core (at least two), named "boot-N", at a priority just
 * above normal background work; idle threads end after a few seconds, since boot work comes in
 * bursts.
 */
class BootThreadPoolExecutor : ThreadPoolExecutor(
    POOL_SIZE,
    POOL_SIZE,
    KEEP_ALIVE_SECONDS,
    TimeUnit.SECONDS,
    LinkedBlockingQueue(),
    BootThreadFactory(),
) {
    init {
        allowCoreThreadTimeOut(true)
    }

    private class BootThreadFactory : ThreadFactory {
        private val count = AtomicInteger(0)

        override fun newThread(r: Runnable): Thread {
            return Thread({
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
                r.run()
            }, "boot-${count.incrementAndGet()}")
        }
    }

    companion object {
        private val POOL_SIZE = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
        private const val KEEP_ALIVE_SECONDS = 5L
    }
}
