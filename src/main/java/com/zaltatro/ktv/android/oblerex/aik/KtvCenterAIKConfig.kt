/*
 * Holds the AIK settings: a tab-visibility bit mask and a set of page URLs, parsed from the JSON
 * string that ConfigManager2 returns for KtvConfigKeys.aikConfig. getConfig parses that string
 * once and caches the result in the companion, so later calls return the same object without
 * rereading the config. Both tab checks go through getConfig and each tests one bit of
 * ktvTabShowAIK.
 */
package com.zaltatro.ktv.android.oblerex.aik

import app.realtime.ConfigManager2
import com.google.gson.Gson
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import kotlin.jvm.JvmStatic

data class KtvCenterAIKConfig(
    var ktvTabShowAIK: Int = 3,
    var toKtvH5Url: String = "https://activity.zaltatro.com/synthesis/v-a3b55e46/singList.html?isHideTitleBar=1&isNewRecord=1&comefrom=client&hreffrom=kehuduan",
    var protocolUrl: String = "https://activity.zaltatro.com/privacy/v-0e25a36f/index.html?hreffrom=kehuduan",
    var updateTimbreUrl: String = "https://activity.zaltatro.com/synthesis/v-a3b55e46/myVoice.html?isHideTitleBar=1&hreffrom=kehuduan&comefrom=client",
    var myAIKUrl: String = "https://activity.zaltatro.com/synthesis/v-a3b55e46/generateVoice.html?isHideTitleBar=1&tab=2&slide=1&comefrom=client",
    var dialogBgUrl: String = "https://mobileservicebssdl.zaltatro.com/97ae3503745e0846fdb0c6c4c88177e7.png",
    var searchUrl: String = "https://activity.zaltatro.com/synthesis/v-a3b55e46/search.html?isHideTitleBar=1&type=synthesis&hreffrom=kehuduan&comefrom=client",
    var userMakeSongListUrl: String = "https://activity.zaltatro.com/synthesis/v-a3b55e46/originSong.html?isHideTitleBar=1&from=synthesis&hreffrom=kehuduan&entered=1&comefrom=client",
    var payAndSynthesisUrl: String = "https://activity.zaltatro.com/synthesis/v-a3b55e46/generateVoice.html?isHideTitleBar=1&topShow=1&synthesis=1&hreffrom=kehuduan&comefrom=client"
) : PtcBaseEntity {
    companion object {
        /**
         * Cached instance, filled on the first getConfig call and never cleared.
         */
        private var config: KtvCenterAIKConfig? = null

        @JvmStatic
        fun getConfig(): KtvCenterAIKConfig {
            if (config == null) {
                try {
                    // The raw config string is logged only when debug logging is on, and is
                    // fetched separately from the parse below.
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.e("zbj", "KtvCenterAIKConfig：" + ConfigManager2.getInstance().getString(KtvConfigKeys.aikConfig))
                    }
                    // An exception while parsing is caught and leaves config null, so the default
                    // fallback below still runs.
                    config = Gson().fromJson(ConfigManager2.getInstance().getString(KtvConfigKeys.aikConfig), KtvCenterAIKConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (config == null) {
                    // Covers both a failed parse and a null parse result, so callers always get
                    // the built-in defaults instead.
                    config = KtvCenterAIKConfig()
                }
            }
            return config!!
        }

        // Bit 0 of ktvTabShowAIK enables the AIK tab in KTV
        @JvmStatic
        fun checkKtvShowAIKTab(): Boolean {
            // With the default value of 3, both bits are set, so this check and
            // checkObleRexShowAIKTab both return true.
            return (getConfig().ktvTabShowAIK and 0x01) == 1
        }

        // Bit 1 of ktvTabShowAIK enables the AIK tab in the ObleRex
        @JvmStatic
        fun checkObleRexShowAIKTab(): Boolean {
            // This reads as (ktvTabShowAIK shr 1) and 1. For example, 2 shows only the ObleRex tab,
            // and 1 only the KTV tab.
            return (getConfig().ktvTabShowAIK shr 1 and 0x01) == 1
        }
    }
}
