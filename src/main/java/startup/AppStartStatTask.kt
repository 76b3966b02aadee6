package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import com.zaltatro.common.statistics.StatisticsDispatcher
import statistics2.AppStartStatisticsTask

/**
 * Reports the start of the app.
 */
class AppStartStatTask : OnFrontTask(
    "AppStartStatTask",
    true,
    8,
    {
        runAppStartStatTask()
    }) {

    companion object {

        private fun runAppStartStatTask() {
            // Only the main process reports the app start; the launch itself is reported by the
            // main screen (isLaunch true).
            if (AppState.isForeProcess()) {
                StatisticsDispatcher.dispatchAsync(AppStartStatisticsTask(AppState.getContext(), false))
            }
        }
    }
}
