/*
 * Wires the phase machinery for the app. init applies the caller's config, registers a
 * WatcherCallback when a watcher class was chosen, and passes every collected editor to
 * PhaseManager.configure. The other methods forward fences, phase runs and arrangers to the same
 * PhaseManager, which each created watcher also receives.
 */
package com.zaltatro.lantador

import android.app.Application
import androidx.annotation.MainThread
import app.phase.PhaseManager
import com.zaltatro.sudice.phase.SudicePhaseArranger

open class LantaDorLauncher {
    private val phaseWatcher = LantaDorConfig()
    private val phaseManager = PhaseManager()

    @MainThread
    fun init(app: Application, builder: LantaDorConfig.() -> Unit) {
        // The builder runs first, so watcherClass and editors hold its choices before they are
        // read below.
        builder(phaseWatcher)
        phaseWatcher.watcherClass?.let {
            ArkActivityLifecycleMonitor.addCallback(WatcherCallback(it, phaseManager))
        }
        phaseManager.configure {
            phaseWatcher.editors.forEach {
                it.invoke(this@configure)
            }
        }
    }

    @MainThread
    fun markFence(fenceName: String) = phaseManager.fence(fenceName)

    @MainThread
    fun enterPhase(phaseName: String, vararg args: Any?) = phaseManager.run(phaseName, *args)

    @MainThread
    fun registerPhase(phaseName: String, arranger: SudicePhaseArranger) = phaseManager.addArranger(phaseName, arranger)

    class LantaDorConfig {
        // If this is left null, no lifecycle callback is registered and no watcher is ever
        // created.
        internal var watcherClass: Class<out IArkActivity.Watcher>? = null
            private set
        internal val editors: MutableList<PhaseManager.PhaseConfig.() -> Unit> = mutableListOf()

        @MainThread
        fun addEditor(editor: PhaseManager.PhaseConfig.() -> Unit) {
            editors.add(editor)
        }

        @MainThread
        fun useWatcher(watcher: Class<out IArkActivity.Watcher>) {
            watcherClass = watcher
        }
    }
}
