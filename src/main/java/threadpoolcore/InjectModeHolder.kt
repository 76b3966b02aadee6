package threadpoolcore

import com.zaltatro.threadpool.api.IThreadPoolInjector
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Inject mode of the thread pool module: on once an injector is installed. In inject mode
 * ThreadPool queues async tasks here (in order) instead of running them.
 */
object InjectModeHolder {

    @Volatile
    private var injector: IThreadPoolInjector? = null

    private val pending = ConcurrentLinkedQueue<Runnable>()

    fun install(injector: IThreadPoolInjector) {
        this.injector = injector
    }

    fun isInjectMode(): Boolean = injector != null

    fun enqueue(task: Runnable) {
        pending.add(task)
    }
}
