package app.boot.startup

import android.app.Application
import android.util.Log
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.framework.service.util.PlayPrefs
import com.zaltatro.framework.setting.operator.SettingPrefs

/**
 * Loads the preference stores that the first screen reads, off the main thread, so the main thread
 * does not wait on their files later.
 */
class SharedPrefsPreloadTask(app: Application) : OnFrontTask(
    "SharedPrefsPreloadTask",
    true,
    10,
    {
        preloadPreferences(app)
    }) {

    companion object {

        private fun preloadPreferences(app: Application) {
            CommonSettingPrefs.getInstance()
            SettingPrefs.getInstance()
            PlayPrefs.initPrefs()
            Log.d("SharedPrefsPreloadTask", "preferences of ${app.packageName} loaded")
        }
    }
}
