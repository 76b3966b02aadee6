/*
 * Initializes the MonitorManager singleton with the Application from AppState; of these tasks it
 * alone passes 8 as the third argument.
 */
package app.boot.startup

import app.apm2.MonitorManager
import app.context2.AppState

class PMonitorInitTask : OnFrontTask(
    "PMonitorInitTask",
    true,
    8,
    {
        initPerformanceMonitor()
    }) {

    companion object {

        private fun initPerformanceMonitor() {
            MonitorManager.getInstance().init(AppState.getApplication())
        }
    }
}
