/*
 * Decides once per process whether the dynamic CD player mode may be shown, and builds the
 * directory path for its assets from the current avatar setting. canShowCdDynamicMode combines a
 * remote config flag, SDK level, screen type, a rounded device value and a remote device block
 * list read by isCurDeviceForbiddenCdDynamic, then caches the result in cachedCanShow. Each public
 * and private method first asks SwordProxy, and when that reports the call as supported its result
 * is returned unchanged and none of the local logic runs.
 */
package com.zaltatro.android.app.player.utils

import android.os.Build
import android.text.TextUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import app.ringtone.ScreenUtils
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UrlUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import org.json.JSONObject
import rounding.MathUtils2
import java.io.File
import java.util.ArrayList
import java.util.Locale

object CdDynamicModeHelper {

    /**
     * Null means not yet computed; once set, later config or device changes are not picked up.
     */
    private var cachedCanShow: Boolean? = null

    @JvmStatic
    fun canShowCdDynamicMode(): Boolean {
        if (SwordSwitches.switches2 != null) {
            // When SwordSwitches.switches2 is set and the proxy reports support, its Boolean is
            // returned and the cache is neither read nor written.
            val switchResult = SwordProxy.proxy0Arg(null, 147094040608791L)
            if (switchResult.isSupported) {
                return switchResult.result as Boolean
            }
        }
        if (cachedCanShow == null) {
            // The flag defaults to 1, so the mode is enabled when the key is absent.
            val ic = ConfigManager2.getInstance().getInt(
                    KGConfigKeysBase.cdDynamicPlayerEnable, 1) == 1
            val isForbiddenDevices = isCurDeviceForbiddenCdDynamic()
            val versionSupport = Build.VERSION.SDK_INT >= 28
            val isFold = SystemUtils.isFoldScreen()
            val isTablet = ScreenUtils.isLargeScreen(AppState.getContext())
            // The value from getVersionNumber is divided by 1000 and 0.1 is added before rounding,
            // so 5400 becomes 5.5 before MathUtils2.roundToInt; a rounded result below 6 disables
            // the mode.
            val lowMemory = MathUtils2.roundToInt(SystemUtils.getVersionNumber(AppState.getContext()) / 1000f + 0.1f) < 6
            // Foldables and large screens are allowed only when the avatar feature is on; other
            // devices pass this check regardless of it.
            val foldAndPadCanShowReal = PlayerUtils.isAvatarFeatureOn() || (!isFold && !isTablet)
            val canShowCdDynamicMode = ic && foldAndPadCanShowReal && versionSupport && !lowMemory && !isForbiddenDevices
            cachedCanShow = canShowCdDynamicMode
            Logger2.logForce("CdDynamicModeHelper", "canShowCdDynamicMode canShowCdDynamicMode="
                    + canShowCdDynamicMode + ",isConfigOpen=" + ic + ",isForbiddenDevices=" + isForbiddenDevices + ",versionSupport=" + versionSupport + ",foldAndPadCanShowReal=" + foldAndPadCanShowReal + ",isFold=" + isFold + ",isTablet=" + isTablet + ",lowMemory=" + lowMemory + ",versionCode=" + SystemUtils.getVersionCode(AppState.getContext()))
        }
        // Comparing with true turns the nullable cache into a plain Boolean.
        return true == cachedCanShow
    }

    @JvmStatic
    fun getCdDynamicDir(): String {
        if (SwordSwitches.switches2 != null) {
            val d0Result = SwordProxy.proxy0Arg(null, 147098335576592L)
            if (d0Result.isSupported) {
                return d0Result.result as String
            }
        }
        // Without an avatar setting the path is empty, so callers receive "" rather than a
        // directory.
        return if (PlayerCachePool.getAvatarSettingType() == null) "" else {
            val sb = Md5Hasher.hash(PlayerCachePool.getAvatarSettingType()?.downloadUrl)
            // The lowercase hash of the download URL names the folder, giving
            // AVATAR_DIR/<hash>/cd_dynamics/; if hashing yields null or empty, the setting id is
            // used instead.
            if (sb == null || sb.length == 0) "" + GlobalEnv.AVATAR_DIR + PlayerCachePool.getAvatarSettingType()?.id + File.separator + "cd_dynamics" + File.separator else {
                GlobalEnv.AVATAR_DIR + sb.lowercase(Locale.getDefault()) + File.separator + "cd_dynamics" + File.separator
            }
        }
    }

    private fun isCurDeviceForbiddenCdDynamic(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val switchResult = SwordProxy.proxy0Arg(this, 147119810413077L)
            if (switchResult.isSupported) {
                return switchResult.result as Boolean
            }
        }
        // Any exception, including a malformed config string, makes the device count as not
        // forbidden.
        return try {
            val currentSdkInt = Build.VERSION.SDK_INT
            val currentDeviceType = Build.MODEL
            // The brand is URL-encoded before matching, so config entries must hold the encoded
            // form to match brands with spaces or special characters.
            val currentPhoneBrand = UrlUtils.encodeUrl(SystemUtils.getBrand())

            val filterDevice = ConfigManager2.getInstance().getString(
                    KGConfigKeysBase.cdDynamicForbiddenDeviceType
            )
            Logger2.logForce(
                    "CdDynamicModeHelper",
                    "isCurDeviceForbiddenCdDynamic step0 filterDevice=" + filterDevice + " ," +
                            "currentSdkInt=" + currentSdkInt + ",currentDeviceType=" + currentDeviceType +
                            ",currentPhoneBrand=" + currentPhoneBrand
            )
            // A missing or empty config string means no device is blocked.
            if (filterDevice == null || filterDevice.length == 0) {
                (Logger2.logForce(
                        "CdDynamicModeHelper",
                        "isCurDeviceForbiddenCdDynamic step1"
                )
                )
                false
            } else {
                val deviceTypeList: MutableList<String> = ArrayList()
                val phonebrandList: MutableList<String> = ArrayList()
                val sdkIntList: MutableList<Int> = ArrayList()
                // getJSONArray throws when a key is missing, so the config object must contain all
                // three arrays or the catch returns false.
                val jsonObject = JSONObject(filterDevice)
                val deviceTypeListJsonArray = jsonObject.getJSONArray("deviceTypeList")
                val phonebrandListJsonArray = jsonObject.getJSONArray("phonebrandList")
                val sdkIntListJsonArray = jsonObject.getJSONArray("sdkIntList")
                if (deviceTypeListJsonArray != null && deviceTypeListJsonArray.length() > 0) {
                    deviceTypeList.clear()
                    for (i in 0 until deviceTypeListJsonArray.length()) {
                        // Entries of other types are silently skipped, so each list keeps only its
                        // expected type.
                        if (deviceTypeListJsonArray[i] is String) {
                            deviceTypeList.add(deviceTypeListJsonArray[i] as String)
                        }
                    }
                }
                if (phonebrandListJsonArray != null && phonebrandListJsonArray.length() > 0) {
                    phonebrandList.clear()
                    for (i in 0 until phonebrandListJsonArray.length()) {
                        if (phonebrandListJsonArray[i] is String) {
                            phonebrandList.add(phonebrandListJsonArray[i] as String)
                        }
                    }
                }
                if (sdkIntListJsonArray != null && sdkIntListJsonArray.length() > 0) {
                    sdkIntList.clear()
                    for (i in 0 until sdkIntListJsonArray.length()) {
                        // Only values parsed as Int are kept; a number written as 28.0 would not
                        // match.
                        if (sdkIntListJsonArray[i] is Int) {
                            sdkIntList.add(sdkIntListJsonArray[i] as Int)
                        }
                    }
                }
                // If every list ended up empty after filtering, nothing is blocked.
                if (deviceTypeList.isEmpty() && phonebrandList.isEmpty() && sdkIntList.isEmpty()) {
                    (Logger2.logForce(
                            "CdDynamicModeHelper",
                            "isCurDeviceForbiddenCdDynamic step2"
                    )
                    )
                    false
                } else {
                    val isSdkMatch = sdkIntList.contains(currentSdkInt)
                    // The model must equal a list entry exactly, with case kept.
                    var isDeviceMatch = currentDeviceType != null && deviceTypeList.contains(
                            currentDeviceType
                    )
                    for (deviceName in phonebrandList) {
                        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(currentPhoneBrand)) {
                            continue
                        }
                        // A brand matches when a config entry, lowercased, contains the current
                        // brand as a substring, so an entry "brandx pro" matches brand "brandx".
                        if (deviceName.lowercase(Locale.ROOT).contains(
                                        currentPhoneBrand!!.lowercase(
                                                Locale.ROOT
                                        )
                                )
                        ) {
                            isDeviceMatch = true
                            break
                        }
                    }

                    // The expression reduces to isDeviceMatch || isSdkMatch: a matching SDK alone,
                    // or a matching model or brand alone, forbids the mode.
                    val isforbidden = !(!isDeviceMatch && !isDeviceMatch && !isSdkMatch)
                    Logger2.logForce(
                            "CdDynamicModeHelper",
                            ("isCurDeviceForbiddenCdDynamic step3 isforbidden=" + isforbidden +
                                    ",currentSdkInt=" + currentSdkInt + ",currentDeviceType=" + currentDeviceType + ",currentPhoneBrand=" + currentPhoneBrand)
                    )
                    isforbidden
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.logForce(
                    "CdDynamicModeHelper",
                    "isCurDeviceForbiddenCdDynamic step4"
            )
            Logger2.logForce(
                    "CdDynamicModeHelper",
                    "isCurDeviceForbiddenCdDynamic step5"
            )
            // Both log lines run before the fallback, and the stack trace goes to standard error.
            false
        }
    }
}
