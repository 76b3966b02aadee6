package app.boot.startup

import app.context2.AppState
import app.core2.ForegroundMonitor
import com.zaltatro.common.youngmode.minors.MinorsModeManager

/**
 * Registers the foreground indicator, which counts the started activities, before the first
 * activity is created. The main process's indicator also tells the app when it goes to the
 * background (the support process registers its own without that).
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
            ForegroundMonitor.register(AppState.getApplication(), true)
            // The system minors-mode link (meant for the application's start): its setting observers,
            // its sync on each return to the foreground, and the cleanup of an orphaned link.
            MinorsModeManager.getInstance().init(AppState.getApplication())
        }
    }
}
