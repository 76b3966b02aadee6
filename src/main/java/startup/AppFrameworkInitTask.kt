package startup

import app.boot.startup.OnFrontTask
import app.framework.CrashReportCallback
import app.framework.FrameworkConfig
import com.zaltatro.common.exit.ExitCommander
import com.zaltatro.framework.exit.ExitGlobalImpl
import com.zaltatro.page.FrameworkCallbacks

/**
 * Gives the page framework its defaults (title bar, tool bar layout ...) before the first page is
 * built, and the app's exit sequence (ExitCommander) its implementation.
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
            callbacks.setCrashHandlerCallback(CrashReportCallback())
            ExitCommander.setExitGlobal(ExitGlobalImpl())
        }
    }
}
