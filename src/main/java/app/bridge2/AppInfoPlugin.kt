/*
 * Answers named method calls from the Jalderel side with platform data: handleMethod dispatches on
 * the method name, returning a JSONObject of device, network and app fields for getAppInfo or a
 * config string for getKGConfig. Every path reads the context from AppState at call time instead
 * of holding one, and unknown method names yield null.
 */
package app.bridge2

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.context2.AppState
import app.crypto.XorHexEncoder
import app.realtime.ConfigManager2
import app.resources6.PluginContext
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import org.json.JSONObject
import display.DisplayUtil

/**
 * 提供执行所在平台信息给 Jalderel 侧的插件
 */
object AppInfoPlugin : JalderelPlugin {

    /** The app's context, for the jalderel plugins and paths that need one. */
    @get:JvmName("contextValue")
    val context: Context
        get() = AppState.getContext()

    /**
     * Results are returned synchronously; the callback and the passed PluginContext are not used,
     * so callers must read the return value.
     */
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        return when (method) {
            "getAppInfo" -> buildAppInfo()
            "getKGConfig" -> readKGConfig(params)
            else -> null
        }
    }

    private fun buildAppInfo(): JSONObject {
        val appContext: Context = AppState.getContext()
        return JSONObject().apply {
            // Codes 1 to 3 from getRomType map to fixed labels and any other code gives an empty
            // string, so the sim key is always present.
            put(
                "sim",
                when (SystemUtils.getRomType()) {
                    1 -> "中国移动"
                    2 -> "中国电信"
                    3 -> "中国联通"
                    else -> ""
                },
            )
            put("net", NetworkUtils.getNetworkType(appContext))
            put("netnum", NetworkUtils.getNetworkNumber(appContext))
            put("mid", SystemUtils.getRomName())
            put("uuid", getUuid())
            // Milliseconds since the epoch, sent as a string rather than a number.
            put("clienttime", System.currentTimeMillis().toString())
            put("osVersion", Build.VERSION.SDK_INT)
            put("deviceType", Build.MODEL)
            // True when either notch check reports a notch.
            put("isLiuHaiScreen", DisplayUtil.getInstance().isNotchScreen() || DeviceInfoUtils.hasHuaweiNotch(AppState.getContext()))
            put("dfid", CommonSettingPrefs.getInstance().getDfid())
            put("appId", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId))
            put("version", SystemUtils.getVersionCode(appContext))
            put("channel", SystemUtils.getAppChannel2(appContext))
            // The stored oaid is passed through XorHexEncoder before it is put, not sent as read.
            put("oaid", XorHexEncoder.getInstance().encode(SettingPrefs.getInstance().tencentOaid))
            put("sysmodel", SystemUtils.getModel())
            put("phonebrand", Build.BRAND)
            put("tmd", SystemUtils.generateUniqueId())
        }
    }

    /**
     * The encryptUrlsAllH5 boolean config picks the source, defaulting to false, so without that
     * flag the uuid stored in CommonSettingPrefs is returned.
     */
    private fun getUuid(): String {
        return when {
            ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.encryptUrlsAllH5, false) -> SystemUtils.getDeviceUuid(AppState.getContext())
            else -> CommonSettingPrefs.getInstance().getUuid()
        }
    }

    /**
     * Params must be a JSON object whose key field names the config to read; null or empty params
     * return an empty string, and text that is not JSON makes the JSONObject constructor throw.
     */
    private fun readKGConfig(params: String?): String {
        if (!TextUtils.isEmpty(params)) {
            val key = JSONObject(params).optString("key")
            return ConfigManager2.getInstance().getConfig(ConfigKey(key))
        }
        return ""
    }

    /**
     * Gives the same value as the context property; both read AppState on each call.
     */
    fun getContext(): Context {
        return AppState.getContext()
    }
}
