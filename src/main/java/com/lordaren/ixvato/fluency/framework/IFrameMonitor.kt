package com.lordaren.ixvato.fluency.framework

/**
 * Source of frame timings (FluencyConfiguration.frameMonitor): watchers added here hear of every
 * frame drawn while the monitor is working.
 */
interface IFrameMonitor {

    /**
     * True when the watcher is registered; FluencyModule counts itself installed only then.
     */
    fun addFrameWatcher(watcher: IWatcher): Boolean

    fun removeFrameWatcher(watcher: IWatcher)

    fun isWorking(): Boolean

    interface IWatcher {
        /**
         * One finished frame: its intended and real start, the UI thread's and the whole frame's
         * cost (all ns), and the display refresh rate.
         */
        fun onGetFrameDone(
            intendStartNs: Long,
            startNs: Long,
            uiThreadCostNs: Long,
            totalCostNs: Long,
            refreshRate: Float
        )

        /**
         * The thread whose frames this watcher wants.
         */
        fun target(): Thread
    }
}
