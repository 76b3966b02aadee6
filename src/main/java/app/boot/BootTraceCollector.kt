/*
 * Captures one boot measurement per MediaActivity and hands it to callbacks. collectAndPost
 * snapshots the app and activity loggers, works out boot type and time, stores a Detail in a
 * LatchValue and flushes queued callbacks on TaskExecutor. whenSealed runs a callback at once or
 * queues it. The LatchValue is also the lock.
 */
package app.boot

import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.common.utils.HostStore
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.TaskExecutor
import app.context2.AppState
import app.context2.Stopwatch.Snapshot

class BootTraceCollector private constructor(private val arkActivity: MediaActivity) {

    /**
     * bootCompleteTs is private, so code outside cannot read it, but it still takes part in
     * equals, hashCode and toString.
     */
    data class Detail(
        val bootType: Int,
        val bootTime: Long,
        private val bootCompleteTs: Long,
        val adFetchWaitingTime: Long,
        val appTraceDump: Snapshot,
        val arkTraceDump: Snapshot,
    )

    private val detailHolder = LatchValue<Detail>()
    private val pendingCallbacks = mutableListOf<(Detail) -> Unit>()
    private val lock = detailHolder

    /**
     * A first-start flag that is not yet sent wins, giving 0 even when the activity is restored.
     * Otherwise a restored activity gives 2 and anything else gives 1.
     */
    private fun resolveBootType(isRestore: Boolean): Int = when {
        !SharedPreferencesForeProcess.isFirstStartApmSent() -> 0
        isRestore -> 2
        else -> 1
    }

    /**
     * A cold boot adds the app-level span. With app 400 and ark 1200 the result is 1600 when cold
     * and 1200 otherwise.
     */
    private fun computeDuration(
        coldBoot: Boolean,
        appMonitor: Snapshot,
        arkMonitor: Snapshot,
    ): Long {
        val appDuration = if (coldBoot) appMonitor.elapsed else 0L
        return  appDuration + arkMonitor.elapsed
    }

    private fun flushPending(detail: Detail) {
        TaskExecutor.execute {
            pendingCallbacks.forEach { it.invoke(detail) }
            pendingCallbacks.clear()
        }
    }

    fun collectAndPost() {
        val controller = arkActivity.controller
        val appTrace = AppState.getLogger()
        val arkTrace = controller.getLogger()
        val appDump = appTrace.snapshot()
        val arkDump = arkTrace.snapshot()
        // A gap of at least 10 * 1000 between the two loggers means the boot is not cold.
        val coldBoot = !appTrace.hasGapAtLeast(arkTrace, 10 * 1000)
        val bootType = resolveBootType(controller.isRestored())
        val bootTime = computeDuration(coldBoot, appDump, arkDump)
        val bootCompleteTs = arkDump.stopTime
        // Clamped to 0, so bootTime minus this wait never exceeds bootTime.
        val adFetchWaitingTime =
            arkDump.getDuration("arkActivityControllerWaitAdFetchResult").coerceAtLeast(0L)
        synchronized(lock) {
            detailHolder.setValue(
                Detail(
                    bootType = bootType,
                    bootTime = bootTime,
                    bootCompleteTs = bootCompleteTs,
                    adFetchWaitingTime = adFetchWaitingTime,
                    appTraceDump = appDump,
                    arkTraceDump = arkDump
                )
            )
        }
        flushPending(detailHolder.awaitValue(0)!!)
    }

    fun whenSealed(onSealed: (Detail) -> Unit) {
        // A lock-free read comes first, then a recheck under the lock, so a callback is queued
        // only while the Detail is not yet stored.
        var detail: Detail? = detailHolder.awaitValue(0)
        if (detail == null) synchronized(lock) {
            detail = detailHolder.awaitValue(0)
            detail ?: run {
                pendingCallbacks.add(onSealed)
                return
            }
        }
        onSealed(detail!!)
    }

    companion object Factory {
        /**
         * 获取或创建 BootTraceCollector 实例
         *
         * @param ark ark 页面实例
         * @return BootTraceCollector 实例
         */
        @JvmStatic
        fun obtain(ark: MediaActivity): BootTraceCollector =
            HostStore.forHost(ark)
                .getOrCreate(BootTraceCollector::class.java) { BootTraceCollector(ark) }
    }
}
