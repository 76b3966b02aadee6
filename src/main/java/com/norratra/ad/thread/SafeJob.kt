/*
 * Wraps a Runnable or a Callable so a Throwable from the task is logged and reported by sampling
 * instead of escaping, except in the test environment. Factory.create can strip a runnable's
 * strong link to its enclosing object and keep that object only through the weak reference. Before
 * the task runs, shouldRun writes the object back, and the job is skipped and reported as recycled
 * if the object was collected. Each run first stores the creation time in creationTimeLocal and
 * measures how long the job waited.
 */
package com.norratra.ad.thread

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.diagnostics.StackTraceUtil
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * 封装异步任务.
 * 1、弱引用检查哪些失效的任务，记录丢弃异步任务的数据.
 * 2、catch runnable/callable Throwable，防止crash.
 */
class SafeJob<T>: WeakReference<Any?>, Runnable, Callable<T> {

    /**
     * Picks the entry point that does work: run() acts only on the runnable form and call() only
     * on the callable form, and the other one returns without running anything.
     */
    private val isRunnable: Boolean
    private val createTime = System.currentTimeMillis()

    private var runnable : Runnable? = null
    private var callable: Callable<T>? = null
    /**
     * True only for the runnable constructor with isExtendRunnable, so callable jobs never check
     * their owner.
     */
    private val checkOwner: Boolean
    private val description: String
    private val hasOwner: Boolean

    private var jobWaitTime: Long = 0

    constructor(runnable: Runnable, owner: Any?, isExtendRunnable: Boolean) : super(owner) {
        hasOwner = owner != null
        this.runnable = runnable
        this.checkOwner = isExtendRunnable
        this.description = runnable.toString()
        isRunnable = true
    }

    constructor(callable: Callable<T>, owner: Any?) : super(owner) {
        hasOwner = owner != null
        this.callable = callable
        this.checkOwner = false
        this.description = callable.toString()
        isRunnable = false
    }

    companion object {
        private const val TAG = "SafeJob"

        /**
         * Set on the executing thread just before the task runs, so task code can read when its
         * job was created.
         */
        @JvmField
        val creationTimeLocal = ThreadLocal<Long>()

        private fun waitTimeInfo(job: SafeJob<*>) = PerformanceInfo("jobWaitTime")
            .setCostTime(job.jobWaitTime)
            .setSubAction("adReq_${if (AdSdkCore.threadPoolReqOpt) "optOpen" else "optClose"}")

        private fun callErrorInfo(e: Throwable) = PerformanceInfo("safeJob")
            .setSubAction("callError")
            .setErrorMsg(StackTraceUtil.getStackTraceString(e))

        private fun runErrorInfo(e: Throwable) = PerformanceInfo("safeJob")
            .setSubAction("runError")
            .setErrorMsg(StackTraceUtil.getStackTraceString(e))

        private fun callRecycleInfo() = PerformanceInfo("safeJob")
            .setSubAction("callRecycle")

        private fun runRecycleInfo() = PerformanceInfo("safeJob")
            .setSubAction("runRecycle")
    }

    override fun call(): T? {
        creationTimeLocal.set(createTime)
        if (!isRunnable) {
            reportJobWaitTime()
            if (shouldRun()) {// 这部分是否需要异常监控?
                // In the test environment the error is rethrown wrapped in Exception, so a failing
                // task surfaces instead of being swallowed.
                try {
                    return callable?.call()
                } catch (t: Throwable) {
                    // debug环境下抛出异常
                    if (SdkEnv.isTestEnv()) throw Exception(t)
                    CoreLog.logException(TAG, "safeJob catch error: ${t.message}", t)
                    // 按比例采样上报错误
                    val percent = if (SdkEnv.isTestEnv()) 100 else 10
                    // With percent 10, a Math.random() of 0.07 is not above 0.1 and is reported,
                    // while 0.42 is skipped, so about one error in ten is sent unless report-all
                    // is on.
                    if (SdkEnv.isReportAll() || !(Math.random() > percent / 100.0f)) {
                        ErrorReporter.reportError({callErrorInfo(t)}, false)
                    } else if (SdkEnv.isTestEnv()) {
                        CoreLog.logInfo("PerformanceStat", "reportError random filter, percent:$percent, ignore")
                    }
                }
            } else {
                CoreLog.logInfo(TAG, "$description is recycled.")
                if (SdkEnv.isTestEnv()) {
                    return null
                }
                // 自定义统计内容
                ErrorReporter.reportWithSampling {callRecycleInfo() }
            }
        }
        return null
    }

    /**
     * 返回是否需要继续执行
     *
     * 不需要执行情况
     * 1. 任务持有的对象回收
     */
    private fun shouldRun():Boolean {
        // Only jobs built from an extended runnable with a non-null owner are checked; all others
        // run unconditionally.
        if (checkOwner && hasOwner) {
            val owner = get()
            // Runs only if the owner is still reachable and can be written back into the task's
            // this$0 field; a missing field or a reflection failure is logged and the job is
            // skipped.
            return owner != null && try {
                val target: Any? = if (isRunnable) runnable else callable
                if (target != null) {
                    // 恢复任务对外部对象的引用
                    val field = target.javaClass.getDeclaredField("this$0")
                    field.isAccessible = true
                    field.set(target, owner)
                    true
                } else {
                    false
                }
            } catch (t: Throwable) {
                CoreLog.logException(TAG, "checkShouldRun error", t)
                false
            }
        } else {
            return true
        }
    }

    // 统计广告请求线程上任务的等待时间
    private fun reportJobWaitTime() {
        try {
            // For example, a job created at 1000 ms and started at 1250 ms has waited 250 ms.
            jobWaitTime = System.currentTimeMillis() - createTime
            // Only jobs on threads whose name contains TMEAds-AD-REQ, and not on the main thread,
            // report their wait time.
            if (!TaskExecutor.isMainThread() && Thread.currentThread().name?.contains("TMEAds-AD-REQ") == true) {
                ErrorReporter.reportWithSampling { waitTimeInfo(this) }
                CoreLog.logInfo(TAG, "reportJobWaitTime, ad jobWaitTime:$jobWaitTime")
            }
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "reportJobWaitTime error", t)
        }
    }

    /**
     * 任务执行.
     */
    override fun run() {
        creationTimeLocal.set(createTime)
        // A callable job does nothing here and has to go through call().
        if (!isRunnable) return
        reportJobWaitTime()
        if (shouldRun()) {
            try {
                runnable?.run()
            } catch (t: Throwable) {
                // debug环境下抛出异常
                if (SdkEnv.isTestEnv()) throw Exception(t)
                CoreLog.logException(TAG, "safeJob catch error: ${t.message}", t)
                // 按比例采样上报错误
                val percent = if (SdkEnv.isTestEnv()) 100 else 10
                if (SdkEnv.isReportAll() || !(Math.random() > percent / 100.0f)) {
                    ErrorReporter.reportError({runErrorInfo(t)}, false)
                } else if (SdkEnv.isTestEnv()) {
                    CoreLog.logInfo("PerformanceStat", "reportError random filter, percent:$percent, ignore")
                }
            }
        } else {
            CoreLog.logInfo(TAG, "$description is recycled.")
            if (SdkEnv.isTestEnv()) {
                return
            }
            // 自定义统计内容
            ErrorReporter.reportWithSampling {runRecycleInfo() }
        }
    }

    object Factory {
        @JvmStatic
        fun create(runnable: Runnable, extendRunnable: Boolean): SafeJob<Any> {
            // If reading this$0 fails, owner stays null and hasOwner is false, so the job later
            // runs without any owner check.
            var owner: Any? = null
            if (extendRunnable) {
                try {
                    val field = runnable.javaClass.getDeclaredField("this\$0")
                    field.isAccessible = true
                    owner = field.get(runnable)
                    try {
                        // Clears the runnable's own strong link to its enclosing object, so only
                        // the weak reference tracks it while the job waits; if clearing fails, the
                        // link stays and the owner cannot be collected.
                        field.set(runnable, null)
                    } catch (t: Throwable) {
                        // ignore
                    }
                } catch (t: Throwable) {
                    // ignore
                }
            }
            return SafeJob(runnable, owner, extendRunnable)
        }
    }
}
