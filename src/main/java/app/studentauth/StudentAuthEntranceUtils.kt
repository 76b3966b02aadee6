/*
 * Reads the student verification entry's text and URL from the ConfigManager2 JSON string and
 * returns them as a pair. It returns null when the config is empty, unparsable or has an empty
 * field. A supported SwordProxy result replaces the whole lookup.
 */
package app.studentauth

import android.util.Log
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import org.json.JSONObject

/**
 * 学生V认证入口配置工具类
 */
object StudentAuthEntranceUtils {
    /**
     * 获取学生V认证跳转配置
     *
     * @return 包含文本和URL的配对，如果获取失败返回null
     */
    @JvmStatic
    fun getJumpConfig(): Pair<String, String>? {
        // When the switches exist and the proxy reports support, its result is returned and the
        // config is never read.
        if (SwordSwitches.switches1 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 53914725270024L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Pair<String, String>?
            }
        }
        var pair: Pair<String, String>? = null

        val config = ConfigManager2.getInstance().getString(KGConfigKeys.listenSwitchparamStudentVerifyEntryConfig)
        if (!config.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(config)
                // getString throws for a missing key, so the catch logs the error and null is
                // returned.
                val textValue = jsonObject.getString("text")
                val urlValue = jsonObject.getString("url")
                if (!textValue.isNullOrEmpty() && !urlValue.isNullOrEmpty()) {
                    pair = Pair(textValue, urlValue)
                }
            } catch (e: Exception) {
                Logger2.logForce("StudentAuthEntranceUtilsLog", "getStudentAuthJumpConfig e:${Log.getStackTraceString(e)}")
            }
        }

        // The resulting pair is logged only when DebugLog.anyLogEnabled is set.
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("StudentAuthEntranceUtilsLog", "getStudentAuthJumpConfig pair:$pair")
        }

        return pair
    }
}
