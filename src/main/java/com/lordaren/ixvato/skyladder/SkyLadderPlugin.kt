/*
 * Turns on, per a sampled remote config, a score provider and a watermark manager, publishes both
 * on SkyLadder and has each load its config. updateConfig must run first: it alone sets the enable
 * flag and the upload delay that enable passes on, and enable returns the plugin type list only if
 * setup does not throw.
 */
package com.lordaren.ixvato.skyladder

import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.plugin.Plugin
import com.lordaren.ixvato.lib.base.util.Utils
import com.lordaren.ixvato.skyladder.matcher.WatermarkManager
import com.lordaren.ixvato.skyladder.score.SLScoreProvider
import org.json.JSONObject

class SkyLadderPlugin(private val isMainProcess: Boolean) : Plugin() {

    private var mEnable = false

    // 上报网络数据延迟时间（毫秒）
    private var mNetworkUploadDelayTime = DEFAULT_NETWORK_UPLOAD_DELAY_TIME

    override fun destroy() {
    }

    override fun disable() {
    }

    override fun enable(): List<String>? {
        if (mEnable) {
            try {
                IxvaToLog.d(TAG, "SLConfigLoader loadConfig start")
                val scoreProvider = SLScoreProvider()
                val watermarkManager = WatermarkManager()
                SkyLadder.mScoreProvider = scoreProvider
                SkyLadder.mWatermarkMatcher = watermarkManager
                watermarkManager.setScoreProvider(scoreProvider)
                // The manager is linked to its score provider before either loads config, and both
                // get the same inverted process flag and delay.
                scoreProvider.loadConfig(!isMainProcess, mNetworkUploadDelayTime)
                watermarkManager.loadConfig(!isMainProcess, mNetworkUploadDelayTime)
                return listOf(SKY_LADDER_PLUGIN_TYPE)
            } catch (e: Throwable) {
                // On any failure enable logs and returns null, and objects already set on
                // SkyLadder stay there.
                IxvaToLog.e(TAG, "SLConfigLoader loadConfig error:$e")
            }
        }
        return null
    }

    override fun pluginName(): String {
        return NAME
    }

    override fun updateConfig(config: JSONObject?) {
        IxvaToLog.i(TAG, "[updateConfig] config=$config")
        // If sampleRatio returns false, both fields stay unchanged; a null config or missing key
        // passes 0.0.
        if (!Utils.sampleRatio(percentSwitch = config?.optDouble(CONFIG_PERCENT_SWITCH, 0.0) ?: 0.0)
        ) return
        mEnable = true
        // A null config or missing key falls back to 30000 ms.
        mNetworkUploadDelayTime =
            config?.optLong(CONFIG_NETWORK_UPLOAD_DELAY_TIME, DEFAULT_NETWORK_UPLOAD_DELAY_TIME)
                ?: DEFAULT_NETWORK_UPLOAD_DELAY_TIME
    }

    companion object {
        const val TAG = "SkyLadderPlugin"

        private const val NAME = "SkyLadderPlugin"
        private const val SKY_LADDER_PLUGIN_TYPE = "25"
        private const val CONFIG_PERCENT_SWITCH = "enable_s_r"
        private const val CONFIG_NETWORK_UPLOAD_DELAY_TIME = "network_upload_delay_time"
        private const val DEFAULT_NETWORK_UPLOAD_DELAY_TIME = 30 * 1000L
    }
}
