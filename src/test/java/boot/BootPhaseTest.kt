package boot

import app.boot.startup.BootThreadPoolExecutor
import app.boot.startup.OnFrontTask
import app.boot.startup.PhaseOrderComparator
import app.phase.PhaseManager
import ark.ArkUnit
import boottask.TaskFactory
import com.zaltatro.lantador.LantaDorLauncher
import com.zaltatro.sudice.phase.SudicePhaseArranger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

/**
 * The boot graph as the process entries drive it: units of a phase run in their order (priority,
 * then the order they were added), async units on the boot pool, and a fence waits for the units
 * tied to it.
 */
@RunWith(RobolectricTestRunner::class)
class BootPhaseTest {

    private val log: MutableList<String> = Collections.synchronizedList(ArrayList())

    private fun unit(name: String, async: Boolean = false, priority: Int = 10) =
        OnFrontTask(name, async, priority) { log.add(name + "@" + Thread.currentThread().name) }

    private fun names() = synchronized(log) { log.map { it.substringBefore('@') } }

    @Test
    fun attachPhaseRunsTasksAndFenceWaitsForThem() {
        val launcher = LantaDorLauncher()
        val first = unit("first")
        val second = unit("second")
        val asyncChild = unit("asyncChild", async = true)
        val syncAfterAsync = unit("syncAfterAsync")
        asyncChild.addChild(syncAfterAsync)
        first.andThen(asyncChild)
        val tasks = arrayListOf<ArkUnit>(
            TaskFactory.create(first, "Fence(End)"),
            TaskFactory.create(second, "Fence(End)"),
            TaskFactory.create(syncAfterAsync, "Fence(End)"),
        )
        launcher.init(RuntimeEnvironment.getApplication()) {
            addEditor {
                configureExecutor(BootThreadPoolExecutor())
                registerPhaseTasks("Phase(AppAttachContext)", tasks = tasks.toTypedArray())
            }
        }
        launcher.enterPhase("Phase(AppAttachContext)")
        launcher.markFence("Fence(End)")

        val order = names()
        assertEquals(setOf("first", "second", "asyncChild", "syncAfterAsync"), order.toSet())
        assertTrue(order.indexOf("first") < order.indexOf("asyncChild"))
        assertTrue(order.indexOf("asyncChild") < order.indexOf("syncAfterAsync"))
        assertTrue(log.first { it.startsWith("asyncChild") }.contains("boot-"))
    }

    @Test
    fun higherPriorityRunsFirstAndFailingUnitDoesNotBlockFence() {
        val manager = PhaseManager()
        val low = unit("low", priority = 1)
        val failing = OnFrontTask("failing", false, 5) { error("boom") }
        val high = unit("high", priority = 9)
        TaskFactory.create(failing, "F")
        manager.configure {
            configureExecutor(BootThreadPoolExecutor())
            registerPhaseTasks("P", arrayOf(low, failing, high))
        }
        manager.run("P")
        manager.fence("F")
        assertEquals(listOf("high", "low"), names())
    }

    class RecordingArranger : SudicePhaseArranger {
        override fun arrange(vararg args: Any): Array<ArkUnit> {
            return arrayOf(OnFrontTask("arranged", false, 10) { received.add(args.toList()) })
        }

        companion object {
            val received = ArrayList<List<Any>>()
        }
    }

    @Test
    fun phaseClassArrangesWithTheArgumentsAndExtraArrangersRunOnce() {
        RecordingArranger.received.clear()
        val manager = PhaseManager()
        manager.configure {
            configureExecutor(BootThreadPoolExecutor())
            configureComparator(PhaseOrderComparator())
            registerPhaseClass(phase = "ArkWorldPhase(Idle)", clazz = RecordingArranger::class.java)
        }
        manager.addArranger("ArkWorldPhase(Idle)", object : SudicePhaseArranger {
            override fun arrange(vararg args: Any): Array<ArkUnit> = arrayOf(unit("extra"))
        })
        manager.run("ArkWorldPhase(Idle)", "ark", 42L)
        manager.run("ArkWorldPhase(Idle)", "ark", 43L)
        assertEquals(listOf(listOf("ark", 42L), listOf("ark", 43L)), RecordingArranger.received)
        assertEquals(listOf("extra"), names())
    }

    @Test
    fun asyncUnitsOfABatchStartAfterItsMainThreadUnits() {
        val manager = PhaseManager()
        val initialised = java.util.concurrent.atomic.AtomicBoolean(false)
        val seenByAsync = java.util.concurrent.atomic.AtomicReference<Boolean>()
        val asyncReader = OnFrontTask("reader", true, 10) { seenByAsync.set(initialised.get()) }
        val init = OnFrontTask("init", false, 10) { initialised.set(true) }
        TaskFactory.create(asyncReader, "Fence(Read)")
        manager.configure {
            configureExecutor(BootThreadPoolExecutor())
            registerPhaseTasks("P", arrayOf(asyncReader, init))
        }
        manager.run("P")
        manager.fence("Fence(Read)")
        assertEquals(true, seenByAsync.get())
    }

    @Test
    fun phasesAreOrderedAsTheyHappen() {
        val phases = listOf(
            "ArkWorldPhase(Idle)", "Unknown", "ArkWorldPhase(PreCreate)", "Phase(AppAttachContext)",
            "ArkWorldPhase(Completed)", "ArkWorldPhase(PostCreated)",
        )
        assertEquals(
            listOf(
                "Phase(AppAttachContext)", "ArkWorldPhase(PreCreate)", "ArkWorldPhase(PostCreated)",
                "ArkWorldPhase(Completed)", "ArkWorldPhase(Idle)", "Unknown",
            ),
            phases.sortedWith(PhaseOrderComparator()),
        )
    }
}
