package phasegraph

import android.os.Handler
import android.os.Looper
import android.util.Log
import ark.ArkUnit
import com.zaltatro.sudice.task.TaskState
import java.util.PriorityQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs a graph of ArkUnits: a unit is dispatched once its parents have finished, async units to
 * the executor, the others to the main thread (run at once when execute or fence is on the main
 * thread, else posted to it). fence(name) blocks until every unit of that fence has finished,
 * running ready main-thread units meanwhile so a fence never waits for work queued behind it.
 */
class PhaseRunner private constructor(private val executor: Executor) {

    private val units = LinkedHashSet<ArkUnit>()

    private var strict = false

    /**
     * Readies the runner for a new execute. With strict, execute also checks the graph for
     * cycles and throws on one.
     */
    fun prepare(strict: Boolean) {
        this.strict = strict
        units.clear()
    }

    fun execute(root: ArkUnit) {
        collect(root)
        if (strict) {
            checkAcyclic(root, HashSet(), HashSet())
        }
        // The root has no parent in this run, whatever it was added to elsewhere.
        units.forEach { it.reset() }
        root.pendingDependencies.set(0)
        synchronized(LOCK) {
            units.forEach { unit -> unit.fences.forEach { pendingFences[it] = (pendingFences[it] ?: 0) + 1 } }
        }
        dispatch(root)
        if (isMainThread()) {
            drainMain()
        }
    }

    private fun collect(unit: ArkUnit) {
        if (units.add(unit)) {
            unit.children.forEach { collect(it) }
        }
    }

    private fun checkAcyclic(unit: ArkUnit, path: MutableSet<ArkUnit>, done: MutableSet<ArkUnit>) {
        if (unit in done) return
        check(path.add(unit)) { "cycle in phase graph at $unit" }
        unit.children.forEach { checkAcyclic(it, path, done) }
        path.remove(unit)
        done.add(unit)
    }

    private fun dispatch(unit: ArkUnit) {
        if (unit.isAsync) {
            if (isMainThread()) {
                // Started once the main thread has run the units ready with it, so the async
                // units of a batch see what its main-thread units set up.
                synchronized(LOCK) { deferredAsync.add(Pending(unit, this, queued++)) }
            } else {
                executor.execute { runUnit(unit) }
            }
        } else {
            synchronized(LOCK) { mainQueue.add(Pending(unit, this, queued++)) }
            if (!isMainThread()) {
                mainHandler.post { drainMain() }
            }
        }
    }

    private fun runUnit(unit: ArkUnit) {
        unit.perform()
        synchronized(LOCK) {
            unit.fences.forEach { name ->
                val left = (pendingFences[name] ?: 1) - 1
                if (left <= 0) pendingFences.remove(name) else pendingFences[name] = left
            }
            LOCK.notifyAll()
        }
        // Ready children by priority; equal priorities keep the order they were added in.
        unit.children
            .filter { it.pendingDependencies.decrementAndGet() == 0 }
            .sortedByDescending { it.priority() }
            .forEach { dispatch(it) }
    }

    private class Pending(val unit: ArkUnit, val runner: PhaseRunner, val order: Long)

    companion object {
        private const val TAG = "PhaseRunner"

        private val LOCK = Object()

        /** Main-thread units by priority, then in the order they became ready. */
        private val mainQueue = PriorityQueue<Pending>(11) { a, b ->
            if (a.unit.priority() != b.unit.priority()) b.unit.priority() - a.unit.priority()
            else a.order.compareTo(b.order)
        }

        private var queued = 0L

        private val pendingFences = HashMap<String, Int>()

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        private val fallbackExecutor by lazy { Executors.newCachedThreadPool() }

        @JvmStatic
        fun create(executor: Executor): PhaseRunner = PhaseRunner(executor)

        @JvmStatic
        fun defaultExecutor(): Executor = fallbackExecutor

        /**
         * Blocks until no unit of [fenceName] is left to run. On the main thread the ready
         * main-thread units run here while waiting.
         */
        @JvmStatic
        fun fence(fenceName: String) {
            val start = System.nanoTime()
            while (true) {
                if (isMainThread()) {
                    drainMain()
                }
                synchronized(LOCK) {
                    if ((pendingFences[fenceName] ?: 0) <= 0) {
                        Log.d(TAG, "fence $fenceName passed after ${(System.nanoTime() - start) / 1_000_000} ms")
                        return
                    }
                    if (mainQueue.isEmpty() || !isMainThread()) {
                        LOCK.wait(5)
                    }
                }
            }
        }

        /** Async units made ready on the main thread, started when its queue is empty. */
        private val deferredAsync = ArrayList<Pending>()

        private fun drainMain() {
            while (true) {
                val next = synchronized(LOCK) { mainQueue.poll() }
                if (next == null) {
                    val started = synchronized(LOCK) { ArrayList(deferredAsync).also { deferredAsync.clear() } }
                    started.forEach { pending -> pending.runner.executor.execute { pending.runner.runUnit(pending.unit) } }
                    return
                }
                if (next.unit.state == TaskState.FINISHED) continue
                next.runner.runUnit(next.unit)
            }
        }

        private fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
    }
}
