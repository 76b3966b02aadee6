package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import app.ixvanex.datacollect.DataCollectorHelper
import com.zaltatro.framework.service.ipc.util.SupportReceiver

/**
 * Initialises the statistics collector and registers the receiver of its identifier updates
 * (DataCollectorHelper.broadcastDataInfo: the new q36 and oaid; GUESS: the place).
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
            SupportReceiver().register()
        }
    }
}
