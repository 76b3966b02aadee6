package startup

import app.boot.startup.OnFrontTask
import app.realtime.ConfigManager2

/**
 * Loads the app configuration before the rest of the boot reads it.
 */
class AppConfigInitTask : OnFrontTask(
    "AppConfigInitTask",
    true,
    8,
    {
        runAppConfigInitTask()
    }) {

    companion object {

        private fun runAppConfigInitTask() {
            // The first getInstance loads the stored app configuration.
            ConfigManager2.getInstance()
        }
    }
}
