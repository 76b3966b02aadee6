/*
 * Builds a value at most once per successful creation and caches it, using a volatile field
 * checked before and after taking a ReentrantLock. A consumer caller blocks for the lock and
 * rethrows creation failures. Any other caller returns null when the lock is busy and swallows
 * failures, which leaves the cache empty for a later retry. An optional thread priority is applied
 * while creating, and each call can log its elapsed time.
 */
package app.zendalio

import android.os.Process
import android.os.SystemClock
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.locks.ReentrantLock

internal class PriorityLazyHolder<T>(
    private val name: String,
    private val priority: Int? = null,
    private val creator: () -> T
) {
    /**
     * Volatile so a value written under the lock is seen by the unlocked first check in other
     * threads.
     */
    @Volatile
    private var cachedValue: T? = null
    private val lock = ReentrantLock()

    // Returns true when the lock is busy and a non-consumer caller should give up.
    private fun tryAcquire(lock: ReentrantLock, blocking: Boolean): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(lock, blocking, this, 52673479702543L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // tryLock first; a false return always means the caller now holds the lock and must unlock
        // it.
        if (lock.tryLock()) {
            return false
        }
        if (!blocking) {
            return true
        }
        lock.lock()
        return false
    }

    /**
     * Returns null when a non-consumer finds the lock busy, when creation failed for a
     * non-consumer, or when the creator itself returned null.
     */
    fun getOrCreate(byConsumer: Boolean): T? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(byConsumer, this, 52664889767949L)
            if (result.isSupported) {
                return result.result as T?
            }
        }
        val startTime = SystemClock.elapsedRealtime()
        if (cachedValue == null) {
            if (tryAcquire(lock, byConsumer)) {
                return null
            }
            try {
                // Second check under the lock: a thread that waited while another created the
                // value reuses it instead of creating again.
                if (cachedValue == null) {
                    try {
                        priority?.let {
                            Process.setThreadPriority(it)
                        }
                        cachedValue = creator()
                        priority?.let {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        // A non-consumer's failure is only printed; cachedValue stays null, so the
                        // next caller tries to create again.
                        if (byConsumer) {
                            throw th
                        }
                    }
                }
            } finally {
                // In finally, so the lock is released even when a consumer's failure is rethrown.
                lock.unlock()
            }
        }
        if (DebugLog.anyLogEnabled) {
            // startTime is taken before the lock, so the logged cost includes time spent waiting
            // for another creator.
            val endTime = SystemClock.elapsedRealtime()
            DebugLog.logDebugPair(
                "LantaDor-Preload",
                name + " cost " + (endTime - startTime) + ", byConsumer: " + byConsumer
            )
        }
        return cachedValue
    }
}
