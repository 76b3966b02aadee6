/*
 * Merges the free-mode settings from a numbered series of remote config entries into one string
 * map. freeModeConfigNum reads how many entries to consult, and freeModeConfig reads that many
 * keys, parses each as a JSON object and merges the results. Both getters first ask SwordProxy
 * and, when it reports support, return its value without running the body.
 */
package app.freemode

import android.text.TextUtils
import app.realtime.ConfigManager2
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.HashMap

object FreeModeConfigManager {
    val freeModeConfig: HashMap<String, String>
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 178924043714066L)
                if (result.isSupported) {
                    return result.result as HashMap<String, String>
                }
            }
            // With a count of 3, the keys config_0, config_1 and config_2 are read in that order.
            // A count of 0 or less reads nothing and returns an empty map.
            val num = freeModeConfigNum
            val hashMap = HashMap<String, String>()
            for (i in 0 until num) {
                val configKey = ConfigKey("listen.admodule.freemode.config_$i")
                val configs: String? = ConfigManager2.getInstance().getConfig(configKey)
                // Absent or empty entries are skipped before parsing, so gaps in the numbering do
                // not stop the loop.
                if (!TextUtils.isEmpty(configs)) {
                    try {
                        val map = Gson().fromJson(
                            configs,
                            HashMap::class.java
                        ) as HashMap<String, String>
                        // putAll lets a later entry overwrite a key set by an earlier one, so
                        // config_2 wins over config_0 for the same key.
                        hashMap.putAll(map)
                    } catch (e: Exception) {
                        // unparsable config entries are skipped
                    }
                }
            }
            return hashMap
        }

    val freeModeConfigNum: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 178919748746769L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Falls back to 1 when no value is configured, so by default only config_0 is
            // consulted.
            val count: Int = ConfigManager2.getInstance()
                .getIntOrDefault(KGConfigKeysBase.freeModeConfigNum, 1)
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair(
                    "FreeModeConfigManager",
                    "getFreeModeConfigNum:$count"
                )
            return count
        }
}
