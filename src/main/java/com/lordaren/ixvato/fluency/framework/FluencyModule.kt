/*
 * There is one FluencyModule per Looper, created on demand by of or get after init has stored a
 * global FluencyConfiguration. init must come before get, of and config, or they throw
 * IllegalStateException. install registers an internal watcher with the configuration's frame
 * monitor. The monitor reports each finished frame on the UI thread, and the watcher forwards the
 * timings to FluencyObserverManager. That manager delivers them to observers registered through
 * active and inactive. Observers marked async get frames through a serial dispatcher that the
 * configuration creates once, on first use.
 */
package com.lordaren.ixvato.fluency.framework

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.lordaren.ixvato.fluency.dependence.FluencyLog
import com.lordaren.ixvato.fluency.dependence.ISerialDispatcher

class FluencyModule private constructor(uiLooper: Looper) {

    companion object {

        private const val TAG = "FluencyModule"

        /**
         * Guarded by its own monitor in of; entries are never removed, so a module stays reachable
         * for as long as the map holds its Looper.
         */
        private val sThreadInstance: HashMap<Looper, FluencyModule> = hashMapOf()

        @Volatile
        private var config: FluencyConfiguration? = null

        /**
         * get [FluencyModule].
         * must be called on current looper-thread!
         * @return [FluencyModule] ascribe to current UI-Thread
         */
        @UiThread
        fun get(): FluencyModule {
            val looper = Looper.myLooper() ?: throw IllegalStateException(
                "The current thread must have a looper!"
            )

            return of(looper)
        }

        /**
         * Init config module.
         */
        fun init(cfg: FluencyConfiguration) {
            // frameMonitor and debug are read through config() on every access, so a later init
            // also changes existing modules; an async dispatcher that was already created is kept.
            config = cfg
        }

        @AnyThread
        fun of(looper: Looper): FluencyModule {
            checkInit()
            synchronized(sThreadInstance) {
                // getOrPut runs under the lock, so two threads asking for the same looper get one
                // shared instance.
                return sThreadInstance.getOrPut(looper) {
                    FluencyModule(looper)
                }
            }
        }

        fun isInit(): Boolean {
            return config != null
        }

        fun config(): FluencyConfiguration {
            checkInit()
            return config!!
        }

        private fun checkInit() {
            if (config == null) {
                throw IllegalStateException("FluencyModule#init has never been called!")
            }
        }

    }

    // uiThread 分发器
    private val uiThreadDispatcher: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(uiLooper)
    }

    private val frameMonitor: IFrameMonitor get() = config().frameMonitor

    // 异步帧分发器
    private val asyncFrameDispatcher: ISerialDispatcher by lazy(LazyThreadSafetyMode.NONE) {
        // Built once on first use, so a later init does not replace this dispatcher.
        config().newSerialDispatcher()
    }

    private val observerManager = FluencyObserverManager(this)

    private val frameWatcher = object : IFrameMonitor.IWatcher {
        @UiThread
        override fun onGetFrameDone(
            intendStartNs: Long, startNs: Long, uiThreadCostNs: Long, totalCostNs: Long,
            refreshRate: Float
        ) {
            observerManager.notifyFrameDone(
                intendStartNs, startNs, uiThreadCostNs, totalCostNs, refreshRate
            )
        }

        override fun target(): Thread {
            return uiLooper.thread
        }
    }

    /**
     * install current module
     */
    @AnyThread
    fun install() {
        synchronized(this) {
            if (config().debug) {
                FluencyLog.d(TAG, "call FluencyModule's install")
            }

            if (!installed) {
                // installed takes the monitor's return value, so a refused registration leaves the
                // module uninstalled and a later install tries again.
                installed = frameMonitor.addFrameWatcher(frameWatcher)
            }
        }
    }

    /**
     * uninstall current module
     */
    @AnyThread
    fun uninstall() {
        synchronized(this) {
            if (config().debug) {
                FluencyLog.d(TAG, "call FluencyModule's uninstall")
            }

            if (installed) {
                // The flag is cleared under the same lock as install, so the two calls cannot
                // interleave.
                installed = false
                frameMonitor.removeFrameWatcher(frameWatcher)
            }
        }
    }

    @Volatile
    private var installed: Boolean = false

    /**
     *  whether current module is installed
     */
    @AnyThread
    fun isInstalled(): Boolean {
        return installed
    }

    /**
     * whether current module is *running*
     */
    @AnyThread
    fun isWorking(): Boolean {
        // True only when this module is installed and the shared monitor also reports that it is
        // running.
        return installed && frameMonitor.isWorking()
    }

    @AnyThread
    internal fun uiThreadDispatcher(): Handler {
        return uiThreadDispatcher
    }

    @AnyThread
    internal fun asyncFrameDispatcher(): ISerialDispatcher {
        return asyncFrameDispatcher
    }

    @AnyThread
    internal fun active(observer: FluencyObserver) {
        observerManager.activeObserver(observer)
    }

    @AnyThread
    internal fun inactive(observer: FluencyObserver) {
        observerManager.inactiveObserver(observer)
    }

}
