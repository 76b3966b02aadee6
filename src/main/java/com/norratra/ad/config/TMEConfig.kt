/*
 * Keeps the SDK's global remote settings as one JSON object on disk and in memory, and turns it
 * into the typed static fields below. fetchConfig first makes sure the local file has been loaded
 * once, then hands ConfigManager2 a request built by buildConfigRequest and a callback,
 * onConfigResponse, which passes a successful reply to saveConfig. saveConfig writes the new
 * content to disk, replaces configJson, stores the config version and mark size in the
 * "tme_ads_config" key-value storage, and then re-derives every field from configJson through
 * getStringConfig. The stored version goes back to the server as a query parameter on the next
 * request. loadLocalConfig also ends in saveConfig(null), which only re-derives the fields.
 */
package com.norratra.ad.config

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.config.SdkGlobalConfig
import com.norratra.ad.base.net.Request
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.DebugLog
import com.norratra.ad.privacy.ReportHelper
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage2.getString
import com.norratra.ad.storage2.parseDomainConfig
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.url.UrlBuilder
import java.io.File
import java.util.Locale

object TMEConfig {

    /**
     * Set in saveConfig by a sampled roll, so each config load can switch it on or off again.
     */
    @Volatile
    @JvmField
    var maReportBatch: Boolean = false
    @Volatile
    @JvmField
    var maReportByPB: Boolean = false
    @Volatile
    @JvmField
    var imageToWebp: Boolean = false
    @Volatile
    @JvmField
    var imageToAvif: Boolean = false
    @Volatile
    @JvmField
    var configReadOpt: Boolean = false
    /**
     * Parsed from the whole configJson in saveConfig; null when no config is loaded.
     */
    @Volatile
    @JvmField
    var domainConfig: DomainConfig? = null
    /**
     * Each numeric default here matches the fallback saveConfig uses when the key is missing or
     * not a number.
     */
    @Volatile
    @JvmField
    var autoCleanDay: Int = 7
    @Volatile
    @JvmField
    var autoCleanSize: Int = 400
    @Volatile
    @JvmField
    var autoCleanToday: Int = 0
    @Volatile
    @JvmField
    var enableWeakNet: Int = 0
    @Volatile
    @JvmField
    var weakNetEdgeTime: Int = 5000
    @Volatile
    @JvmField
    var weakNetSpeed: Double = 128.0
    @Volatile
    @JvmField
    var fastNetSpeed: Double = 1024.0
    @Volatile
    @JvmField
    var weakNetReportSample: Int = 1
    @Volatile
    @JvmField
    var useNewPlayOnline: Int = 0
    @Volatile
    @JvmField
    var allowRepeatRequestInterval: Int = 10000
    @Volatile
    @JvmField
    var httpStrategy: Int = 0
    @Volatile
    @JvmField
    var reservedSetting: Int = -1
    @Volatile
    @JvmField
    var httpAutoAdapter: Int = 0
    @Volatile
    @JvmField
    var banAutoSkipList: String? = null
    /**
     * The in-memory config; null until loadLocalConfig or saveConfig parses a document, and read
     * by every getter.
     */
    @JvmField
    var configJson: JsonObject? = null
    /**
     * Refreshed from storage only while it is null or 0, so a non-zero value stays fixed for the
     * process even after a new size is stored.
     */
    @Volatile
    @JvmField
    var markTicSize: Int? = null

    /** The mark size stored with the global config (16 when none is stored yet). */
    val markSize: Int?
        get() = KvStorageManager.getStorage("tme_ads_config").getInt("tme_ads_global_mark_size", 16)
    @Volatile
    @JvmField
    var landingPageCallbackOpt: Int? = 0
    @Volatile
    @JvmField
    var landingPageListenerCallbackOpt: Int? = 0
    @Volatile
    @JvmField
    var videoReworkErrorCodeList: ArrayList<Int>? = null
    @Volatile
    @JvmField
    var madReportBeanOpt: Int = 0
    @Volatile
    @JvmField
    var galleryBannerUseThumbPlayer: Int = 0
    @Volatile
    @JvmField
    var initPlayableAfterSplashPresent: Boolean = false
    @Volatile
    @JvmField
    var initPlayableAfterFreeVipSplashPresent: Boolean = false
    /**
     * Built-in list kept until the config supplies a non-empty "domainWhitelist".
     */
    @JvmField
    var domainWhitelist: ArrayList<String>? =
        arrayListOf("y.qq.com", "mweb.zenrevik.cn", "kg.qq.com", "mact.zaltatro.com", "joox.com")
    @JvmField
    var webServerPort: Int = 0
    @Volatile
    @JvmField
    var jumpOptPackageList: String? = null
    // Milliseconds
    @JvmField
    var posConfigPullAgainInterval: Long = 0L
    @Volatile
    @JvmField
    var posConfigSeqLimit: Boolean = false
    /**
     * Guarded by synchronized(this) and set before loading, so loadLocalConfig runs at most once
     * per process, even if it throws.
     */
    @Volatile
    @JvmField
    var localConfigLoaded: Boolean = false

    /**
     * Resolves a Context in order: AdSdkCore.appContext, then SdkEnv.application, then the current
     * Application via reflection, which is cached into SdkEnv.application. The result is
     * filesDir/TMEAds/tme_ads_global_config.
     */
    @JvmStatic
    fun getConfigFilePath(): String {
        val context: Context
        val appContext = AdSdkCore.appContext
        if (appContext == null) {
            context = try {
                val application = SdkEnv.application
                if (application != null) {
                    application
                } else {
                    // Fall back to the process application obtained through ActivityThread
                    val currentApplication = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplication.isAccessible = true
                    val app = currentApplication.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
                    SdkEnv.application = app as Application
                    app
                }
            } catch (e: Throwable) {
                // Any failure on the fallback path, including a null from the reflective call
                // failing the cast, ends up as this exception.
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            context = appContext
        }
        val dir = context.filesDir.absolutePath + File.separator + "TMEAds"
        return dir + File.separator + "tme_ads_global_config"
    }

    @JvmStatic
    fun isInitPlayableAfterSplashPresent(): Boolean {
        return initPlayableAfterSplashPresent
    }

    /**
     * Loads the local config on first use, then returns the key's value as a string. A missing key
     * or no config yields "", so the numeric parses in saveConfig throw and fall back to their
     * defaults.
     */
    fun getStringConfig(key: String): String {
        val result = ""
        synchronized(this) {
            if (!localConfigLoaded) {
                localConfigLoaded = true
                loadLocalConfig()
            }
        }
        val json = configJson
        val value = if (json != null) {
            json.getString(key)
        } else {
            null
        }
        CoreLog.debug("TMEConfig", "getStringConfig $key -> $value")
        return value ?: result
    }

    /**
     * The stored config version is sent as the version query parameter, with "0" when none is
     * stored yet.
     */
    @JvmStatic
    fun buildConfigRequest(force: Long?): Request {
        val headers = buildRequestHeaders(force = force)
        val storage = KvStorageManager.getStorage("tme_ads_config")
        val version = storage.getString("tme_ads_global_config_ver", "") ?: ""
        val builder = Request.Builder()
            .url(UrlBuilder.buildUrl("sdk/config?version=" + (if (version.length == 0) "0" else version)))
        builder.headers.putAll(headers)
        return builder.build()
    }

    /**
     * Returns at once if a config is already in memory. Otherwise it reads the file, fills
     * markTicSize from storage when unset, and calls saveConfig(null) to derive the fields without
     * writing anything.
     */
    fun loadLocalConfig() {
        if (configJson != null) {
            return
        }
        configJson = JsonUtils2.fromJson5(FileUtils2.readFileToString(getConfigFilePath()), JsonObject::class.java) as JsonObject?
        val size = markTicSize
        markTicSize = if (size == null || size == 0) {
            KvStorageManager.getStorage("tme_ads_config").getInt("tme_ads_global_mark_size", 16)
        } else {
            size
        }
        // Reached with localConfigLoaded already true, so the getStringConfig calls inside
        // saveConfig do not re-enter this method.
        saveConfig(null)
    }

    /**
     * Does not trigger the lazy load, so before any load this returns null for every key.
     */
    @JvmStatic
    fun getConfigValue(key: String): Any? {
        val json = configJson
        return json?.get(key)
    }

    /**
     * Asks ConfigManager2 to run the request; the reply arrives in onConfigResponse. The force
     * value is only passed through to the headers.
     */
    fun fetchConfig(force: Long?) {
        synchronized(this) {
            if (!localConfigLoaded) {
                localConfigLoaded = true
                loadLocalConfig()
            }
        }

        CoreLog.debug("TMEConfig", "TMEConfig 触发配置拉取")
        // Without an app id no request is sent; only the failure is logged.
        if (AdSdkCore.appId.length == 0) {
            CoreLog.logError("TMEConfig", "request error no appId!")
            CoreLog.logInfo("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
            return
        }
        ConfigManager2.requestConfig("SDK", { buildConfigRequest(force) }, { response -> onConfigResponse(response) })
        ReportHelper.reportWithDefaults("configRequest")
    }

    /**
     * An empty response or a non-zero retCode is logged as a failure and changes nothing. A
     * response that parses to null is dropped without a log.
     */
    @JvmStatic
    fun onConfigResponse(response: String?) {
        if (response!!.length > 0) {
            val config = JsonUtils2.fromJson5(response, SdkGlobalConfig::class.java) as SdkGlobalConfig?
            if (config != null) {
                if (config.retCode == 0) {
                    saveConfig(config)
                    CoreLog.logInfo("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Success")
                } else {
                    CoreLog.logError("TMEConfig", "[fetchConfig],retCode=" + config.retCode)
                    CoreLog.logInfo("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
                }
            }
        } else {
            CoreLog.logError("TMEConfig", "[fetchConfig],onFailure")
            CoreLog.logInfo("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
        }
    }

    /**
     * Builds the device, app and user headers sent with the config request.
     */
    @JvmStatic
    fun buildRequestHeaders(unionId: String? = null, force: Long? = null): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers.put("Device-Brand", DeviceInfo2.getDeviceBrand())
        headers.put("Device-Mfr", DeviceInfo2.getManufacturer())
        headers.put("Device-Model", DeviceInfo2.getDeviceModel())
        headers.put("Device-Os", "Android")
        headers.put("Device-Idfa", "")
        headers.put("Os-Version", DeviceInfo2.getOsVersionCode().toString())
        headers.put("And-Os-Version", DeviceInfo2.getOsVersionName())
        headers.put("App-Version", DeviceInfo2.getAppVersion())
        headers.put("App-Name", DeviceInfo2.getAppName())
        headers.put("Sdk-Version", "2.41.2")
        headers.put("Sdk-Name", "com.norratra.ad")
        headers.put("App-Id", AdSdkCore.appId)
        headers.put("Qimei", AdSdkCore.qimei)
        headers.put("Qimei-Ver", AdSdkCore.qimeiVersion)
        headers.put("Open-Udid", DeviceInfo2.openUdid)
        DeviceInfo2.getDeviceId()
        headers.put("Device-Id", "")
        headers.put("User-Id", AdSdkCore.userId)
        headers.put("User-Id-Type", AdSdkCore.sourceType.toString())
        headers.put("Inner-Version", AdSdkCore.innerVersion)
        headers.put("User-Tags", AdSdkCore.userTags)
        // Exp-Id is added only when a union id is given.
        if (unionId != null) {
            headers.put("Exp-Id", unionId)
        }
        // Any non-null force, whatever its value, adds "force: 1".
        if (force != null) {
            headers.put("force", "1")
        }
        return headers
    }

    /**
     * Matching ignores case, so "TRUE" and "Yes" count as true. A missing key gives "", which
     * returns defValue.
     */
    fun getBooleanConfig(key: String, defValue: Boolean): Boolean {
        val value = getStringConfig(key).lowercase(Locale.getDefault())
        return when (value) {
            "1", "yes", "true" -> true
            "0", "no", "false" -> false
            else -> defValue
        }
    }

    /**
     * With a null argument, or one without content, version or mark size, the disk and storage
     * writes are skipped and only the fields are re-derived from the current configJson.
     */
    fun saveConfig(sdkGlobalConfig: SdkGlobalConfig?) {
        val content = sdkGlobalConfig?.conf?.content
        if (content != null) {
            CoreLog.debug("TMEConfig", "saveConfigToDisk: $content")
            val path = getConfigFilePath()
            DebugLog.logBoolean(
                "saveConfigToDisk result: ",
                with(FileUtils2) { path.stringToFile().writeFileFromString(content) },
                "TMEConfig"
            )
            // The content is written to disk before it is parsed into memory, so a later start
            // reads the same document.
            configJson = JsonUtils2.fromJson5(content, JsonObject::class.java) as JsonObject?
            CoreLog.debug("TMEConfig", "内存配置更新为 $content")
        }

        val version = sdkGlobalConfig?.conf?.version
        if (version != null) {
            CoreLog.debug("TMEConfig", "updateConfigVersion $version")
            KvStorageManager.getStorage("tme_ads_config").edit()
                ?.putString("tme_ads_global_config_ver", version)
                ?.apply()
        }

        // The new size goes to storage only; the markTicSize field picks it up only while the
        // field is null or 0.
        val markSize = sdkGlobalConfig?.conf?.markTicSize
        if (markSize != null) {
            val size = markSize.toInt()
            CoreLog.debug("TMEConfig", "updateConfigSize $size")
            KvStorageManager.getStorage("tme_ads_config").edit()
                ?.putInt("tme_ads_global_mark_size", size)
                ?.apply()
        }

        maReportBatch = isSampledHit("maReportBatch")
        maReportByPB = isSampledHit("maReportByPB")
        imageToWebp = isSampledHit("imageToWebp")
        // The value must parse to exactly 1; any other number or a missing key leaves AVIF off.
        val avif = try {
            getStringConfig("imageToAvif").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        imageToAvif = avif == 1
        getBooleanConfig("useViewPager2", false)
        configReadOpt = isSampledHit("configReadOpt")
        val json = configJson
        domainConfig = (if (json != null) json.parseDomainConfig() else null) as DomainConfig?

        autoCleanDay = try {
            getStringConfig("autoCleanDay").toInt()
        } catch (e: NumberFormatException) {
            7
        }
        autoCleanSize = try {
            getStringConfig("autoCleanSize").toInt()
        } catch (e: NumberFormatException) {
            400
        }
        autoCleanToday = try {
            getStringConfig("autoCleanToday").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        enableWeakNet = try {
            getStringConfig("enableWeakNet").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        weakNetEdgeTime = try {
            getStringConfig("weakNetEdgeTime").toInt()
        } catch (e: NumberFormatException) {
            5000
        }
        // This catch takes any Throwable, not only NumberFormatException.
        weakNetSpeed = try {
            getStringConfig("weakNetSpeed").toDouble()
        } catch (e: Throwable) {
            128.0
        }
        fastNetSpeed = try {
            getStringConfig("fastNetSpeed").toDouble()
        } catch (e: Throwable) {
            1024.0
        }
        weakNetReportSample = try {
            getStringConfig("weakNetReportSample").toInt()
        } catch (e: NumberFormatException) {
            1
        }
        useNewPlayOnline = try {
            getStringConfig("useNewPlayOnline").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        httpStrategy = try {
            getStringConfig("httpStrategy").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        httpAutoAdapter = try {
            getStringConfig("httpAutoAdapter").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        allowRepeatRequestInterval = try {
            getStringConfig("allowRepeatRequestInterval").toInt()
        } catch (e: NumberFormatException) {
            10000
        }
        banAutoSkipList = getStringConfig("banAutoSkipList")

        // Codes are '|'-separated. For example, "1001|abc||2002" gives [1001, 2002]: blank entries
        // are skipped, and an entry that does not parse maps to Int.MAX_VALUE and is dropped.
        val errorCodeList = getStringConfig("videoReworkErrorCode").split("|")
        // The list is rebuilt on every save, so codes removed from the config disappear.
        videoReworkErrorCodeList = ArrayList()
        for (code in errorCodeList) {
            if (code.isBlank()) {
                continue
            }
            CoreLog.debug("TMEConfig", "videoReworkErrorCodeList, code = $code")
            val value = code.toIntOrNull() ?: Int.MAX_VALUE
            if (value != Int.MAX_VALUE) {
                videoReworkErrorCodeList?.add(value)
            }
        }

        val size = markTicSize
        markTicSize = if (size == null || size == 0) {
            KvStorageManager.getStorage("tme_ads_config").getInt("tme_ads_global_mark_size", 16)
        } else {
            size
        }

        landingPageCallbackOpt = try {
            getStringConfig("landingPageCallbackOpt").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        landingPageListenerCallbackOpt = try {
            getStringConfig("landingPageListenerCallbackOpt").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        madReportBeanOpt = try {
            getStringConfig("madReportBeanOpt").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        galleryBannerUseThumbPlayer = try {
            getStringConfig("galleryBannerUseThumbPlayer").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        initPlayableAfterSplashPresent = getBooleanConfig("initPlayableAfterSplashPresent", false)
        initPlayableAfterFreeVipSplashPresent = getBooleanConfig("initPlayableAfterFreeVipSplashPresent", false)

        // The built-in whitelist is only replaced when the config provides a non-empty list
        val whitelist = getStringConfig("domainWhitelist").split("|")
        // Splitting "" yields [""], so a missing key keeps the current list. A value whose first
        // entry is empty also leaves it unchanged.
        if (!whitelist.isEmpty() && whitelist[0].length > 0) {
            domainWhitelist = ArrayList()
            for (domain in whitelist) {
                // Empty entries between separators are skipped.
                if (domain.length > 0) {
                    domainWhitelist?.add(domain)
                }
            }
        }

        webServerPort = try {
            getStringConfig("webServerPort").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        jumpOptPackageList = getStringConfig("jumpOptPackageList")
        val pullAgainInterval = try {
            getStringConfig("posConfigPullAgainInterval").toInt()
        } catch (e: NumberFormatException) {
            0
        }
        // The config value is multiplied by 1000 as a Long. For example, "30" becomes 30000 ms,
        // and a large value cannot overflow Int.
        posConfigPullAgainInterval = pullAgainInterval * 1000L
        posConfigSeqLimit = getBooleanConfig("posConfigSeqLimit", false)
    }

    // The config value is a percentage; the switch is on when it exceeds a random roll in [0, 100)
    fun isSampledHit(key: String): Boolean {
        val percent = try {
            getStringConfig(key).toInt()
        } catch (e: NumberFormatException) {
            0
        }
        val random = Math.random() * 100
        var hit = false
        if (percent > random) {
            hit = true
        }
        // Logs the percentage, the roll and the outcome for each sampled key.
        CoreLog.logInfo("TMEConfig", "cacheOld = $percent, random = $random, $key = $hit")
        return hit
    }
}
