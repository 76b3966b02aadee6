package app.boot.startup

import binder.monitor.BinderMonitor

/**
 * Starts the binder call monitor of the support process, which serves the other processes.
 */
class MonitorHandlerInitTask : OnFrontTask(
    "MonitorHandlerInitTask",
    true,
    8,
    {
        initMonitorHandler()
    }) {

    companion object {

        private fun initMonitorHandler() {
            BinderMonitor.init()
        }
    }
}
