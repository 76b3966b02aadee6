/*
 * Reads widget settings from the remote config manager and turns them into typed objects with
 * fallbacks. getSafeConfig parses a key's JSON with Gson and falls back to a default JSON text,
 * and the base config is loaded through it. The heartbeat config is parsed field by field with
 * org.json instead. Both results sit in lazies, so each key is read at most once.
 */
package com.zaltatro.android.appwidget

import android.text.TextUtils
import com.google.gson.Gson
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import app.logging.Logger2
import org.json.JSONObject
import app.realtime.ConfigManager2

object WidgetCommonUtils {

    /**
     * 带类型安全的拉取configManager时的config数据
     * 1.避免json结构不合法时crash
     * 2.避免json属性缺失或错误时crash
     */
    @JvmStatic
    fun <T> getSafeConfig(configKey: ConfigKey, clazz: Class<T>, defText: String): T {
        val gson = Gson()
        try {
            val config = ConfigManager2.getInstance().getString(configKey)
            Logger2.info(
                "WidgetCommonUtils",
                "getSafeConfig ${configKey.name}, config $config, defText $defText "
            )
            // Null or empty config uses defText. Any exception, including malformed JSON, is
            // reported and defText is parsed instead, so defText must be valid JSON for clazz or
            // the catch block throws too.
            return if (TextUtils.isEmpty(config)) {
                gson.fromJson(defText, clazz)
            } else {
                gson.fromJson(config, clazz)
            }
        } catch (e: Exception) {
            Logger2.info(
                "WidgetCommonUtils",
                "getSafeConfig error ${configKey.name}, defText $defText "
            )
            DebugLog.reportException(e)
            return gson.fromJson(defText, clazz)
        }
    }

    /**
     * Every parameter has a default, so Kotlin adds a no-arg constructor, and Gson leaves fields
     * missing from the JSON at these defaults.
     */
    class WidgetBaseConfig(var isOpen: Boolean = true) : INoProguard {
        override fun toString(): String {
            return "WidgetBaseConfig(isOpen=$isOpen)"
        }
    }

    class HeartBeatConfig(
        var isOpen: Boolean = true,
        var delay: Long = 30 * 1000,
        var isSetEmptyClick: Boolean = true,
        var isLinkButton: Boolean = true
    ) : INoProguard

    @JvmStatic
    fun parseIntOrDefault(source: String?, fallback: Int): Int {
        // Null or empty input returns the fallback without logging. For example, "12" gives 12,
        // while "1a" throws, is logged and yields the fallback.
        if (TextUtils.isEmpty(source)) return fallback
        try {
            return Integer.parseInt(source ?: return fallback)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        return fallback
    }

    /**
     * Not synchronized: loads on the first read of value and is cached after that, so later config
     * changes are not seen.
     */
    private val heartBeatConfigLazy = lazy(LazyThreadSafetyMode.NONE) { loadHeartBeatConfig() }

    private val baseConfigLazy = lazy {
        val defJson = "{\"isOpen\":true}"
        val widgetBaseConfigJson =
            getSafeConfig(WidgetConfigKeys.getBaseConfigKey(), WidgetBaseConfig::class.java, defJson)
        WidgetLogger.logWithTag(
            "Widget_base",
            "safeConfig $widgetBaseConfigJson, defJson $defJson"
        )
        widgetBaseConfigJson
    }

    private fun loadHeartBeatConfig(): HeartBeatConfig {
        val configKey = WidgetConfigKeys.getHeartBeatConfigKey()
        val defConfig =
            "{\"isOpen\":true,\"delay\":${30 * 1000},\"isSetEmptyClick\":true,\"isLinkButton\":true}"
        val config = ConfigManager2.getInstance().getString(configKey)
        val configFinal = if (TextUtils.isEmpty(config)) {
            defConfig
        } else {
            config
        }
        WidgetLogger.logHeartBeat("sendCheckHeartBeat configFinal $configFinal, config $config")
        // Malformed text makes JSONObject throw. In a non-empty config, a missing isOpen reads as
        // false and a missing delay as 0, while the two click flags default to true.
        val json = JSONObject(configFinal)
        val isOpen = json.optBoolean("isOpen")
        val delay = json.optLong("delay")
        val isSetEmptyClick = json.optBoolean("isSetEmptyClick", true)
        val isLinkButton = json.optBoolean("isLinkButton", true)
        return HeartBeatConfig(isOpen, delay, isSetEmptyClick, isLinkButton)
    }

}
