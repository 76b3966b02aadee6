/*
 * Collects per-transfer speed samples and averages throughput over a sliding window of
 * TMEConfig.weakNetEdgeTime milliseconds; computing the average also drops samples that ended
 * before the window. It reports the average speed and any move into or out of level 3, both gated
 * by sampling. Level changes reach registered listeners through levelChangedDispatcher. Adding and
 * averaging both hold lock, because averaging rebuilds and replaces samples.
 */
package com.norratra.ad.network

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import java.util.Vector
import kotlin.random.Random

/**
 * 网络速率监测
 */
object NetSpeedManager {

    private const val TAG = "NetSpeedManager"

    /**
     * 当前速率等级，初始为0
     */
    @Volatile
    var speedLevel: Int = 0

    /**
     * 速率等级变化监听列表
     */
    val listeners = Vector<SpeedLevelListener>()

    /**
     * 将速率等级变化分发给所有监听
     */
    val levelChangedDispatcher = object : SpeedLevelListener {
        override fun onLevelChanged(currentLevel: Int, originLevel: Int) {
            // Listeners run in registration order on the caller's thread.
            for (listener in listeners) {
                listener.onLevelChanged(currentLevel, originLevel)
            }
        }
    }

    /**
     * 速度采样列表
     */
    var samples = Vector<SpeedSample>()

    /**
     * 同步锁
     */
    val lock = Any()

    /**
     * Adds one finished transfer to the samples getCurrentAverageSpeed averages over.
     */
    fun recordSpeed(sample: SpeedSample) {
        // The Vector's own locking is not enough, because getCurrentAverageSpeed swaps in a new
        // list; sharing lock stops an add from landing in the list being discarded.
        synchronized(lock) {
            samples.add(sample)
        }
    }

    // 按配置的采样率上报当前平均速率
    fun reportCurrentAverageSpeed(speed: Double) {
        // Random.nextInt(0, 100) returns 0..99, so a value of 30 passes about 30% of calls, 0
        // never passes and 100 or more always passes.
        if (TMEConfig.weakNetReportSample > Random.nextInt(0, 100)) {
            CoreLog.i(TAG, "reportCurrentAverageSpeed, 当前平均速率上报, speed:$speed")
            ErrorReporter.reportWithSampling { buildAverageSpeedInfo(speed) }
            return
        }
        CoreLog.i(TAG, "reportCurrentAverageSpeed, 采样过滤, speed:$speed")
    }

    // 构建平均速率上报信息
    private fun buildAverageSpeedInfo(speed: Double) =
        PerformanceInfo("network_speed").setSubAction("average_speed")
            .setCompleteTime(speed.toLong())
            .setDnsTime(TMEConfig.weakNetEdgeTime.toLong())
            .setConnTime(TMEConfig.weakNetSpeed.toLong())

    // 记录速度改变
    fun reportSpeedLevelChanged(currentLevel: Int, originLevel: Int, speed: Double) {

        // An unchanged level is never reported.
        if (currentLevel == originLevel) {
            CoreLog.i(TAG, "reportSpeedLevelChangedWithCurrentLevel, 一样的速度级别，过滤")
            return
        }

        // 弱网/正常网络变化（等级3为弱网）
        if (currentLevel == 3 || originLevel == 3) {

            // Only changes that involve level 3 are reported, except moves to level 0: 1→3 reports
            // enter, 3→1 reports leave, 3→0 reports nothing.
            if(currentLevel != 0) {
                AdDialogLogger.log("速率等级变化上报：currentLevel=", currentLevel, ", originLevel=", originLevel, TAG)
                ErrorReporter.reportWithSampling { buildSpeedLevelInfo(currentLevel,originLevel,speed)}
            }
        }
    }


    // 构建速率上报信息
    private fun buildSpeedLevelInfo(currentLevel: Int, originLevel: Int, speed: Double) =
        PerformanceInfo("network_speed").setSubAction(
            if (currentLevel == 3) {
                "enter_weak_level"
            } else {
                "leave_weak_level"
            }
        ).setImgType(currentLevel.toLong())
            .setImgSource(originLevel.toLong()).setCompleteTime(speed.toLong())
            .setDnsTime(TMEConfig.weakNetEdgeTime.toLong())
            .setConnTime(TMEConfig.weakNetSpeed.toLong())

    /**
     * 计算统计窗口内的平均速率，并移除窗口外的采样
     */
    fun getCurrentAverageSpeed(): Double {
        synchronized(lock) {
            // Samples whose endTime is before this point are left out of validSamples, so they are
            // pruned.
            val windowStart = System.currentTimeMillis() - TMEConfig.weakNetEdgeTime
            var rangeStart = 0L
            var rangeEnd = 0L
            var totalTime = 0L
            var totalSize = 0L
            val validSamples = Vector<SpeedSample>()
            samples.forEachIndexed { index, sample ->
                val endTime = sample.endTime
                if (endTime >= windowStart) {
                    // 只统计落在窗口内的那部分数据量
                    if (sample.startTime < windowStart) {
                        // Proration example: a sample covering 0..1000 with costTime 1000 and 1000
                        // bytes, with windowStart 600, gives ratio 0.4. That leaves 400 bytes and
                        // startTime 600, written back into the stored sample.
                        val ratio = (endTime - windowStart) * 1.0 / (sample.costTime * 1.0)
                        sample.dataSize = (sample.dataSize * ratio).toLong()
                        sample.startTime = windowStart
                    }
                    totalSize += sample.dataSize
                    // The first element seeds the covered range, so its full clipped duration
                    // counts.
                    if (index == 0) {
                        rangeStart = sample.startTime
                        rangeEnd = endTime
                        totalTime = endTime - rangeStart + totalTime
                    } else {
                        // 合并重叠的时间区间，避免重复计时
                        val start = sample.startTime
                        // Overlap example: range [100,300] and sample [200,350] add 50, and the
                        // range becomes [100,350].
                        if (start >= rangeStart && start <= rangeEnd) {
                            totalTime = endTime - rangeEnd + totalTime
                            rangeEnd = endTime
                        } else if (start < rangeStart) {
                            totalTime = endTime - rangeEnd + totalTime
                            totalTime = rangeStart - start + totalTime
                            rangeStart = start
                            rangeEnd = endTime
                        } else if (start > rangeEnd) {
                            // A gap after the range adds the sample's whole duration, and the
                            // range moves to this sample.
                            totalTime = endTime - start + totalTime
                            rangeStart = start
                            rangeEnd = endTime
                        }
                    }
                    validSamples.add(sample)
                }
            }
            samples = validSamples
            // The result is data per millisecond of covered time; with no data or no time the
            // result is 0.0.
            if (totalSize > 0L && totalTime > 0L) {
                return totalSize * 1.0 / (totalTime * 1.0)
            }
            return 0.0
        }
    }

    interface SpeedLevelListener {
        /**
         * 速率等级变化回调
         * @param currentLevel Int 当前速率等级
         * @param originLevel Int 原始速率等级
         */
        fun onLevelChanged(currentLevel: Int, originLevel: Int)
    }

    /**
     * dataSize and startTime are mutable because window clipping rewrites them in place.
     */
    class SpeedSample(
        var dataSize: Long,
        var startTime: Long,
        val endTime: Long,
        val costTime: Long,
        val speed: Double,
        val taskIdentifier: Long,
        val url: String
    ) {
        val isTaskFinished: Boolean = true

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SpeedSample) {
                return false
            }
            if (dataSize != other.dataSize) {
                return false
            }
            if (startTime != other.startTime) {
                return false
            }
            if (endTime != other.endTime) {
                return false
            }
            if (costTime != other.costTime) {
                return false
            }
            // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0.
            if (speed.compareTo(other.speed) != 0) {
                return false
            }
            if (taskIdentifier != other.taskIdentifier) {
                return false
            }
            if (isTaskFinished != other.isTaskFinished) {
                return false
            }
            return url == other.url
        }

        override fun hashCode(): Int {
            var result = dataSize.hashCode()
            result = result * 31 + startTime.hashCode()
            result = result * 31 + endTime.hashCode()
            result = result * 31 + costTime.hashCode()
            result = result * 31 + speed.hashCode()
            result = result * 31 + taskIdentifier.hashCode()
            result = result * 31 + isTaskFinished.hashCode()
            result = result * 31 + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "NetSpeedModel(dataSize=$dataSize, startTime=$startTime, endTime=$endTime, costTime=$costTime, " +
                    "speed=$speed, taskIdentifier=$taskIdentifier, isTaskFinished=$isTaskFinished, url=$url)"
        }

    }
}
