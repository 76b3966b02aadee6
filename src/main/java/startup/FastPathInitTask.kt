package startup

import app.boot.startup.OnFrontTask
import com.zaltatro.framework.service.util.PlayPrefs

/**
 * Opens the playback preferences of the back-end process ahead of the playback service, so its
 * first play does not wait on them.
 */
class FastPathInitTask : OnFrontTask(
    "FastPathInitTask",
    true,
    10,
    {
        runFastPathInitTask()
    }) {

    companion object {

        private fun runFastPathInitTask() {
            PlayPrefs.initPrefs()
        }
    }
}
