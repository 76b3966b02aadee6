package startup

import app.boot.startup.OnFrontTask
import app.context2.StartupMonitor

/**
 * Records in the start-up monitor that the main process has got through its start.
 */
class PostStartTask : OnFrontTask(
    "PostStartTask",
    true,
    8,
    {
        runPostStartTask()
    }) {

    companion object {

        private fun runPostStartTask() {
            StartupMonitor.getInstance().recordAttachBaseContext()
        }
    }
}
