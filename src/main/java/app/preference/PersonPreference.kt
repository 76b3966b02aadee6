/*
 * Stores a task-center JSON config string in cached shared preferences and keeps a parsed copy in
 * config, which is first loaded when the object initializes. Three switch properties read that
 * copy and report enabled only for a logged-in user. updateConfig saves a new string, reparses it
 * and posts a MusicalNoteState on the default EventBus for each switch whose value changed.
 */
package app.preference

import android.annotation.SuppressLint
import android.text.TextUtils
import app.config.ConfigKeyResolver
import app.user.CommonEnvManager
import com.zaltatro.android.musicalnote.entity.MusicalNoteState
import com.zaltatro.common.preferences.CachedSharedPreferences
import com.zaltatro.common.utils.DebugLog
import de.greenrobot.event.EventBus
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object PersonPreference : CachedSharedPreferences("PersonPreferencePref") {
    /**
     * Resolved again on every access, so reads and writes use whatever key the resolver returns at
     * that moment.
     */
    private val taskCenterConfigKey: String
        get() = ConfigKeyResolver
            .resolve("task_center_config")

    @JvmStatic
    val userPreferenceKey = "KEY_USER_PREFERENCE"

    private var config: JSONObject? = null

    init {
        config = readConfigJson()
        DebugLog.logInfoAndFile("PersonPreferencePref", "init $config")
    }

    private fun saveTaskCenterConfig(json: String?) {
        putString(taskCenterConfigKey, json)
        DebugLog.logInfoAndFile("PersonPreferencePref", "saveTaskCenterConfig $json")
    }

    /**
     * Reads storage, not the cached config. An empty string gives an empty object, and so does
     * unparsable JSON, after it is logged.
     */
    fun readConfigJson(): JSONObject {
        val jsonString = getString(taskCenterConfigKey, "")
        val json = JSONObject()
        if (TextUtils.isEmpty(jsonString)) {
            return json
        }
        try {
            return JSONObject(jsonString)
        } catch (e: Exception) {
            DebugLog.logThrowableError(e)
        }

        return json
    }

    /**
     * Elvis binds tighter than ==, so a missing config, a missing key or a stored 1 all mean
     * enabled. With logged-in state, {"home_mstc_icon_switch":0} gives false and {} gives true.
     */
    val isHomeMstcIconEnabled: Boolean
        get() = if (!CommonEnvManager.isLoggedIn()) {
            false
        } else config?.optInt("home_mstc_icon_switch", 1) ?: 1 == 1

    val isUserInfoBarTcEnabled: Boolean
        get() = if (!CommonEnvManager.isLoggedIn()) {
            false
        } else config?.optInt("home_userinfo_bar_tc_switch", 1) ?: 1 == 1

    val isPlayPageTcPendantEnabled: Boolean
        get() = if (!CommonEnvManager.isLoggedIn()) {
            false
        } else config?.optInt("play_page_tc_pendent_switch", 1) ?: 1 == 1

    /**
     * Runs the stored string back through updateConfig, so events fire only where the cached
     * config differs from storage.
     */
    fun loadLocalConfig() {
        DebugLog.logInfoAndFile("PersonPreferencePref", "loadLocalConfig ${getString(taskCenterConfigKey, "")}")
        updateConfig(getString(taskCenterConfigKey, ""))
    }

    fun updateConfig(json: String?) {
        // The three values are read before saving so each comparison sees the old state. A switch
        // posts only when it changed, so !last equals its new value. Each switch posts with its
        // own first argument: 1, 2 or 3.
        val lastIsHomeMstcIconEnabled = isHomeMstcIconEnabled
        val lastHomeUserInfoBarMstcEnabled = isUserInfoBarTcEnabled
        val lastPlayPageMstcPendentEnabled = isPlayPageTcPendantEnabled

        saveTaskCenterConfig(json)
        config = readConfigJson()

        if (lastIsHomeMstcIconEnabled != isHomeMstcIconEnabled) {
            EventBus.getDefault().post(
                MusicalNoteState(1, !lastIsHomeMstcIconEnabled))
        }
        if (lastHomeUserInfoBarMstcEnabled != isUserInfoBarTcEnabled) {
            EventBus.getDefault().post(
                MusicalNoteState(2, !lastHomeUserInfoBarMstcEnabled))
        }
        if (lastPlayPageMstcPendentEnabled != isPlayPageTcPendantEnabled) {
            EventBus.getDefault().post(
                MusicalNoteState(3, !lastPlayPageMstcPendentEnabled))
        }
    }
}
