/*
 * Decides whether sound-effect resources are already downloaded and whether this device is allowed
 * to use certain effect features, using remote config plus device facts such as SDK level, total
 * memory, brand and model. Every public entry point first offers the call to SwordProxy and
 * returns the proxy's answer when it reports the call as supported; otherwise it runs its own
 * logic. Config strings from ConfigManager2 are read in two ways: as JSON parsed into the nested
 * model classes by parseConfig, or as "brand@@model" lists matched against the device by
 * isInConfigList. Device-level answers are computed on first read inside lazy properties and then
 * reused, while download state comes from checking files under EqManager.mainPath.
 */
package com.zaltatro.android.app.eq.entity

import android.os.Build
import android.text.TextUtils
import app.context2.AppState
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.eq.EqManager
import com.zaltatro.android.app.eq.soundeffect.Spatial3DEffect
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.service.util.PlayerLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.ixvato.skyladder.SkyLadder
import app.user.GlobalVariableAccess
import java.io.File
import java.util.Locale
import app.logging.Logger2
import org.json.JSONException
import org.json.JSONObject
import app.realtime.ConfigManager2

object ViperEffectUtils {
    /**
     * Caches the result of checkLowStrategy, so the config read and the memory lookup run only on
     * first use. Later changes to the strategy config have no effect until the process restarts.
     */
    private val lowStrategy
            by lazy(LazyThreadSafetyMode.NONE) { checkLowStrategy() }

    @JvmStatic
    fun isSpatial3DDownloaded(downloadUrl: String?): Boolean {
        // When the switch holder is set and the proxy marks the call as supported, the proxy's
        // result replaces the whole body below. The same guard opens every method and accessor in
        // this object.
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(downloadUrl, null, 139461883610134L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // This check comes before the URL check, so a device with a low strategy reports the
        // effect as downloaded even for a null or empty URL.
        if (isLowStrategy()) return true
        if (TextUtils.isEmpty(downloadUrl)) return false
        // Maps the URL to a file under EqManager.mainPath. An empty URL maps to an empty path,
        // which is rejected on the next line.
        val fileName =
            getLocalPath(downloadUrl)
        if (TextUtils.isEmpty(fileName)) return false
        // The effect counts as downloaded only when both the main file and this companion file,
        // derived from the same path with argument 2, exist on disk.
        val speedFileName =
            Spatial3DEffect.getSpeedFile(fileName, 2)
        val file = File(fileName)
        val speedFile = File(speedFileName)
        val exists = file.exists() && speedFile.exists()
        if (DebugLog.anyLogEnabled) {
            Logger2.info(
                "player_viper",
                "checkExits: [file %s, speedFile %s, exits %s]",
                file,
                speedFileName,
                exists
            )
        }
        return exists
    }

    /**
     * 获取指定配置接口url
     */
    @JvmStatic
    fun getConfigUrl(config: ConfigKey, defUrl: String): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(config, defUrl, null, 139440408773649L)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // Starts from the caller's default. A non-empty config value replaces it, so a missing or
        // empty config key falls back to defUrl.
        var url: String? = defUrl
        val configUrl = ConfigManager2.getInstance().getString(config)
        if (!TextUtils.isEmpty(configUrl)) url = configUrl
        return url!!
    }

    // <editor-fold desc="官方音效" defaultstate="collapsed">
    @JvmStatic
    fun getOfficialEffectUrl(viperMainId: Int): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(viperMainId, null, 139436113806352L)
            if (proxyResult.isSupported) return proxyResult.result as String?
        }

        // Only this ID has a download URL. Every other ID gets an empty string, which getLocalPath
        // turns into an empty save path.
        if (viperMainId == -18) {
            val sp3dzipset = KGConfigKeysBase.eqSpatial3dZipUrl
            // The remote config key can replace the built-in zip URL through getConfigUrl.
            return getConfigUrl(sp3dzipset, "https://effects.example/8c28171a91bab44915ee5278fe617702.zip")
        }
        return ""
    }

    /**
     * Reads the thresholds for the low strategy from remote config. If the config is empty or
     * can't be parsed, it falls back to ModelStrategyInfo.DEF_TEXT, which means memory 4.0 and
     * systemVersion 28.
     */
    private fun getLowerStrategyInfo(): ModelStrategyInfo {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 139453293675540L)
            if (proxyResult.isSupported) return proxyResult.result as ModelStrategyInfo
        }
        val sp3dset = KGConfigKeysBase.eqSpatial3dStrategyLimit

        return parseConfig(
            sp3dset,
            ModelStrategyInfo::class.java,
            ModelStrategyInfo.DEF_TEXT
        )
    }

    /**
     * An immutable snapshot built once by getOfficialEffectInfo. The private setters leave the
     * values fixed after construction.
     */
    class OfficialEffectInfo(isExits: Boolean, downloadUrl: String?, path: String?) {
        val downloadUrl: String? = downloadUrl
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139603617532951L)
                    if (proxyResult.isSupported) return proxyResult.result as String?
                }
                return field
            }
        var savePath: String? = path
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139607912500752L)
                    if (proxyResult.isSupported) return proxyResult.result as String?
                }
                return field
            }
            private set

        var isExists: Boolean = isExits
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139595027598357L)
                    if (proxyResult.isSupported) return proxyResult.result as Boolean
                }
                return field
            }
            private set
    }

    @JvmStatic
    fun getOfficialEffectInfo(viperMainId: Int): OfficialEffectInfo {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(viperMainId, null, 139427523871254L)
            if (proxyResult.isSupported) return proxyResult.result as OfficialEffectInfo
        }
        // Example: with viperMainId 5 the URL is "", so savePath is "" and isExists stays false.
        // The returned info therefore holds an empty URL and an empty path.
        val downloadUrl = getOfficialEffectUrl(viperMainId)
        val savePath =
            getLocalPath(downloadUrl)
        var isExists = false
        if (!TextUtils.isEmpty(savePath)) {
            // The spatial effect needs both its file and its companion file, checked by
            // isSpatial3DDownloaded. Other effects need only a single non-empty file.
            if (viperMainId == -18) {
                isExists = isSpatial3DDownloaded(downloadUrl!!)
            } else {
                val saveFile = File(savePath)
                isExists = saveFile.exists() && saveFile.length() > 0
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "ViperOfficialEffectUtil",
                "getOfficialEffectInfo: isExits $isExists, viperMainId $viperMainId, downloadUrl $downloadUrl, savePath $savePath"
            )
        }
        return OfficialEffectInfo(isExists, downloadUrl, savePath)
    }
    // </editor-fold>

    class OneKeyIncreaseConfig : INoProguard {
        /**
         * Gson fills this field by reflection, so the custom setter and its proxy hook are not run
         * during parsing. When the key is absent from the JSON, the value stays at its
         * initializer, true.
         */
        @SerializedName("startAutoOpen")
        var startAutoOpen: Boolean = true
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139418933936660L)
                    if (proxyResult.isSupported) return proxyResult.result as Boolean
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(value, this, 139423228903957L).isSupported
                ) {
                    return
                }
                field = value
            }

        override fun toString(): String {
            return "OneKeyIncreaseConfig(startAutoOpen=$startAutoOpen)"
        }
    }

    /**
     * Holds three capability flags read from JSON keys. Each flag is 1 unless the parsed JSON
     * supplies another value, and each is exposed only through its getter.
     */
    class ViperHiFiConfig {
        @SerializedName("effect")
        private val supportEffect: Int = 1

        @SerializedName("speedStretch")
        private val supportSpeedStretch: Int = 1

        @SerializedName("supportFlashDj")
        private val supportFlashDj: Int = 1

        fun getSupportEffect(): Int {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 139534898055191L)
                if (proxyResult.isSupported) return proxyResult.result as Int
            }
            return supportEffect
        }

        fun getSupportFlashDj(): Int {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 139552077924883L)
                if (proxyResult.isSupported) return proxyResult.result as Int
            }
            return supportFlashDj
        }

        fun getSupportSpeedStretch(): Int {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 139543487990289L)
                if (proxyResult.isSupported) return proxyResult.result as Int
            }
            return supportSpeedStretch
        }

        override fun toString(): String {
            return "ViperHiFiConfig(supportEffect=$supportEffect, supportSpeedStretch=$supportSpeedStretch, supportFlashDj=$supportFlashDj)"
        }
    }

    /**
     * Holds the thresholds that checkLowStrategy compares the device against. The initial values
     * match DEF_TEXT, so keys missing from the JSON keep the same defaults as the fallback text.
     */
    class ModelStrategyInfo : INoProguard {
        @SerializedName("memory")
        var memory: Float = 4.0f
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139573552761872L)
                    if (proxyResult.isSupported) return proxyResult.result as Float
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(value, this, 139577847729169L).isSupported
                ) {
                    return
                }
                field = value
            }

        @SerializedName("systemVersion")
        var systemVersion: Int = Build.VERSION_CODES.P
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139582142696466L)
                    if (proxyResult.isSupported) return proxyResult.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(value, this, 139586437663763L).isSupported
                ) {
                    return
                }
                field = value
            }

        @SerializedName("isOpen")
        var isOpen: Int = 1
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 139564962826774L)
                    if (proxyResult.isSupported) return proxyResult.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(value, this, 139569257794071L).isSupported
                ) {
                    return
                }
                field = value
            }

        override fun toString(): String {
            return "LowerStrategyInfo(memory=$memory, systemVersion=$systemVersion, isOpen=$isOpen)"
        }

        companion object {
            /**
             * The fallback JSON used by getLowerStrategyInfo. systemVersion 28 is
             * Build.VERSION_CODES.P, the same as the field's initializer.
             */
            const val DEF_TEXT = "{\"isOpen\":1,\"memory\":4.0,\"systemVersion\":28}"

            @JvmStatic
            @Throws(JSONException::class)
            fun newJson(
                memory: Float,
                systemVersion: Int,
                isOpen: Int
            ): JSONObject {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy3Arg(memory, systemVersion, isOpen, this, 139560667859477L)
                    if (proxyResult.isSupported) return proxyResult.result as JSONObject
                }
                val jsonObject = JSONObject()
                jsonObject.put("memory", memory)
                jsonObject.put("systemVersion", systemVersion)
                jsonObject.put("isOpen", isOpen)
                return jsonObject
            }
        }
    }

    private fun getLocalPath(zipUrl: String?): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(zipUrl, this, 139431818838551L)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // The file name comes from FileUtil.getFileName of the URL, placed under
        // EqManager.mainPath. A null or empty URL returns "" instead of a path.
        return if (TextUtils.isEmpty(zipUrl)) "" else File(
            EqManager.mainPath,
            FileUtil.getFileName(zipUrl)
        ).absolutePath
    }


    @JvmStatic
    fun isSpatial3DSupported(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139496243349014L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return false
    }

    /**
     * 是否3d音效
     */
    @JvmStatic
    fun isSpatial3DEffectId(viperId: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(viperId, null, 139457588642837L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Only these two IDs count as the 3D effect. Every other ID, including 0, returns false.
        return viperId == -17L || viperId == -18L
    }

    @JvmStatic
    fun isViperSupported(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139491948381717L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return true
    }

    @JvmStatic
    fun isLowStrategy(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139444703740946L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Reads the cached lazy value, so checkLowStrategy runs only on the first call that
        // reaches this line.
        return lowStrategy
    }

    private fun checkLowStrategy(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139513423218706L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        val lowerStrategyInfo =
            getLowerStrategyInfo()
        val systemVersion = Build.VERSION.SDK_INT
        // Converts total memory in MB to GB, dividing by 1000 and adding 0.1. Example: 3900 MB
        // gives 3.9 + 0.1 = 4.0, which is not below the default threshold of 4.0.
        val lowerMemory = SystemUtils.getTotalMemoryMb(AppState.getContext()) / 1000.0f + 0.1f
        val isSpatial3dLowStrategy =
            systemVersion < lowerStrategyInfo.systemVersion || lowerMemory < lowerStrategyInfo.memory
        // The log line is handed to TaskExecutor, so the caller gets its result without waiting
        // for logging.
        TaskExecutor.execute {
            logLowStrategy(
                isSpatial3dLowStrategy,
                lowerStrategyInfo,
                lowerMemory
            )
        }

        return isSpatial3dLowStrategy
    }

    private fun logLowStrategy(
        isSpatial3dLowStrategy: Boolean,
        lowerStrategyInfo: ModelStrategyInfo,
        lowerMemory: Float
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(isSpatial3dLowStrategy, lowerStrategyInfo, lowerMemory, null, 139509128251409L).isSupported
        ) {
            return
        }
        val systemVersion = Build.VERSION.SDK_INT
        Logger2.info(
            "player_viper",
            "isSpatial3DLowStrategy $isSpatial3dLowStrategy, lowerStrategyInfo $lowerStrategyInfo, memory $lowerMemory, systemVersion $systemVersion"
        )
    }

    /**
     * Computed on first read and then reused, so the device list is read once per process.
     */
    private val atmosSpeedWhiteList
            by lazy { isAtmosSpeedWhiteListed() }

    private fun isAtmosSpeedEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 139466178577431L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return atmosSpeedWhiteList
    }

    /**
     * 是否支持杜比变声变速
     */
    @JvmStatic
    fun isAtmosSpeedStretchSupported(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139470473545232L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // The list check gates everything. Without it, neither the stored value nor the
        // device-performance query is consulted.
        if (!isAtmosSpeedEnabled()) return false
        // The value stored under key 283 caches an earlier query result, and -1 means nothing has
        // been stored yet. Example: a stored 0 returns false without querying again.
        val property: Int = GlobalVariableAccess.getInstance()
            .getInt(283, -1)
        Logger2.info("player_viper", "isViperAtmosSupportSpeed memory supported $property")
        if (property != -1) {
            return property >= 1
        }
        // Asks the device-performance lookup for this feature. A non-null result is stored under
        // key 283 so later calls skip the query, and values of 1 or more mean supported.
        SkyLadder.getIntValueFromDevicePerformance(
            "music_play", "viper_atmos_support_speed_and_pitch"
        ).let {
            PlayerLogger.logInfo("player_viper", "isViperAtmosSupportSpeed tResult $it")
            if (it != null) {
                GlobalVariableAccess.getInstance().setInt(
                    283, it
                )
                return it >= 1
            }
        }
        // This line is reached only when nothing was stored and the query returned null. Here
        // property is still -1, so the result is false.
        return property >= 1
    }

    /**
     * The result depends on whether the device's brand and model appear in the
     * atmosSpeedPerformanceWhitelist config list. No fallback text is given, and the outcome is
     * logged together with the device identity.
     */
    private fun isAtmosSpeedWhiteListed(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139517718186003L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        val brand = Build.BRAND
        val model = Build.MODEL

        val inList = !isInConfigList(
            KGConfigKeysBase.atmosSpeedPerformanceWhitelist,
            ""
        )
        Logger2.info(
            "player_viper", "brand: $brand, model $model sAtmosSpeedInWhiteList $inList"
        )
        return inList
    }

    private val djModeToggleKey =
        ConfigKey("listen.switchparam.dj_mode.supoort_toggle_mode")
    /**
     * Both values are computed on first read and then reused for the life of the process.
     */
    private val djModeSupportToggle
            by lazy { isDjModeSupportToggleOn() }
    private val musicAccompanyBlacklist
            by lazy { isMusicAccompanyBlacklisted() }

    private fun isDjModeSupportToggleOn(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139526308120597L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // If the config key is absent, the default is true, so the toggle counts as on unless the
        // config turns it off.
        val djAndRtMode =
            ConfigManager2.getInstance().getBoolean(djModeToggleKey, true)
        // Only the log is posted to a worker thread. The value is returned right away.
        ThreadUtils2.runOnWorkerThread { Logger2.info("player_viper", "sDjModeEmptyRegionSupportToggle: $djAndRtMode") }
        return djAndRtMode
    }

    private fun isMusicAccompanyBlacklisted(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 139530603087894L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        val brand = Build.BRAND
        val model = Build.MODEL
        // The empty fallback text means that when the config is missing, the device is treated as
        // not listed and the method returns false.
        val inList = isInConfigList(
            KGConfigKeysBase.musicAccompanySpeedStretchPerformanceBlacklist,
            ""
        )
        Logger2.info(
            "player_viper",
            "brand: $brand, model $model sMusicAccompanySpeedStretchInBlackList $inList"
        )
        return inList
    }

    /**
     * Parses a JSON config value into clazz. An empty config value parses defText instead. Gson
     * uses the class's no-arg constructor, so keys missing from the JSON keep their field
     * initializers.
     */
    fun <T> parseConfig(
        configKey: ConfigKey, clazz: Class<T>, defText: String
    ): T {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy3Arg(configKey, clazz, defText, this, 139448998708243L)
            @Suppress("UNCHECKED_CAST")
            if (proxyResult.isSupported) return proxyResult.result as T
        }
        val gson = Gson()
        try {
            val config = ConfigManager2.getInstance().getString(configKey)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "ViperOfficialEffectUtil", "getSafeConfig ${configKey.key}, config $config, defText $defText "
                )
            }
            return if (TextUtils.isEmpty(config)) gson.fromJson<T>(defText, clazz) else gson.fromJson<T>(
                config, clazz
            )
        } catch (e: Exception) {
            DebugLog.logInfoWithStack("ViperOfficialEffectUtil", "getSafeConfig error ${configKey.key}, defText $defText ")
            DebugLog.reportException(e)
        }
        return gson.fromJson(defText, clazz)
    }

    fun isInConfigList(configKey: ConfigKey, defText: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(configKey, defText, this, 139483358447123L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // The config value wins when it is non-empty. Otherwise a non-empty defText is used, and
        // if both are empty the device is never listed.
        var str: String? = ConfigManager2.getInstance().getString(configKey)
        if (str.isNullOrEmpty() && defText.isNotEmpty()) str = defText
        if (str.isNullOrEmpty()) return false
        // entries look like "brand@@model", separated by ";"
        return str.split(";")
            .filter { it.isNotEmpty() }
            .mapNotNull {
                // Entries are split on ";" and each must split on "@@" into exactly two parts.
                // Example: "BrandA @@ Model1;bad;brandb@@M2" yields (branda, model1) and (brandb,
                // m2), while "bad" is dropped.
                val strings = it.split("@@")
                if (strings.size == 2) {
                    val elements =
                        strings[0].trim().lowercase(Locale.ROOT) to strings[1].trim()
                            .lowercase(
                                Locale.ROOT
                            )

                    elements
                } else null
            }
            .toSet()
            .contains(Build.BRAND.lowercase(Locale.ROOT) to Build.MODEL.lowercase(Locale.ROOT))
    }
}
