package startup

import app.boot.startup.OnFrontTask
import app.framework.FrameworkConfig
import com.zaltatro.page.FrameworkCallbacks

/**
 * Gives the page framework its defaults (title bar, tool bar layout ...) before the first page is
 * built.
 */
class AppFrameworkInitTask : OnFrontTask(
    "AppFrameworkInitTask",
    false,
    10,
    {
        runAppFrameworkInitTask()
    }) {

    companion object {

        private fun runAppFrameworkInitTask() {
            val callbacks = FrameworkCallbacks.getInstance()
            if (callbacks.getConfig() == null) {
                callbacks.setConfig(FrameworkConfig())
            }
        }
    }
}
