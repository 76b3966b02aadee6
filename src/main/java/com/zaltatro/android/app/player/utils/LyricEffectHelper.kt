/*
 * Decides once per process whether lyric styling may be shown, combining two remote config
 * switches, SDK level, a tablet check and a remotely configured device blocklist. The blocklist
 * arrives as JSON holding model, brand and SDK lists, and a match in any one of them blocks the
 * effect. A separate flag can also be raised for 1.5 seconds to pause the effect briefly.
 */
package com.zaltatro.android.app.player.utils

import android.os.Build
import android.text.TextUtils
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.UrlUtils
import ixvezo.Logger2
import org.json.JSONObject
import java.util.Locale

object LyricEffectHelper {

    /**
     * Null means not yet computed. Once set it is never cleared here, so later config changes have
     * no effect until the process restarts.
     */
    private var cachedResult: Boolean? = null
    /**
     * Set to true by suppressLyricEffect and set back to false 1500 ms later on the posted
     * callback.
     */
    private var isLyricEffectSuppressed = false


    /**
     * 判断当前是否可启用歌词样式
     * 需配置开关打开，系统版本 sdk>=30，且非禁用设备、非平板
     * 结果只计算一次并缓存
     */
    @JvmStatic
    fun canEnableLyricEffect(): Boolean {
        // All checks, including the JSON parse, run only on the first call. Later calls just
        // return the cached value.
        if (cachedResult == null) {
            val versionSupport = Build.VERSION.SDK_INT >= 30
            val forbidden = isDeviceForbiddenLyricEffect()
            val isTabletDevice = ScreenLayoutHelper.isTabletDevice()
            val configEnabled = ConfigManager2.getInstance()
                .getInt(KGConfigKeysBase.lyricEffectSwitchEnable, 1) == 1
            val v20Enabled = ConfigManager2.getInstance()
                .getInt(KGConfigKeysBase.lyricEffectV20Enable, 1) == 1

            // Every condition must hold. For example, SDK 33, both switches at 1, not blocked but
            // a tablet gives false.
            cachedResult =
                configEnabled && versionSupport && !forbidden && v20Enabled && !isTabletDevice

            Logger2.logForce("PlayerVipLyricEffectHelper", "canLyricEffectEnable lyricEffectEnable=" + cachedResult
                    + " ,isV20CanShow=" + v20Enabled + ",isConfigOpen=" + configEnabled + ",versionSupport=" + versionSupport
                    + " ,isForbiddenDevices==" + forbidden + ",isTablet=" + isTabletDevice
            )
        }
        return cachedResult!!
    }


    private fun isDeviceForbiddenLyricEffect(): Boolean {
        try {
            val currentSdkInt = Build.VERSION.SDK_INT
            val currentDeviceType = Build.MODEL
            // The brand is URL-encoded before it is compared with the configured brand entries.
            val currentPhoneBrand = UrlUtils.encodeUrl(SystemUtils.getBrand())

            val filterDevice = ConfigManager2.getInstance().getString(
                KGConfigKeysBase.lyricEffectForbiddenDeviceType
            )
            Logger2.logForce("PlayerVipLyricEffectHelper","isCurDeviceForbiddenLyricEffect step0 filterDevice=" + filterDevice
                    + " ,currentSdkInt=" + currentSdkInt + ",currentDeviceType=" + currentDeviceType + ",currentPhoneBrand=" + currentPhoneBrand)
            // With no blocklist configured, no device is forbidden.
            if (filterDevice.isNullOrEmpty()) {
                Logger2.logForce("CdDynamicModeHelper","isCurDeviceForbiddenLyricEffect step1")
                return false
            }

            val deviceList: ArrayList<String> = ArrayList()
            val phoneBrandList: ArrayList<String> = ArrayList()
            val sdkIntList: ArrayList<Int> = ArrayList()

            // getJSONArray throws when a key is absent, so the config must contain all three
            // arrays. A missing one lands in the catch below and the device counts as not
            // forbidden.
            val json = JSONObject(filterDevice)
            json.getJSONArray("deviceTypeList")?.takeIf { it.length() > 0 }?.let { deviceArray ->
                deviceList.clear()
                repeat(deviceArray.length()) { idx ->
                    if (deviceArray[idx] is String) {
                        deviceList.add(deviceArray[idx] as String)
                    }
                }
            }

            json.getJSONArray("phonebrandList")?.takeIf { it.length() > 0 }?.let { brandArray ->
                phoneBrandList.clear()
                repeat(brandArray.length()) { idx ->
                    if (brandArray[idx] is String) {
                        phoneBrandList.add(brandArray[idx] as String)
                    }
                }
            }

            json.getJSONArray("sdkIntList")?.takeIf { it.length() > 0 }?.let { sdkArray ->
                sdkIntList.clear()
                repeat(sdkArray.length()) { idx ->
                    if (sdkArray[idx] is Int) {
                        sdkIntList.add(sdkArray[idx] as Int)
                    }
                }
            }

            // Lists that parse to nothing block nothing.
            if (deviceList.isEmpty() && phoneBrandList.isEmpty() && sdkIntList.isEmpty()) {
                Logger2.logForce("PlayerVipLyricEffectHelper","isCurDeviceForbiddenLyricEffect step2")
                return false
            }

            val containSdk = sdkIntList.contains(currentSdkInt)

            val containDevice = currentDeviceType?.let { deviceList.contains(it) } ?: false

            // A match needs the configured entry to contain the current brand, ignoring case. For
            // example, the entry "redmi note" matches the brand "Redmi", but the entry "mi" does
            // not match "Xiaomi".
            val containBrand = phoneBrandList.any {
                !TextUtils.isEmpty(it) && !TextUtils.isEmpty(currentPhoneBrand) &&
                        it.lowercase(Locale.ROOT).contains(currentPhoneBrand!!.lowercase(Locale.ROOT), false)
            }

            // A hit in any single list blocks the effect.
            val isforbidden = containDevice || containBrand || containSdk
            Logger2.logForce("PlayerVipLyricEffectHelper","isCurDeviceForbiddenLyricEffect step3 isforbidden=" + isforbidden
                    + ",currentSdkInt=" + currentSdkInt + ",currentDeviceType=" + currentDeviceType
                    + ",currentPhoneBrand=" + currentPhoneBrand)
            return isforbidden
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.logForce("PlayerVipLyricEffectHelper","isCurDeviceForbiddenLyricEffect step4")
        }
        Logger2.logForce("PlayerVipLyricEffectHelper","isCurDeviceForbiddenLyricEffect step5")
        return false
    }

    private fun resetSuppression() {
        isLyricEffectSuppressed = false
    }

    /**
     * 临时禁用歌词样式1.5s
     */
    fun suppressLyricEffect() {
        isLyricEffectSuppressed = true
        // Each call posts its own reset. If it is called twice 1 s apart, the first reset clears
        // the flag only 0.5 s after the second call.
        ThreadUtils2.postDelayed({ resetSuppression() }, 1500L)
    }
}
