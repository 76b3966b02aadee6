/*
 * When run, tells StartupMonitor to record the attach-base-context step; the task passes no values
 * of its own.
 */
package app.boot.startup

import app.context2.StartupMonitor

class SupportProcessMonitorBTask : OnFrontTask(
    "SupportProcessMonitorBTask",
    false,
    10,
    {
        startProcessMonitorB()
    }) {

    companion object {
        private fun startProcessMonitorB() {
            StartupMonitor.getInstance().recordAttachBaseContext()
        }
    }
}
