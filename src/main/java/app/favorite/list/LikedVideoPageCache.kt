package app.favorite.list

import com.lordaren.tuned.fav.VmLikedVideoPageLoader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

/**
 * Session-scoped cache for liked-video backend pages.
 *
 * Concurrent requests for the same page share a single in-flight load.
 */
internal class LikedVideoPageCache(
    val sessionId: String,
    val generation: Long,
    private val loader: VmLikedVideoPageLoader = DefaultLikedVideoPageLoader,
) {
    private val pages = ConcurrentHashMap<Int, VmLikedVideoBackendPage>()

    private val pendingTasks = ConcurrentHashMap<Int, FutureTask<VmLikedVideoBackendPage>>()

    /**
     * Returns the cached [page] and the cached pages following it, stopping at the first
     * missing page or at the page the backend reports as final.
     */
    fun getPageRun(page: Int): List<VmLikedVideoBackendPage> {
        // Pages below 1 are treated as page 1.
        val startPage = page.coerceAtLeast(1)
        val pages = ArrayList<VmLikedVideoBackendPage>()
        var nextPage = startPage
        while (true) {
            val backendPage = this.pages[nextPage] ?: break
            pages += backendPage
            // A page reporting no more ends the run even if later pages are cached.
            if (!backendPage.hasMore) {
                break
            }
            nextPage += 1
        }
        return pages
    }

    /** Loads [page], returning a cached result or waiting for the current in-flight load of that page. */
    fun getPage(page: Int): VmLikedVideoBackendPage {
        val safePage = page.coerceAtLeast(1)
        pages[safePage]?.let { return it }

        val task = FutureTask<VmLikedVideoBackendPage> {
            loader.loadPage(safePage)
        }
        // The first caller registers its task and runs the load on its own thread; concurrent
        // callers get that task and block on it.
        val pendingTask = pendingTasks.putIfAbsent(safePage, task) ?: task.also { it.run() }
        try {
            val loadedPage = pendingTask.awaitTask()
            // The first stored page wins, so every caller returns the same instance.
            pages.putIfAbsent(safePage, loadedPage)
            return pages[safePage] ?: loadedPage
        } finally {
            // Only the registering caller removes the task. remove(key, task) leaves any newer
            // task alone. After a failure nothing is cached, so the next call retries.
            if (pendingTask === task) {
                pendingTasks.remove(safePage, task)
            }
        }
    }

    private fun FutureTask<VmLikedVideoBackendPage>.awaitTask(): VmLikedVideoBackendPage {
        return try {
            get()!!
        } catch (error: InterruptedException) {
            // Restores the interrupt flag cleared by the interrupted wait.
            Thread.currentThread().interrupt()
            throw error
        } catch (error: ExecutionException) {
            // Rethrows the loader's own exception instead of the ExecutionException wrapper.
            throw error.cause ?: error
        }
    }
}
