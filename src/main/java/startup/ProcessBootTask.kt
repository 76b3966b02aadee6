package startup

import app.boot.startup.OnFrontTask
import android.os.Process
import android.util.Log
import app.context2.AppState
import com.zaltatro.common.setting.CommonSettingPrefs

/**
 * Head of the process-start group: marks the start of the app in the main process.
 */
class ProcessBootTask : OnFrontTask(
    "ProcessBootTask",
    false,
    10,
    {
        runProcessBootTask()
    }) {

    companion object {

        private fun runProcessBootTask() {
            // Marks the app as starting; the main screen clears the flag once it is up.
            if (AppState.isForeProcess()) {
                CommonSettingPrefs.getInstance().setStartupFlag(true)
            }
            Log.i("ProcessBootTask", "boot ${AppState.getProcessName()} pid=${Process.myPid()}")
        }
    }
}
