package app.boot.startup

import app.context2.AppState
import app.core2.ForegroundMonitor

/**
 * Registers the foreground indicator, which counts the started activities, before the first
 * activity is created.
 */
class ForegroundIndicatorInitTask : OnFrontTask(
    "ForegroundIndicatorInitTask",
    false,
    10,
    {
        initForegroundIndicator()
    }) {

    companion object {

        private fun initForegroundIndicator() {
            ForegroundMonitor.register(AppState.getApplication(), false)
        }
    }
}
