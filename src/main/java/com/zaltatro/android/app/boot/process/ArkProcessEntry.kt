/*
 * Sets up startup for this process on top of BaseProcessEntry2. configureBoot adds a phase watcher
 * and an editor that maps seven named phases to arranger classes, ordered by PhaseOrderComparator.
 * createTasks takes the base attach-phase task list, puts two tasks at its front and appends a
 * further chain, most of them created through TaskFactory under the Fence(AppAttachContextEnd)
 * name. adjustResources sends every Resources object through one lazily built DensityManager.
 * onCreateSetup adds a tracker, a class-loader hook and a logger flush after the base setup has
 * run.
 */
package com.zaltatro.android.app.boot.process

import android.app.Application
import android.content.res.Resources
import app.context2.AppState
import ark.ArkUnit
import boottask.TaskFactory
import com.zaltatro.android.app.globalbusiness.FirstTrackPlay2sTracker
import com.zaltatro.lantador.LantaDorLauncher.LantaDorConfig
import com.zaltatro.lantador.LantaDorPhaseWatcher
import app.ui.density.DensityManager
import app.phase.PhaseManager
import process.ProcessNameProvider
import startup.ArkPreloadTask
import app.boot.startup.ArkWorldTaskArranger
import startup.CompletedPhaseArranger
import app.boot.startup.CreateEndPhaseArranger
import startup.CreateStartFenceTask
import app.boot.startup.CreateStartPhaseArranger
import app.boot.startup.DetectProcessStarterTask
import app.boot.startup.ForeServerInitTask
import app.boot.startup.ForegroundIndicatorInitTask
import app.boot.startup.IdleArkPhaseArranger
import app.boot.startup.LoginStartTask
import app.boot.startup.NoopArkPhaseArranger
import app.boot.startup.NotifyForeAppAttachEndTask
import app.boot.startup.NotifyForeAppAttachStartTask
import app.boot.startup.PhaseOrderComparator
import startup.PostStartTask
import app.boot.startup.RemoteConnectorStartTask
import app.boot.startup.SharedPrefsPreloadTask
import app.boot.startup.SingleTaskArranger
import startup.ThirdPartyInitTask

class ArkProcessEntry(
    identity: ProcessNameProvider,
) : BaseProcessEntry2(identity) {

    /**
     * Stays null until the first adjustResources call, which creates it; that instance is reused
     * afterwards.
     */
    private var densityManager: DensityManager? = null

    override fun configureBoot(cfg: LantaDorConfig) {
        super.configureBoot(cfg)
        cfg.useWatcher(LantaDorPhaseWatcher::class.java)
        // The editor's receiver is a PhaseManager.PhaseConfig, which configurePhases fills in;
        // BaseProcessEntry2 adds its attach-phase editor to the same LantaDorConfig before this
        // one.
        cfg.addEditor {
            configurePhases(this)
        }
    }

    /**
     * The comparator is set before any phase is registered, and each ArkWorldPhase name gets
     * exactly one arranger class.
     */
    private fun configurePhases(phase: PhaseManager.PhaseConfig) {
        phase.configureComparator(PhaseOrderComparator())
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(PreCreate)",
            clazz = CreateStartPhaseArranger::class.java,
        )
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(PostCreated)",
            clazz = CreateEndPhaseArranger::class.java,
        )
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(MainFirstDrew)",
            clazz = IdleArkPhaseArranger::class.java,
        )
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(MainFirstFace)",
            clazz = NoopArkPhaseArranger::class.java,
        )
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(Completed)",
            clazz = CompletedPhaseArranger::class.java,
        )
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(Stable)",
            clazz = SingleTaskArranger::class.java,
        )
        phase.registerPhaseClass(
            phase = "ArkWorldPhase(Idle)",
            clazz = ArkWorldTaskArranger::class.java,
        )
    }

    /**
     * Builds the DensityManager on the first call and reuses it for every later Resources, passing
     * a null argument on to wrapResources unchanged.
     */
    override fun adjustResources(resources: Resources?): Resources? {
        if (densityManager == null) {
            densityManager = DensityManager(0)
        }
        return densityManager!!.wrapResources(resources)
    }

    override fun allowsDelayedInit(): Boolean = true

    /**
     * Inserting at indexes 0 and 1 puts two tasks ahead of the base list, so the base OnFrontTask
     * moves from index 0 to index 2.
     */
    override fun createTasks(app: Application): ArrayList<ArkUnit> {
        val tasks = super.createTasks(app)
        tasks.add(
            0,
            TaskFactory.create(
                NotifyForeAppAttachStartTask(),
                "Fence(AppAttachContextEnd)",
            )
        )
        tasks.add(
            1,
            SharedPrefsPreloadTask(app)
        )
        // These are appended after all base tasks, in this order.
        tasks.addAll(
            arrayOf(
                TaskFactory.create(
                    DetectProcessStarterTask(),
                    "Fence(AppAttachContextEnd)",
                ).also {
                    // DetectProcessStarterTask is followed by CreateStartFenceTask (created under
                    // the ArkWorldFence(CreateStart) name), LoginStartTask and PostStartTask, in
                    // the order passed to andThen.
                    it.andThen(
                        TaskFactory.create(
                            CreateStartFenceTask(),
                            "ArkWorldFence(CreateStart)",
                        ),
                        LoginStartTask(),
                        PostStartTask(),
                    )
                },
                TaskFactory.create(ForegroundIndicatorInitTask(), "Fence(AppAttachContextEnd)"),
                TaskFactory.create(ArkPreloadTask(), "Fence(AppAttachContextEnd)"),
                TaskFactory.create(ThirdPartyInitTask(), "Fence(AppAttachContextEnd)"),
                TaskFactory.create(ForeServerInitTask(), "Fence(AppAttachContextEnd)"),
                TaskFactory.create(NotifyForeAppAttachEndTask(), "Fence(AppAttachContextEnd)"),
            )
        )
        tasks.also {
            // After addAll, last() is the NotifyForeAppAttachEndTask wrapper, so
            // RemoteConnectorStartTask(0) becomes its child; reordering the appended array changes
            // which task receives it.
            it.last().addChild(RemoteConnectorStartTask(0))
        }
        return tasks
    }

    override fun onCreateSetup() {
        // super runs first: it calls the inherited onCreate and adds OneShotClassLoaderHook before
        // this class adds MakeSureOneArkActivity.
        super.onCreateSetup()
        FirstTrackPlay2sTracker.start()
        AppProtector.addClassLoaderHook(MakeSureOneArkActivity())
        AppState.flushLogger()
    }

}
