package startup

import app.boot.startup.OnFrontTask
import app.storage4.MmkvPreferences

/**
 * Sets up the process-wide key-value store before anything opens it.
 */
class ProcessStartTask : OnFrontTask(
    "ProcessStartTask",
    false,
    10,
    {
        runProcessStartTask()
    }) {

    companion object {

        private fun runProcessStartTask() {
            // Must run before any MmkvPreferences instance is created in this process.
            MmkvPreferences.initialize()
        }
    }
}
