/*
 * Turns Application startup into a LantaDor boot sequence. setupApplication initialises
 * LantaDorSingleton with an editor that installs BootThreadPoolExecutor and registers the
 * createTasks list as the Phase(AppAttachContext) tasks, then calls configureBoot. After that it
 * enters the phase and marks Fence(AppAttachContextEnd). The inherited setupApplication is not
 * called directly; the first task in the list calls it, then writes
 * ActivityThread.mInitialApplication through reflection. onCreate is final as well: it runs
 * onCreateSetup, whose base version calls the inherited onCreate, and then marks
 * Fence(AppCreateEnd).
 */
package com.zaltatro.android.app.boot.process

import android.annotation.SuppressLint
import android.app.Application
import android.os.SystemClock
import android.util.Log
import app.lantador.LantaDorSingleton
import ark.ArkUnit
import boottask.TaskFactory
import com.zaltatro.lantador.LantaDorLauncher.LantaDorConfig
import app.phase.PhaseManager
import process.ProcessNameProvider
import startup.AdInitTask
import startup.AppConfigInitTask
import startup.AppFrameworkInitTask
import startup.AppStartStatTask
import app.boot.startup.BootThreadPoolExecutor
import startup.ChannelInitTask
import app.boot.startup.CrashHandlerInitTask
import startup.DatabaseInitTask
import startup.ExceptionHookTask
import startup.FontInitTask
import app.boot.startup.HttpVarsInitTask
import startup.ImageLoaderInitTask
import startup.LogInitTask
import startup.ModuleInitTask
import startup.NetworkInitTask
import app.boot.startup.OnFrontTask
import app.boot.startup.PMonitorInitTask
import startup.PreInitFenceTask
import startup.ProcessBootTask
import startup.ProcessStartTask
import startup.PushInitTask
import app.boot.startup.SmallSetupTask
import startup.StatisticsInitTask
import startup.ThreadPoolInitTask

/**
 * Drives attachBaseContext and onCreate through LantaDorSingleton phases instead of calling
 * straight through. Subclasses extend startup only through createTasks, onCreateSetup and
 * configureBoot.
 */
open class BaseProcessEntry2(
    identity: ProcessNameProvider,
) : BaseProcessEntry(identity = identity) {

    /**
     * Sets ActivityThread.mInitialApplication to app through reflection on the framework class.
     * runCatching drops any exception, so if this fails the field keeps its old value and startup
     * goes on.
     */
    @SuppressLint("PrivateApi")
    private fun setInitialApplication(app: Application) {
        runCatching {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread")
            currentActivityThreadMethod.isAccessible = true
            val activityThread = currentActivityThreadMethod.invoke(null)
            val mInitialApplicationField = activityThreadClass.getDeclaredField("mInitialApplication")
            mInitialApplicationField.isAccessible = true
            mInitialApplicationField.set(activityThread, app)
        }
    }

    /**
     * The attach-phase editor is added before configureBoot runs, so any editor a subclass adds
     * comes after it.
     */
    private fun startBootPhases(app: Application, bootCfg: LantaDorConfig) {
        bootCfg.addEditor {
            registerAttachPhase(app, this)
        }
        configureBoot(bootCfg)
    }

    private fun registerAttachPhase(app: Application, phase: PhaseManager.PhaseConfig) {
        // The executor is set on the PhaseConfig before the attach tasks are registered.
        phase.configureExecutor(BootThreadPoolExecutor())
        // createTasks is called inside the editor, so the task list is built when LantaDor applies
        // this editor rather than when startBootPhases is called.
        phase.registerPhaseTasks(
            "Phase(AppAttachContext)",
            tasks = createTasks(app).toTypedArray(),
        )
    }

    /**
     * The super call to BaseProcessEntry.setupApplication is made from the first task of
     * createTasks instead of here, hence the suppressed lint; making the method final keeps
     * subclasses from bypassing that flow.
     */
    @SuppressLint("MissingSuperCall", "Supper will be called on the flow")
    final override fun setupApplication(app: Application) {
        val t1 = SystemClock.elapsedRealtimeNanos()
        val c = LantaDorSingleton
        // init receives the editor that calls startBootPhases; t2 - t1 is later logged as
        // taskConfig.
        c.init(app) { startBootPhases(app, this) }
        val t2 = SystemClock.elapsedRealtimeNanos()
        // taskRun is measured from t1, so it includes init as well as the phase run. Example: init
        // taking 3 ms and the phase 7 ms logs taskConfig 3000000 and taskRun 10000000 nanoseconds.
        c.enterPhase("Phase(AppAttachContext)")
        c.markFence("Fence(AppAttachContextEnd)")
        val t3 = SystemClock.elapsedRealtimeNanos()
        Log.d("ProcessEntry", "taskConfig: ${t2 - t1}, taskRun: ${t3 - t1}")
    }

    /**
     * Creates the tasks registered for the attach-context phase.
     *
     * @param app The Application instance.
     * @return An ArrayList of tasks to be executed.
     */
    protected open fun createTasks(app: Application): ArrayList<ArkUnit> {
        // Index 0 runs the deferred super.setupApplication and then the mInitialApplication write.
        // ArkProcessEntry inserts tasks ahead of it, and SupportProcessEntry finds entries here by
        // type, so positions and types in this list matter to them.
        return arrayListOf(
            TaskFactory.create(
                OnFrontTask("SuperOnBaseContextAttachedTask", false, 10) {
                    super@BaseProcessEntry2.setupApplication(app)
                    setInitialApplication(app)
                },
                "Fence(AppAttachContextEnd)",
            ),
            TaskFactory.create(
                PreInitFenceTask(),
                "Fence(AppAttachContextEnd)",
            ).also {
                // PreInitFenceTask is followed by six init tasks, in the order passed to andThen.
                it.andThen(
                    ChannelInitTask(),
                    ImageLoaderInitTask(),
                    PMonitorInitTask(),
                    NetworkInitTask(),
                    StatisticsInitTask(),
                    ThreadPoolInitTask(),
                )
            },
            TaskFactory.create(AppConfigInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(HttpVarsInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(
                ProcessBootTask(),
                "Fence(AppAttachContextEnd)",
            ).also {
                // Both are children of ProcessBootTask; SupportProcessEntry also chains tasks
                // after ProcessBootTask by finding it in this list.
                it.addChild(ProcessStartTask())
                it.addChild(AppStartStatTask())
            },

            TaskFactory.create(CrashHandlerInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(SmallSetupTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(DatabaseInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(LogInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(ModuleInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(FontInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(PushInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(AppFrameworkInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(AdInitTask(), "Fence(AppAttachContextEnd)"),
            TaskFactory.create(ExceptionHookTask(), "Fence(AppAttachContextEnd)"),
        )
    }

    /**
     * Overrides must call super, because this is the only place that reaches the inherited
     * onCreate; OneShotClassLoaderHook is added after that call.
     */
    protected open fun onCreateSetup() {
        super.onCreate()
        AppProtector.addClassLoaderHook(OneShotClassLoaderHook())
    }

    @SuppressLint("MissingSuperCall", "Supper will be called on the flow")
    final override fun onCreate() {
        onCreateSetup()
        LantaDorSingleton.markFence("Fence(AppCreateEnd)")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Asks for a garbage collection after the inherited low-memory handling.
        System.gc()
    }

    /**
     * Empty hook that startBootPhases calls after adding the attach-phase editor; subclasses add
     * watchers or editors to cfg here.
     */
    protected open fun configureBoot(cfg: LantaDorConfig) {

    }
}
