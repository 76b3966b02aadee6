/*
 * Estimates how many CPU cores the current process keeps busy by comparing two samples of its proc
 * stat CPU times against elapsed realtime. Each call keeps a fresh sample in lastState so that the
 * next call can diff against it. The first call returns null, and so does any call where the
 * sampler reports no clock ticks or no processors.
 */
package com.zaltatro.framework.service.util

import androidx.annotation.WorkerThread
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 当前进程占用CPU的核数.<br></br>
 * 例如占用50%的单核, 则CPU cores是0.5
 *
 * 该类为非线程安全，需在初始化的线程(WorkThread/SamplerThread)进行读写操作
 */
@WorkerThread
class CpuUsageTracker {

    private val cpuSampler = ProcStatReader()
    private var lastState: State? = null

    /**
     * Read once on first use; the value is also the divisor that turns tick counts into seconds.
     */
    private val coreCount: Float by lazy {
        cpuSampler.getClockTicks().toFloat()
    }

    fun getCpuUsage(): CpuUsageInfo? {
        if (!canComputeUsage()) return null
        val previous = lastState
        val current = captureState()
        // capture a new state for later calculation
        lastState = captureState()
        return if (previous != null && current != null)
            computeUsage(previous, current)
        else
            null
    }

    private fun canComputeUsage(): Boolean {
        return cpuSampler.getClockTicks() > 0
                && cpuSampler.getProcessorCount() > 0
    }

    private fun captureState(): State? {
        val stat = cpuSampler.readProcStat() ?: return null
        return State(
            uptime = TimeUnit.MILLISECONDS.toSeconds(android.os.SystemClock.elapsedRealtime()),
            procStat = stat
        )
    }

    /**
     * Computes the CPU usage info
     *
     * @return null if the time difference between the two states is zero or not finite
     */
    private fun computeUsage(previousState: State, state: State): CpuUsageInfo? {
        // Example: 200 ticks of process time at 100 ticks per second is 2 s; over a 4 s uptime
        // change on 2 processors this gives 2 / 4 / 2 = 0.25 cores.
        val totalTicks = getTotalTicks(state) - getTotalTicks(previousState)
        val idleRatio = getIdleRatio(state) - getIdleRatio(previousState)

        var cpuUsage: CpuUsageInfo? = null
        if (abs(idleRatio) <= Float.MAX_VALUE && idleRatio != 0f) {
            cpuUsage = CpuUsageInfo(totalTicks / idleRatio / cpuSampler.getProcessorCount())
        }
        return cpuUsage
    }

    private fun getTotalTicks(state: State): Float {
        val stat = state.procStat
        return (stat.uTime + stat.sTime + stat.cuTime + stat.csTime).toFloat() / coreCount
    }

    private fun getIdleRatio(state: State): Float {
        // The startTime term is the same in both samples, so it cancels in the difference and only
        // the uptime change in whole seconds remains. Two samples taken within the same second
        // therefore give zero, and computeUsage returns null.
        return state.uptime.toFloat() - state.procStat.startTime / coreCount
    }

    private data class State(val uptime: Long, val procStat: ProcStat)
}
