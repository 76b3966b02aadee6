/*
 * Turns Kotlin blocks into Runnables and sends them to a TaskExecutor pool, the main thread, a
 * View's message queue, or a PollingTask. The pool helpers all go through TaskExecutor.execute, so
 * pool creation, SafeJob wrapping and overflow rerouting happen there.
 */
package com.norratra.ad.thread

import android.view.View

public object TaskExecutor2 {

    /**
     * 创建timed定时任务
     */
    fun createTimedTask(interval: Long, name: String, block: () -> Unit): PollingTask =
        PollingTask(
            runnable = { block() },
            intervalMillis = interval,
            safeMode = true,
            tag = name
        )

    /**
     * 创建wallpaper定时任务
     */
    fun createWallpaperTask(block: () -> Unit): PollingTask =
        PollingTask(
            runnable = { block() },
            intervalMillis = 1000L,
            safeMode = false,
            tag = "wallpaper"
        )

    /**
     * 在view线程执行
     */
    fun postToView(block: () -> Unit, view: View?) {
        // Nothing is posted when view is null; otherwise the block runs later on the view's UI
        // thread through View.post.
        view?.post(SafeJob.Factory.create({
            block()
        },
            true))
    }

    /**
     * 在serial executor执行任务（不限提交的线程）
     */
    fun runOnSerialExecutor(block: () -> Unit) {
        //CPU_COUNT是线程数*2+1
        val CPU_COUNT = TaskExecutor.cpuPoolSize
        TaskExecutor.execute(ExecutorType.SERIAL, {
            block()
        })
    }

    /**
     * 在io executor执行任务（不限提交的线程）
     */
    fun runOnIoExecutor(block: () -> Unit) {
        //CPU_COUNT是线程数*2+1
        val CPU_COUNT = TaskExecutor.cpuPoolSize
        TaskExecutor.execute(ExecutorType.IO, {
            block()
        })
    }

    /**
     * 在rbg executor执行任务（不限提交的线程）
     */
    fun runOnRbgExecutor(block: () -> Unit) {
        //CPU_COUNT是线程数*2+1
        val CPU_COUNT = TaskExecutor.cpuPoolSize
        TaskExecutor.execute(ExecutorType.RBG, {
            block()
        })
    }

    /**
     * 在main线程执行任务，如果不是在主线程，则post到主线程执行
     */
    fun runOnUiOrPost(block: () -> Unit) {
        // On the main thread the block runs inline with SafeJob flag false, while the posted path
        // through post4 uses dispatch's default of true.
        if (TaskExecutor.isMainThread()) {
            SafeJob.Factory.create({
                block()
            },
                false).run()
        } else {
            TaskExecutor.post4 {
                block()
            }
        }
    }

    /**
     * 在main线程延时3s执行任务
     */
    fun runDelayed(block: () -> Unit) {
        //CPU_COUNT是线程数*2+1
        val CPU_COUNT = TaskExecutor.cpuPoolSize
        // Always posted through the main looper 3000 ms later with isolate true, even when the
        // caller is already on the main thread.
        TaskExecutor.postDelayed3({ block() },
            3000)
    }

    /**
     * 在urgent executor执行任务（不限提交的线程）
     */
    fun runOnUrgentExecutor(block: () -> Unit) {
        //CPU_COUNT是线程数*2+1
        val CPU_COUNT = TaskExecutor.cpuPoolSize
        TaskExecutor.execute(ExecutorType.URGENT, {
            block()
        })
    }
}
