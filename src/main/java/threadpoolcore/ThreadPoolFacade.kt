package threadpoolcore

import android.os.Handler
import android.os.Looper
import com.zaltatro.common.utils.LooperUtils
import com.zaltatro.threadpool.api.IThreadPoolMonitor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The thread pool module's threads: the main looper, one light background looper (its tasks run one
 * after another), an async pool and a separate worker for drawable work.
 */
object ThreadPoolFacade {

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val lightHandler: Handler by lazy { Handler(LooperUtils.getLooper("ThreadPool-light")) }

    private val asyncExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2), NamedThreadFactory("ThreadPool-async"))
    }

    private val drawableExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor(NamedThreadFactory("ThreadPool-drawable"))
    }

    @Volatile
    private var monitor: IThreadPoolMonitor? = null

    fun runOnMain(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }

    fun postMainDelayed(task: Runnable, delay: Long = 0L) {
        mainHandler.postDelayed(task, delay)
    }

    fun postLightDelayed(task: Runnable, delay: Long = 0L) {
        lightHandler.postDelayed(task, delay)
    }

    fun postAsync(task: Runnable) {
        asyncExecutor.execute(task)
    }

    fun postAsyncDrawable(task: Runnable) {
        drawableExecutor.execute(task)
    }

    /** Removes the task if it is still waiting; a running task is not stopped. */
    fun cancelMain(task: Runnable) {
        mainHandler.removeCallbacks(task)
    }

    fun cancelLight(task: Runnable) {
        lightHandler.removeCallbacks(task)
    }

    fun executorService(): ExecutorService = asyncExecutor

    /** Keeps the module's monitor (null removes it). */
    fun setMonitor(monitor: IThreadPoolMonitor?) {
        this.monitor = monitor
    }

    private class NamedThreadFactory(private val prefix: String) : ThreadFactory {
        private val count = AtomicInteger()

        override fun newThread(r: Runnable): Thread = Thread(r, prefix + "-" + count.incrementAndGet())
    }
}
