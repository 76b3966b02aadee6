package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import com.norratra.cylevel.ads.CylevelUniSdkInitializer

/**
 * Initialises the ad SDK in the main process.
 */
class AdInitTask : OnFrontTask(
    "AdInitTask",
    true,
    8,
    {
        runAdInitTask()
    }) {

    companion object {

        private fun runAdInitTask() {
            // Ads are shown only in the main process.
            if (AppState.isForeProcess()) {
                CylevelUniSdkInitializer.init(AppState.getApplication())
            }
        }
    }
}
