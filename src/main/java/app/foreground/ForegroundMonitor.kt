package app.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.foreground.observers.FileAttrObserver
import app.foreground.observers.ProcessObserver
import com.tdsrightly.tds.fg.core.ForegroundStateChangeListener
import com.tdsrightly.tds.fg.core.ILogger
import com.tdsrightly.tds.fg.observer.IAppStateObserver
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Core of the foreground detection: holds the Config, follows the activity lifecycle (its own
 * callbacks with enableGlobalLifecycle, or the states the host reports through notifyActivityState)
 * and asks the observers (ProcessObserver, FileAttrObserver) when no lifecycle has been seen.
 * States: 0 unknown, 1 foreground, 2 background, as the observers report them.
 */
object ForegroundMonitor {
    const val STATE_UNKNOWN = 0
    const val STATE_FOREGROUND = 1
    const val STATE_BACKGROUND = 2

    /** The activity states a host reports through notifyActivityState. */
    const val ACTIVITY_CREATED = 1
    const val ACTIVITY_STARTED = 2
    const val ACTIVITY_RESUMED = 3
    const val ACTIVITY_PAUSED = 4
    const val ACTIVITY_STOPPED = 5
    const val ACTIVITY_DESTROYED = 6

    private const val TAG = "ForegroundMonitor"

    /** The file FileAttrObserver watches; touched when this process's lifecycle state changes. */
    private const val LIFECYCLE_FILE = "LifeCycle"

    private var application: Application? = null
    private var config = Config()

    @Volatile
    private var enabled = true
    private val disabledComponents = CopyOnWriteArraySet<String>()
    private val observers = CopyOnWriteArrayList<IAppStateObserver>()

    private val lock = Any()
    private var startedActivities = 0
    private var lifecycleSeen = false

    @Volatile
    private var cachedInfo: AppStateInfo? = null

    private val defaultLogger = object : ILogger {
        override fun d(tag: String, msg: String) {
            DebugLog.d(tag, msg)
        }

        override fun e(tag: String, msg: String, throwable: Throwable) {
            DebugLog.e(tag, msg + " " + throwable)
        }
    }

    /** Told by the observers; passes the state on when detection is enabled. */
    private val observerListener = object : ForegroundStateChangeListener {
        override fun a(appState: Int, from: IAppStateObserver) {
            if (!enabled) return
            cachedInfo = AppStateInfo(from.getName(), appState)
            config.foregroundListener?.a(appState, from)
        }
    }

    /** The lifecycle source, as an observer, so listeners are told where a state came from. */
    private val lifecycleObserver = object : IAppStateObserver {
        override fun getName(): String = LIFECYCLE_FILE

        override fun getAppState(): Int = lifecycleState()

        override fun c(app: Application, listener: ForegroundStateChangeListener) {
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityLifecycleDispatcher.dispatchActivityCreated(activity, savedInstanceState)
            onActivityState(ACTIVITY_CREATED)
        }

        override fun onActivityStarted(activity: Activity) {
            ActivityLifecycleDispatcher.dispatchActivityStarted(activity)
            onActivityState(ACTIVITY_STARTED)
        }

        override fun onActivityResumed(activity: Activity) {
            ActivityLifecycleDispatcher.dispatchActivityResumed(activity)
            onActivityState(ACTIVITY_RESUMED)
        }

        override fun onActivityPaused(activity: Activity) {
            ActivityLifecycleDispatcher.dispatchActivityPaused(activity)
            onActivityState(ACTIVITY_PAUSED)
        }

        override fun onActivityStopped(activity: Activity) {
            ActivityLifecycleDispatcher.dispatchActivityStopped(activity)
            onActivityState(ACTIVITY_STOPPED)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            ActivityLifecycleDispatcher.dispatchActivitySaveInstanceState(activity, outState)
        }

        override fun onActivityDestroyed(activity: Activity) {
            ActivityLifecycleDispatcher.dispatchActivityDestroyed(activity)
            onActivityState(ACTIVITY_DESTROYED)
        }
    }

    @JvmStatic
    fun getConfig(): Config = config

    /** The config's logger, or DebugLog when none is set. */
    @JvmStatic
    fun getLogger(): ILogger = config.logger ?: defaultLogger

    /**
     * Only the first call counts. Starts the observers that are not disabled and, with
     * enableGlobalLifecycle, follows the activities itself.
     */
    @JvmStatic
    fun init(app: Application, config: Config) {
        synchronized(lock) {
            if (application != null) return
            application = app
            this.config = config
        }
        if (config.enableGlobalLifecycle) {
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
        for (observer in listOf(ProcessObserver(), FileAttrObserver())) {
            if (disabledComponents.contains(observer.getName())) continue
            try {
                observer.c(app, observerListener)
                observers.add(observer)
            } catch (t: Throwable) {
                getLogger().e(TAG, "start ${observer.getName()} fail, ${t.message}", t)
                config.exceptionListener?.a("start ${observer.getName()} fail", t)
            }
        }
        getLogger().d(TAG, "init $config, observers=${observers.size}")
    }

    /** The host's report of an activity state (ACTIVITY_*), for when the monitor does not follow the lifecycle itself. */
    @JvmStatic
    fun notifyActivityState(activity: Activity?, type: Int) {
        if (config.isDebug) {
            getLogger().d(TAG, "notifyActivityState $type, $activity")
        }
        onActivityState(type)
    }

    /** Leaves the observer of that name (getName) out of the checks, and out of the start when init has not run. */
    @JvmStatic
    fun disableComponent(componentName: String) {
        disabledComponents.add(componentName)
    }

    /** While disabled, checks answer the unknown state and no listener is told. */
    @JvmStatic
    fun setEnabled(newStatus: Boolean) {
        enabled = newStatus
        if (!newStatus) cachedInfo = null
    }

    /**
     * The current state: the lifecycle's once an activity state was seen, otherwise the first
     * observer (not disabled) that knows one. With notify, a changed state is told to the config's
     * listener.
     */
    @JvmStatic
    fun checkAppState(notify: Boolean = true): AppStateInfo {
        if (!enabled) return AppStateInfo()
        var source: IAppStateObserver? = null
        var state = STATE_UNKNOWN
        if (hasLifecycle()) {
            source = lifecycleObserver
            state = lifecycleState()
        } else {
            for (observer in observers) {
                if (disabledComponents.contains(observer.getName())) continue
                val observed = observer.getAppState()
                if (observed != STATE_UNKNOWN) {
                    source = observer
                    state = observed
                    break
                }
            }
        }
        val info = if (source == null) AppStateInfo() else AppStateInfo(source.getName(), state)
        source?.b(info.extraInfo)
        val previous = cachedInfo
        cachedInfo = info
        if (notify && source != null && previous?.state != state) {
            config.foregroundListener?.a(state, source)
        }
        return info
    }

    /** The last state found, or a new check when none is cached or useCache is false. */
    @JvmStatic
    fun getSessionInfo(notify: Boolean = false, useCache: Boolean = true): AppStateInfo {
        val cached = cachedInfo
        if (useCache && cached != null) return cached
        return checkAppState(notify)
    }

    private fun hasLifecycle(): Boolean = synchronized(lock) { lifecycleSeen }

    private fun lifecycleState(): Int = synchronized(lock) {
        when {
            !lifecycleSeen -> STATE_UNKNOWN
            startedActivities > 0 -> STATE_FOREGROUND
            else -> STATE_BACKGROUND
        }
    }

    private fun onActivityState(type: Int) {
        val before: Int
        val after: Int
        synchronized(lock) {
            before = lifecycleState()
            lifecycleSeen = true
            when (type) {
                ACTIVITY_STARTED -> startedActivities++
                ACTIVITY_STOPPED -> if (startedActivities > 0) startedActivities--
            }
            after = lifecycleState()
        }
        if (before == after || !enabled) return
        cachedInfo = AppStateInfo(LIFECYCLE_FILE, after)
        config.foregroundListener?.a(after, lifecycleObserver)
        // Other processes watching the file re-check their state; this process's own touch falls
        // inside FileWatchManager's 70 ms guard.
        try {
            FileWatchManager.touchFile(LIFECYCLE_FILE)
        } catch (t: Exception) {
            if (config.isDebug) {
                getLogger().d(TAG, "touch $LIFECYCLE_FILE fail, ${t.message}")
            }
        }
    }
}
