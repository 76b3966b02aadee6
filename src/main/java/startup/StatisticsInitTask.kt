/*
 * Boot task that calls DataCollectorHelper.init with the app context, with no process check,
 * unlike AppStartStatTask, so the collector starts in whichever process runs this task.
 */
package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import app.ixvanex.datacollect.DataCollectorHelper

/**
 * Initialises the statistics collector.
 */
class StatisticsInitTask : OnFrontTask(
    "StatisticsInitTask",
    true,
    8,
    {
        runStatisticsInitTask()
    }) {

    companion object {

        private fun runStatisticsInitTask() {
            DataCollectorHelper.init(AppState.getContext())
        }
    }
}
