/*
 * Answers two configuration questions: whether an ad flag is switched on, and the background
 * record delay. Each first lets SwordProxy supply the answer when SwordSwitches.switches2 is
 * non-null and the proxy reports the call supported. Otherwise each reads ConfigManager2 once and
 * caches the value in a field of this object.
 */
package app.degrade

import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import app.realtime.ConfigManager2

import kotlin.jvm.JvmStatic

object AbTestUtil {

    private var mSwitchConfig: Array<String>? = null

    @JvmStatic
    fun containsAdFlag(flag: String?): Boolean {
        // When the proxy result is supported, its Boolean replaces the config lookup entirely.
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(flag, null, 166507293075991L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (flag.isNullOrEmpty()) {
            return false
        } else {
            // Loaded on the first call with a non-empty flag; if the config returns null, the
            // field stays null and the read repeats on the next call.
            if (mSwitchConfig == null) {
                mSwitchConfig = ConfigManager2.getInstance().getStringArray(ConfigKey(KEY_SWITCH_CONFIG))
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ADConfigUtil", " mSwitchConfig:" + mSwitchConfig)
                }
            }
            mSwitchConfig?.let {
                // Matches whole elements only, e.g. flag "a" does not match an element "ab".
                if (it.contains(flag)) {
                    return true
                }
            }

            return false
        }
    }

    @JvmStatic
    val backgroundRecordDelay: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 166502998108694L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // -1 marks "not yet loaded"; the first access reads the config with a default of 15 *
            // 1000 = 15000, and later accesses return the cached value.
            if (cachedBackgroundRecordDelay == -1) {
                cachedBackgroundRecordDelay = ConfigManager2.getInstance().getInt(backgroundRecordDelayKey, 15 * 1000)
            }
            return cachedBackgroundRecordDelay
        }

    private var newDeviceFreeModeDialogKey = ConfigKey("listen.url.new_device_free_mode_dialog")
    private var newDeviceFreeModePageKey = ConfigKey("listen.url.new_device_free_mode_page")

    private const val KEY_SWITCH_CONFIG = "listen.switch.ad.config"
    private const val KEY_DELAY = "listen.switchparam.background_record_delay"

    private var backgroundRecordDelayKey = ConfigKey(KEY_DELAY)
    private var cachedBackgroundRecordDelay = -1
}
