/*
 * Implements IThreadPool, registered through HiveImplFace, by forwarding each call to
 * ThreadPoolFacade. When InjectModeHolder reports inject mode, scheduleAsync hands tasks to
 * InjectModeHolder.enqueue instead of the facade. In that mode every other forwarding method
 * throws UnsupportedOperationException. attach installs the injector into InjectModeHolder.
 */
package com.zaltatro.threadpool

import threadpoolcore.InjectModeHolder
import threadpoolcore.ThreadPoolFacade
import com.zaltatro.threadpool.api.IThreadPool
import com.zaltatro.threadpool.api.IThreadPoolInjector
import com.zaltatro.threadpool.api.IThreadPoolMonitor
import com.lordaren.newbee.annotation.HiveImplFace
import java.util.concurrent.ExecutorService

@HiveImplFace(shoot = IThreadPool::class)
class ThreadPool : IThreadPool {


    override fun runOnMain(task: Runnable) {
        assertNotInjectMode()
        ThreadPoolFacade.runOnMain(task)
    }

    override fun scheduleMain(task: Runnable) {
        assertNotInjectMode()
        // The one-argument form passes no delay, so postMainDelayed's own default applies.
        ThreadPoolFacade.postMainDelayed(task)
    }

    override fun scheduleLight(lightTask: Runnable) {
        assertNotInjectMode()
        ThreadPoolFacade.postLightDelayed(lightTask)
    }

    override fun scheduleAsync(task: Runnable) {
        // The only scheduling method that still works in inject mode. The task goes to the
        // holder's queue and never reaches the facade from here.
        if (InjectModeHolder.isInjectMode()) {
            InjectModeHolder.enqueue(task)
            return
        }
        ThreadPoolFacade.postAsync(task)
    }

    override fun scheduleAsyncDrawable(task: Runnable)  {
        assertNotInjectMode()
        ThreadPoolFacade.postAsyncDrawable(task)

    }

    override fun scheduleMain(task: Runnable, delay: Long)  {
        assertNotInjectMode()
        ThreadPoolFacade.postMainDelayed(task, delay)
    }

    override fun scheduleLight(lightTask: Runnable, delay: Long)  {
        assertNotInjectMode()
        ThreadPoolFacade.postLightDelayed(lightTask, delay)
    }

    override fun cancelMain(task: Runnable)  {
        assertNotInjectMode()
        ThreadPoolFacade.cancelMain(task)
    }

    override fun cancelLight(lightTask: Runnable)  {
        assertNotInjectMode()
        ThreadPoolFacade.cancelLight(lightTask)
    }

    override fun executorService(): ExecutorService  {
        assertNotInjectMode()
        return ThreadPoolFacade.executorService()
    }

    /**
     * monitor may be null and is passed to the facade unchanged.
     */
    override fun withMonitor(monitor: IThreadPoolMonitor?)  {
        assertNotInjectMode()
        ThreadPoolFacade.setMonitor(monitor)
    }

    override fun attach(injector: IThreadPoolInjector) {
        // Has no inject-mode guard, unlike every method except scheduleAsync.
        InjectModeHolder.install(injector)
    }

    /**
     * Runs first in each guarded method, so nothing reaches ThreadPoolFacade while inject mode is
     * on.
     */
    private fun assertNotInjectMode() {
        if (InjectModeHolder.isInjectMode()) {
            throw UnsupportedOperationException("unsupported for inject mode")
        }
    }
}
