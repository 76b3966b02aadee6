/*
 * Filters performance reports by random sampling and sends the surviving PerformanceInfo through
 * AttaReportManager off the caller's thread. reportWithSampling draws a fresh sample per call,
 * reportWithKey reuses one decision per key, and reportError skips sampling; all three end in
 * dispatchReport. Building the info and sending it run on the IO executor, and sends wait 2000 ms
 * unless SDK init started more than 2000 ms earlier.
 */
package com.norratra.ad.performance

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import java.util.Collections

/**
 * 性能数据上报器, 采样过滤以降低上报数量
 */
object ErrorReporter {
    private const val TAG = "PerformanceStat"
    private const val ATTA_URL = "https://report.example/mareportsimp/ReportSimpleBatch"

    // 随机过滤, 确保对于同一个err, 在设置的probability中, 函数结果的值一致
    private val randomFilterReportMap = Collections.synchronizedMap(object : LinkedHashMap<String, Boolean>() {
        // Evicts the oldest inserted key once more than 10 are held, so an evicted key is sampled
        // afresh next time.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>?): Boolean {
            return size > 10
        }
    })

    /**
     * @param key err标识
     */
    private fun reportIfSampled(key: String, block: () -> PerformanceInfo?) {
        isSampled(key).apply {
            // This return leaves reportIfSampled; the call already runs on the IO executor, hence
            // isIO true.
            if (!this) return
            dispatchReport(block, true)
        }
    }

    private fun isSampled(key: String): Boolean {
        val probability = if (SdkEnv.isTestEnv()) 100 else 1
        // True when debuggable or when the draw is within the rate: 100 percent in test
        // environments, otherwise 1, so a draw of 0.005 passes and 0.02 fails.
        var result = !(!SdkEnv.isDebuggable() && Math.random() > probability.toFloat() / 100.0f)
        // The first outcome stored for a key wins, so later calls repeat it and discard their own
        // draw.
        result = randomFilterReportMap.computeIfAbsent(key) { result }
        return result
    }

    @JvmStatic
    fun reportWithKey(key: String?, block: () -> PerformanceInfo?) {
        if (key.isNullOrEmpty()) {
            reportWithSampling(block)
        } else {
            TaskExecutor2.runOnIoExecutor { reportIfSampled(key, block) }
        }
    }

    /**
     * 进行采样过滤后上报
     */
    @JvmStatic
    fun reportWithSampling(block: () -> PerformanceInfo?) {
        val probability = if (SdkEnv.isTestEnv()) 100 else 1
        if (!SdkEnv.isDebuggable()) {
            Math.random().apply {
                if (this > (probability.toFloat()) / 100.0f) {
                    if (SdkEnv.isTestEnv()) {
                        CoreLog.i(TAG, "report random filter, percent:" + probability + ", ignore")
                    }
                    return
                }
            }
        }
        dispatchReport(block, false)
    }

    /**
     * Reports an error the caller has already sampled (SafeJob), without sampling again.
     * isIO: the caller is already on the IO thread.
     */
    @JvmStatic
    fun reportError(block: () -> PerformanceInfo?, isIO: Boolean) {
        dispatchReport(block, isIO)
    }

    // isIO: 调用方已在IO线程
    private fun dispatchReport(block: () -> PerformanceInfo?, isIO: Boolean) {
        fun invokeBlock(block: () -> PerformanceInfo?) {
            block.invoke()?.let {
                // An unknown init time (-1) or an init under 2000 ms old takes the delayed path;
                // e.g. init 500 ms ago still waits a full 2000 ms.
                if (AdSdkCore.initStartTime != -1L && System.currentTimeMillis() - AdSdkCore.initStartTime > 2000L) {
                    tryReport { it }
                } else {
                    // postReport moves the send back onto the IO executor after the delay.
                    TaskExecutor.postDelayed3({ postReport(it) }, 2000L)
                }
            }
        }
        if (isIO) {
            invokeBlock(block)
        } else {
            TaskExecutor2.runOnIoExecutor { invokeBlock(block) }
        }
    }

    private fun tryReport(block: () -> PerformanceInfo?) {
        block.invoke()?.let {
            try {
                // Failures are swallowed and logged only in test environments; the URL appears
                // only in that message.
                AttaReportManager.reportModel(it)
            } catch (e: Throwable) {
                "report(${it.getActionInfo()}) error, request:$ATTA_URL".apply {
                    if (SdkEnv.isTestEnv()) {
                        CoreLog.e(TAG, this, e)
                    }
                }
            }
        }
    }

    private fun postReport(info: PerformanceInfo) {
        TaskExecutor2.runOnIoExecutor {
            try {
                AttaReportManager.reportModel(info)
            } catch (e: Throwable) {
                "report(${info.getActionInfo()}) error, request:$ATTA_URL".apply {
                    if (SdkEnv.isTestEnv()) {
                        CoreLog.e(TAG, this, e)
                    }
                }
            }
        }
    }
}
