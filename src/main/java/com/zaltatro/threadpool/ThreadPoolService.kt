/*
 * Implements IThreadPool by forwarding both calls unchanged to the shared
 * ThreadPoolFacade.instance, so attach configures the same facade that scheduleAsync submits tasks
 * to.
 */
package com.zaltatro.threadpool

import com.zaltatro.threadpool.api.IThreadPool
import com.zaltatro.threadpool.api.IThreadPoolInjector
import com.lordaren.newbee.annotation.HiveImplFace
import threadpoolimpl.ThreadPoolFacade

@HiveImplFace(shoot = IThreadPool::class)
class ThreadPoolService : IThreadPool {

    override fun attach(injector: IThreadPoolInjector) {
        ThreadPoolFacade.instance.attach(injector)
    }

    override fun scheduleAsync(task: Runnable) {
        ThreadPoolFacade.instance.scheduleAsync(task)
    }
}
