package ark

import android.util.Log
import com.zaltatro.sudice.task.TaskState
import java.util.concurrent.atomic.AtomicInteger

/**
 * One unit of start-up work in a phase graph. A unit runs once all units it was added to have
 * finished; its children (addChild, andThen, addToEnd) then become ready. Units with isAsync run
 * on the phase's executor, the others on the main thread. A unit may belong to fences
 * (boottask.TaskFactory): PhaseRunner.fence(name) waits until every unit of that fence has
 * finished.
 */
open class ArkUnit @JvmOverloads constructor(
    name: String?,
    val isAsync: Boolean = false,
    private val body: Runnable? = null,
) {
    private var unitName: String = name ?: "ArkUnit#${SEQUENCE.get()}"

    private val sequence = SEQUENCE.incrementAndGet()

    internal val children = ArrayList<ArkUnit>()

    /** Units that must finish before this one; counted down while a phase runs. */
    internal var dependencies = 0

    internal val pendingDependencies = AtomicInteger(0)

    internal val fences = LinkedHashSet<String>()

    @Volatile
    var state: Int = TaskState.IDLE
        internal set

    fun getName(): String = unitName

    open fun setName(name: String) {
        unitName = name
    }

    /** Higher runs first among units that are ready together. */
    open fun priority(): Int = 0

    /** Creation order, breaking ties between equal priorities. */
    fun sequence(): Int = sequence

    /** The work of this unit; runs the body given at construction. */
    open fun run() {
        body?.run()
    }

    @Synchronized
    fun addChild(unit: ArkUnit): ArkUnit {
        if (unit === this || children.contains(unit)) {
            return this
        }
        children.add(unit)
        unit.dependencies++
        return this
    }

    /** Each of [units] runs after this one. */
    fun andThen(vararg units: ArkUnit): ArkUnit {
        units.forEach { addChild(it) }
        return this
    }

    /** This unit runs after [parent]. */
    fun attach(parent: ArkUnit) {
        parent.addChild(this)
    }

    /** [task] runs after this unit. */
    open fun addToEnd(task: ArkUnit) {
        addChild(task)
    }

    /** [task] runs before this unit. */
    open fun addToStart(task: ArkUnit) {
        task.addChild(this)
    }

    internal fun addFence(fenceName: String) {
        fences.add(fenceName)
    }

    open fun reset() {
        state = TaskState.IDLE
        pendingDependencies.set(dependencies)
    }

    /** Runs this unit and everything after it on a runner of its own. */
    @Synchronized
    open fun start() {
        phasegraph.PhaseRunner.create(phasegraph.PhaseRunner.defaultExecutor()).also {
            it.prepare(false)
            it.execute(this)
        }
    }

    /** Called by the runner: runs the work, keeping the state and logging a failure. */
    internal fun perform() {
        state = TaskState.START
        state = TaskState.RUNNING
        try {
            run()
        } catch (t: Throwable) {
            Log.e(TAG, "unit $unitName failed", t)
        } finally {
            state = TaskState.FINISHED
        }
    }

    override fun toString(): String = "ArkUnit($unitName)"

    companion object {
        private const val TAG = "ArkUnit"
        private val SEQUENCE = AtomicInteger(0)
    }
}
