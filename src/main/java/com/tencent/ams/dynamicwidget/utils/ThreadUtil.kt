/*
 * Gives one entry point for running work on the UI thread, on an async thread, or in one of three
 * WorkThreadManager pools. UI and async runs go through DynamicUtils. The pool properties and the
 * run-task methods look up the WorkThreadManager singleton on every call rather than keeping it.
 * Each run-task method submits to the same pool its matching property returns, so high priority
 * means the cached pool and low priority means the background pool.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.DynamicUtils
import com.tencent.ams.dsdk.utils.WorkThreadManager
import java.util.concurrent.Executor

object ThreadUtil {
    private const val TAG = "ThreadUtil"

    /**
     * 在主线程执行任务
     */
    fun runOnUiThread(runnable: Runnable) {
        DynamicUtils.runOnUiThread(runnable)
    }

    /**
     * 在主线程延迟执行任务
     */
    fun runOnUiThread(runnable: Runnable?, delayTime: Long) {
        // The nullable runnable and delay are passed unchanged to DynamicUtils.
        DynamicUtils.runOnUiThread(runnable, delayTime)
    }

    /**
     * 在异步线程执行任务
     */
    fun runOnAsyncThread(runnable: Runnable?) {
        DynamicUtils.runOnAsyncThread(runnable)
    }

    /**
     * 获取高优先级线程池
     */
    val highPriorityThreadPool: Executor
        get() = WorkThreadManager.getInstance().cachedThreadPool

    /**
     * 获取立即执行线程池
     */
    val immediateThreadPool: Executor
        get() = WorkThreadManager.getInstance().immediateThreadPool

    /**
     * 获取低优先级线程池
     */
    @Suppress("unused")
    val lowPriorityThreadPool: Executor
        get() = WorkThreadManager.getInstance().backgroundThreadPool

    /**
     * 运行高优先级任务
     */
    fun runHighPriorityTask(runnable: Runnable) {
        // As with any Executor, execute may throw RejectedExecutionException if the pool refuses
        // the task.
        WorkThreadManager.getInstance().cachedThreadPool.execute(runnable)
    }

    /**
     * 运行立即任务
     */
    fun runImmediateTask(runnable: Runnable) {
        WorkThreadManager.getInstance().immediateThreadPool.execute(runnable)
    }

    /**
     * 运行低优先级任务
     */
    fun runLowPriorityTask(runnable: Runnable) {
        WorkThreadManager.getInstance().backgroundThreadPool.execute(runnable)
    }
}
