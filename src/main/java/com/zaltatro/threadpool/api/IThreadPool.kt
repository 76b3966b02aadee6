package com.zaltatro.threadpool.api

import com.lordaren.newbee.annotation.HiveApiFace
import java.util.concurrent.ExecutorService

/**
 * The thread pool module's face (HiveFaceMap maps it to com.zaltatro.threadpool.ThreadPool): main
 * thread, light background thread and async pool scheduling, as ThreadPool implements them.
 */
@HiveApiFace
interface IThreadPool {

    /** Runs the task on the main thread: at once when called there, else posted. */
    fun runOnMain(task: Runnable)

    fun scheduleMain(task: Runnable)

    fun scheduleMain(task: Runnable, delay: Long)

    /** Light tasks run one after another on the module's background looper. */
    fun scheduleLight(lightTask: Runnable)

    fun scheduleLight(lightTask: Runnable, delay: Long)

    fun scheduleAsync(task: Runnable)

    fun scheduleAsyncDrawable(task: Runnable)

    fun cancelMain(task: Runnable)

    fun cancelLight(lightTask: Runnable)

    /** The async pool itself, for callers that need futures. */
    fun executorService(): ExecutorService

    fun withMonitor(monitor: IThreadPoolMonitor?)

    /** Installs an injector: the module enters inject mode (see ThreadPool). */
    fun attach(injector: IThreadPoolInjector)
}
