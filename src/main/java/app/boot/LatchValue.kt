/*
 * One-shot holder. awaitValue waits according to its timeout, then returns the value, or null if
 * none was set. A repeat setValue only overwrites the value.
 */
package app.boot

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LatchValue<T : Any> {
    private val ready = CountDownLatch(1)

    @Volatile
    private var value: T? = null

    // 负数一直等待，0 不等待；等待中的异常被忽略
    fun awaitValue(timeoutMs: Long): T? {
        runCatching<Unit> {
            when {
                timeoutMs < 0 -> ready.await()
                timeoutMs > 0 -> ready.await(timeoutMs, TimeUnit.MILLISECONDS)
            }
        }
        return value
    }

    fun setValue(v: T) {
        // The value is stored before countDown, so released waiters see it.
        this.value = v
        ready.countDown()
    }
}
