/*
 * Runs named phases as ArkUnit graphs. configure fills a PhaseConfig and freezes it; after that
 * only fence and run are allowed, while the config's register and configure methods work only
 * before freezing. run turns the phase's registered source into units and appends units from
 * arrangers queued with addArranger. It then executes them on a new PhaseRunner built with the
 * configured executor.
 */
package app.phase

import androidx.annotation.MainThread
import com.zaltatro.sudice.phase.SudicePhaseArranger
import ark.ArkUnit
import phasegraph.PhaseRunner
import java.util.concurrent.Executor

class PhaseManager {
    private val config = PhaseConfig()
    /**
     * Holds one runner per phase name; running the same phase again replaces the stored runner.
     */
    private val phaseGraphs = mutableMapOf<String, PhaseRunner>()
    /**
     * Arrangers queued per phase. A set, so adding an equal arranger twice keeps one copy.
     */
    private val phaseArrangers = mutableMapOf<String, MutableSet<SudicePhaseArranger>>()

    @Volatile
    private var currentPhase: String? = null

    @MainThread
    fun configure(builder: PhaseConfig.() -> Unit) {
        // The builder runs before seal so its register calls pass checkState(false). A second
        // configure whose builder registers anything throws IllegalAccessException.
        builder(config)
        config.seal()  // 显式封闭配置
    }

    @MainThread
    fun fence(fenceName: String) {
        // Throws IllegalAccessException unless configure has already sealed the config.
        config.checkState(true) // 确保配置已完成
        PhaseRunner.fence(fenceName)
    }

    @MainThread
    fun run(phaseName: String, vararg args: Any?) {
        currentPhase = phaseName

        config.checkState(true) // 确保配置已完成
        // For an unregistered name nothing runs, and that phase's queued arrangers stay queued.
        config.getPhases()[phaseName]?.let { graphic ->
            val units = getUnits(phaseName, graphic, *args)
            // One unit is executed directly. With three units, each is attached to a new ArkUnit
            // named after the phase, and that root is executed.
            val ark = if (units.size == 1) {
                units[0]
            } else {
                ArkUnit(phaseName).also { ark ->
                    units.forEach { it.attach(ark) }
                }
            }

            // Reads the lateinit executor, so configureExecutor must have run or this throws
            // UninitializedPropertyAccessException.
            val phaseGraph: PhaseRunner = PhaseRunner.create(config.executor)
            phaseGraphs[phaseName] = phaseGraph
            phaseGraph.prepare(false)
            phaseGraph.execute(ark)
        }
    }

    @MainThread
    fun addArranger(phaseName: String, arranger: SudicePhaseArranger) {
        val arrangerSet = phaseArrangers.getOrPut(phaseName) { mutableSetOf() }
        arrangerSet.add(arranger)
    }

    /**
     * The source is either an ArkUnit array or an arranger class; any other value fails with
     * IllegalStateException.
     */
    private fun getUnits(phaseName: String, graphic: Any, vararg args: Any?): Array<out ArkUnit> {
        val units: Array<out ArkUnit> = when (graphic) {
            is Array<*> -> {
                @Suppress("UNCHECKED_CAST")
                graphic as Array<ArkUnit>
            }
            is Class<*> -> {
                if (SudicePhaseArranger::class.java.isAssignableFrom(graphic)) {
                    // Needs an accessible no-arg constructor; a new instance is made on every run.
                    val instance = graphic.newInstance() as SudicePhaseArranger
                    instance.arrange(*(args as Array<out Any>))
                } else {
                    error("Illegal graphic class")
                }
            }
            else -> {
                error("Illegal graphic")
            }
        }

        // 并入追加编排器产出的任务，用过后清空
        val arrangers = phaseArrangers[phaseName]
        // Each queued arranger gets the same args, and empty results add nothing.
        val extraUnits = arrangers?.flatMap {
            val arr = it.arrange(*(args as Array<out Any>))
            if (arr.isNotEmpty()) arr.toList()
            else emptyList()
        } ?: emptyList()
        // Clearing makes queued arrangers apply only to the next run of this phase.
        arrangers?.clear()
        // Registered units come first, followed by arranger units in set iteration order.
        return arrayOf(*units, *extraUnits.toTypedArray())
    }

    // 内部配置类（带状态锁）
    class PhaseConfig {
        private val phaseSources = mutableMapOf<String, Any>()
        private var frozen = false // 配置冻结标志

        lateinit var comparator: Comparator<String>
        lateinit var executor: Executor

        /**
         * Returns the live map, not a copy.
         */
        fun getPhases(): Map<String, Any> = phaseSources

        @MainThread
        fun registerPhaseClass(phase: String, clazz: Class<out SudicePhaseArranger>) {
            checkState(false)
            phaseSources[phase] = clazz
        }

        @MainThread
        fun registerPhaseTasks(phaseName: String, tasks: Array<out ArkUnit>) {
            checkState(false)
            phaseSources[phaseName] = tasks
        }

        /**
         * Pass false for calls allowed only before seal and true for calls allowed only after; a
         * mismatch throws.
         */
        fun checkState(expectFinished: Boolean) {
            if (expectFinished != frozen) {
                throw IllegalAccessException("wrong access")
            }
        }

        @MainThread
        fun configureComparator(comparable: Comparator<String>) {
            checkState(false)
            this.comparator = comparable
        }

        @MainThread
        fun configureExecutor(exec: Executor) {
            checkState(false)
            this.executor = exec
        }

        @MainThread
        fun seal() {
            frozen = true
        }
    }
}
