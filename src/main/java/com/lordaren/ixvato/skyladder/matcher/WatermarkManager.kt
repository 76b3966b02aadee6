/*
 * Resolves per-device configuration values, looked up by a module name and a sub name, by testing
 * rule conditions against app, user, device, memory and performance-score data. loadConfig first
 * parses a JSON array cached in the key-value table, then can schedule a server query that carries
 * the stored timestamp; if the reply supplies a positive timestamp and a second URL, that document
 * is downloaded, parsed and saved along with its timestamp. Each lookup needs a score provider
 * whose getScore is non-null. It then checks a synchronized memo map, scans the array for the
 * matching section and key, deserializes that entry with Gson and returns the value of the
 * highest-priority item whose conditions all hold. Memoized results stay until
 * resetWatermarkConfig is called.
 */
package com.lordaren.ixvato.skyladder.matcher

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.Global
import com.lordaren.ixvato.lib.base.db.table.KeyValueTable
import com.lordaren.ixvato.lib.base.util.DeviceInfo
import com.lordaren.ixvato.lib.base.util.download.FailCallback
import com.lordaren.ixvato.lib.base.util.download.SimpleDownloader
import com.lordaren.ixvato.lib.base.util.thread.ThreadManager
import com.lordaren.ixvato.skyladder.matcher.valuematcher.EndsWithRangeMatcher
import com.lordaren.ixvato.skyladder.matcher.valuematcher.FloatRangeMatcher
import com.lordaren.ixvato.skyladder.matcher.valuematcher.IValueMatcher
import com.lordaren.ixvato.skyladder.matcher.valuematcher.IntRangeMatcher
import com.lordaren.ixvato.skyladder.matcher.valuematcher.ListMatcher
import com.lordaren.ixvato.skyladder.matcher.valuematcher.VersionMatcher
import com.lordaren.ixvato.skyladder.score.ISLScoreProvider
import com.lordaren.ixvato.skyladder.utils.RequestUtils
import org.json.JSONObject

class WatermarkManager : ISLWatermarkMatcher {

    /**
     * Memo of resolved values keyed "module:sub", created lazily under the lock; an entry that was
     * found but had no matching item is stored as an empty string so the miss is remembered.
     */
    private var config: MutableMap<String, String>? = null
    /**
     * Supplied through setScoreProvider; while it is absent or getScore returns null every lookup
     * returns null, and the score, CPU and GPU conditions have no value to test.
     */
    private var mScoreProvider: ISLScoreProvider? = null
    private val mGson = Gson()
    /**
     * Raw parsed configuration array, replaced as a whole by processWatermarkJsonConfig and read
     * outside the lock.
     */
    private var mWatermarkConfig: JsonArray? = null


    /**
     * Converts the resolved string with toInt, so "3" gives 3, while "3.5" or a cached empty
     * string throws NumberFormatException and gives null.
     */
    override fun getIntValueFromDevicePerformance(moduleName: String?, subName: String?): Int? {
        if (moduleName == null || moduleName.isBlank() || subName == null || subName.isBlank()) {
            return null
        }
        try {
            return getWatermarkConfig(moduleName, subName)?.toInt()
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     * Returns the resolved string unchanged, which can be an empty string when a memoized entry
     * had no matching item.
     */
    override fun getStringValueFromDevicePerformance(moduleName: String?, subName: String?): String? {
        if (moduleName == null || moduleName.isBlank() || subName == null || subName.isBlank()) {
            return null
        }
        return getWatermarkConfig(moduleName, subName)
    }

    /**
     * 获取水位线配置的值，同步方法
     */
    private fun getWatermarkConfig(moduleName: String, subName: String): String? {
        if (moduleName.isBlank() || subName.isBlank()) {
            return null
        }
        // This check runs before the memo, so nothing is computed or cached until a score is
        // available.
        mScoreProvider?.getScore() ?: return null

        // For example, module "video" and sub "level" give the memo key "video:level".
        val key = "$moduleName${MODULE_KEY_SPLIT}${subName}"
        // Only the memo check holds the lock; the scan below runs unlocked, so two threads may
        // compute the same key and both store it.
        synchronized(this) {
            if (config == null) {
                config = mutableMapOf()
            }
            config?.let {
                // containsKey is used rather than a null check on get, so a cached empty string
                // still counts as a hit.
                if (it.containsKey(key)) {
                    return it.getValue(key)
                }
            }
        }

        var configValue: String?

        mWatermarkConfig?.let {
            try {
                val size = it.size()
                if ((size <= 0)) {
                    return@let
                }
                // Linear scan where the first element whose section and key both match decides the
                // result; later elements with the same pair are never read.
                for (index in 0 until size) {
                    val obj = it[index]
                    // An element or field of the wrong JSON shape makes asJsonObject or asString
                    // throw IllegalStateException or ClassCastException, which the catches below
                    // turn into a null result.
                    if (moduleName == obj.asJsonObject.get(JSON_SECTION).asString
                        && subName == obj.asJsonObject.get(JSON_KEY).asString
                    ) {
                        val watermarkConfig = mGson.fromJson(obj, WatermarkConfig::class.java)
                        configValue = matchWatermarkConfig(watermarkConfig)
                        synchronized(this) {
                            config?.put(key, configValue ?: "")
                        }
                        return configValue
                    }
                }
            } catch (e: JsonParseException) {
            } catch (e: IllegalStateException) {
            } catch (e: ClassCastException) {
            }
        }
        // Reached when no array is loaded, the array is empty, no element matches or parsing
        // threw; none of these outcomes is memoized.
        return null
    }

    private fun matchCondition(cond: Condition): Boolean {
        // Each entry pairs a current device value with a rule bound and a matcher; memory is
        // totalRam divided by 1024 twice with integer division, so 8589934592 becomes "8192".
        val ms = arrayOf(
            Matcher(Global.comInfo.appVersion, cond.appVersion, VersionMatcher),
                Matcher(Global.comInfo.userId, cond.userId, ListMatcher),
                Matcher(Global.comInfo.userId, cond.userIdScope, EndsWithRangeMatcher),
                Matcher(Global.comInfo.sdkVersion, cond.sdkVer, VersionMatcher),
                Matcher(Global.comInfo.deviceId, cond.deviceId, ListMatcher),
                Matcher(DeviceInfo.getVersion(), cond.osVersion, VersionMatcher),
                Matcher(mScoreProvider?.getScore()?.toString(), cond.score, FloatRangeMatcher),
                Matcher(Global.comInfo.brand, cond.firm, ListMatcher),
                Matcher(mScoreProvider?.getCPUScore()?.toString(), cond.cpuScore, FloatRangeMatcher),
                Matcher(mScoreProvider?.getGPUScore()?.toString(), cond.gpuScore, FloatRangeMatcher),
            Matcher((Global.comInfo.totalRam/1024/1024).toString(), cond.memory, IntRangeMatcher)
        )
        for (m in ms) {
            // A missing device value or an absent bound skips that check, so a Condition with
            // every field absent matches any device.
            if (m.value == null || m.cond == null) {
                continue
            }
            // Every bound that is present must pass, and the first failure rejects the whole
            // Condition.
            if (!m.matcher.match(m.value, m.cond.lower, m.cond.upper)) {
                return false
            }
        }
        return true
    }

    /**
     * Conditions combine with AND, and an empty condition list matches.
     */
    private fun matchConfigItem(config: ConfigItem): Boolean {
        for (cond in config.condition) {
            if (!matchCondition(cond)) {
                return false
            }
        }
        return true
    }

    private fun matchWatermarkConfig(config: WatermarkConfig): String? {
        // A missing or non-numeric priority sorts as 0, and the stable sort keeps equal priorities
        // in JSON order; priorities "5", "abc" and "10" are tried as 10, then 5, then "abc".
        for (item in config.conditions.sortedByDescending { it.priority?.toIntOrNull() ?: 0 }) {
            if (matchConfigItem(item)) {
                return item.value
            }
        }
        return null
    }


    /**
     * The cached configuration is parsed synchronously on the caller's thread; the network step is
     * posted to the default handler after networkUploadDelay and does not run if that handler is
     * null.
     */
    override fun loadConfig(onlyFromCache: Boolean, networkUploadDelay: Long) {
        // 首先加载水位线配置文件
        Global.dbHelper?.dbHandler?.search(KeyValueTable(KEY_WATERMARK_CONFIG), { 0 })?.let {
            if (it is String) {
                processWatermarkJsonConfig(it)
            }
        }
        // 如果只从缓存中读取配置，到此结束
        if (onlyFromCache) {
            // With onlyFromCache set, only the stored array is used and no request is made.
            return
        }
        // 获取水位线配置信息，尝试从网络拉取
        ThreadManager.getDefaultHandler()?.postDelayed({
            try {
                // The built-in default timestamp is sent when none is stored or the stored text
                // does not parse as a Long.
                var curTimestamp = DEFAULT_WATERMARK_TIMESTAMP
                Global.dbHelper?.dbHandler?.search(KeyValueTable(KEY_WATERMARK_TIMESTAMP), { 0 })?.let {
                    if (it is String) {
                        try {
                            curTimestamp = it.toLong()
                        } catch (e: Exception) {
                        }
                    }
                }
                requestConfigFromNet(curTimestamp)
            } catch (e: Exception) {
            }
        }, networkUploadDelay)
    }


    /**
     * mWatermarkConfig is replaced only when the text parses as a JSON array; otherwise the
     * previous array stays and false is returned, which also stops the document from being saved.
     */
    private fun processWatermarkJsonConfig(jsonString: String): Boolean {
        return try {
            mWatermarkConfig = JsonParser().parse(jsonString).asJsonArray
            true
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Sends appid and the current timestamp as query parameters and expects a reply shaped like
     * {"data":{"TimeStamp":n,"Cos":"url"}}.
     */
    private fun requestConfigFromNet(curTimestamp: Long) {
        val param = HashMap<String, String>()
        param["appid"] = Global.comInfo.appId
        param["timestamp"] = curTimestamp.toString()
        val url = WATERMARK_CONFIG_GET_COS_URL + RequestUtils.getGetRequestParams(param)
        val downloader = SimpleDownloader()
        val errorCallback = object :FailCallback{
            override fun onError(errorCode: Int, errorMsg: String, isHttpError: Boolean) {
                IxvaToLog.e(
                    "SkyLadderPlugin",
                    "WatermarkManager request requestConfigFromNet errorCode:$errorCode errorMsg:$errorMsg " +
                        " isHttpError:$isHttpError"
                );
            }
        }
        downloader.downloadToString(url, errorCallback) {
            if (it.isEmpty()) {
                return@downloadToString
            }
            try {
                val jsonObject = JSONObject(it)
                jsonObject.optJSONObject("data")?.let {
                    val newTimestamp = it.optLong("TimeStamp")
                    // optLong returns 0 when TimeStamp is missing, so the second download happens
                    // only when Cos is non-empty and the timestamp is positive.
                    val cosUrl = it.optString("Cos").takeIf { url ->
                        url.isNotEmpty() && newTimestamp > 0L
                    }
                    cosUrl?.let { requestConfigFromCos(cosUrl, newTimestamp) }
                }
            } catch (e: Exception) {
                IxvaToLog.e("SkyLadderPlugin", "WatermarkManager request requestConfigFromNet error:$e")
            }
        }

    }

    /**
     * The downloaded document is parsed before it is saved, so the config row and the timestamp
     * row are written only for a valid array, and the next loadConfig starts from them.
     */
    private fun requestConfigFromCos(cosUrl: String, newTimestamp: Long) {
        val downloader = SimpleDownloader()

        val errorCallback = object :FailCallback{
            override fun onError(errorCode: Int, errorMsg: String, isHttpError: Boolean) {
                IxvaToLog.e(
                    "SkyLadderPlugin",
                    "WatermarkManager request requestConfigFromCos errorCode:$errorCode errorMsg:$errorMsg " +
                            " isHttpError:$isHttpError"
                );
            }
        }

        downloader.downloadToString(cosUrl, errorCallback) { cfgString ->
            if (cfgString.isEmpty()) {
                return@downloadToString
            }
                if (processWatermarkJsonConfig(cfgString)) {
                    // Memoized results are not cleared here, so earlier answers survive a reload
                    // until resetWatermarkConfig runs.
                    Global.dbHelper?.dbHandler?.update(KeyValueTable(KEY_WATERMARK_CONFIG, cfgString), { 0L })
                    Global.dbHelper?.dbHandler?.update(
                        KeyValueTable(
                            KEY_WATERMARK_TIMESTAMP,
                            newTimestamp.toString()
                        ),
                        { 0L }
                    )
                }
        }
    }

    override fun setScoreProvider(scoreProvider: ISLScoreProvider) {
        mScoreProvider = scoreProvider
    }

    /**
     * After clearing, the next lookup re-evaluates against the current array and scores; the map
     * object itself is kept.
     */
    fun resetWatermarkConfig() {
        // 清空已缓存的水位线匹配结果
        synchronized(this) {
            config?.clear()
        }
    }

    /**
     * Holds one comparison that matchCondition iterates: the device value, the rule bound and the
     * matcher that decides between them.
     */
    private data class Matcher (
        @SerializedName(value = "value")
        val value: String?,
        @SerializedName(value = "cond")
        val cond: ConditionValue?,
        @SerializedName(value = "matcher")
        val matcher: IValueMatcher
    )

    internal data class WatermarkConfig(
        // 水位线配置内容所属section
        @SerializedName(value = "section")
        var section: String,
        // 水位线配置内容所属key
        @SerializedName(value = "key")
        var key: String,
        // 水位线高级条件配置，每一项为或的关系，即该section和key的水位线信息可能有多个
        @SerializedName(value = "conditions")
        val conditions: List<ConfigItem>
    )

    internal data class ConfigItem(
        // 该项配置的条件，每一个条件为且的关系，必须全部都要满足，才可以返回该项水位线信息
        @SerializedName(value = "condition")
        var condition: List<Condition>,
        // 该项配置水位线的值，可能是int，可能是string
        @SerializedName(value = "value_type")
        var value_type: String,
        // 该项配置水位线规则值
        @SerializedName(value = "value")
        var value: String,
        // 该项配置水位线的优先级，数字越大，优先级越大
        @SerializedName(value = "priority")
        var priority: String
    )

    /**
     * Each field is an optional bound for one device attribute, and a field absent from the JSON
     * stays null so its check is skipped.
     */
    internal data class Condition(
        @SerializedName(value = "appVersion")
        var appVersion: ConditionValue?,
        @SerializedName(value = "userId")
        var userId: ConditionValue?,
        @SerializedName(value = "userIdScope")
        var userIdScope: ConditionValue?,
        @SerializedName(value = "sdkVer")
        var sdkVer: ConditionValue?,
        @SerializedName(value = "deviceId")
        var deviceId: ConditionValue?,
        @SerializedName(value = "osVersion")
        var osVersion: ConditionValue?,
        @SerializedName(value = "score")
        var score: ConditionValue?,
        @SerializedName(value = "cpuScore")
        var cpuScore: ConditionValue?,
        @SerializedName(value = "gpuScore")
        var gpuScore: ConditionValue?,
        @SerializedName(value = "firm")
        var firm: ConditionValue?,
        @SerializedName(value = "memory")
        var memory: ConditionValue?
    )

    /**
     * Both strings are passed unchanged to the matcher's match call, so what they mean depends on
     * the matcher they are paired with.
     */
    internal data class ConditionValue(
        @SerializedName(value = "lower")
        var lower: String = "",
        @SerializedName(value = "upper")
        var upper: String = ""
    )
    /**
     * Holds the key-value table row names, the separator for memo keys and the JSON field names
     * read during the scan.
     */
    companion object {
        private const val DEFAULT_WATERMARK_TIMESTAMP = 1723186800000L
        private const val KEY_WATERMARK_CONFIG = "sky_ladder_watermark_config"
        private const val KEY_WATERMARK_TIMESTAMP = "sky_ladder_watermark_timestamp"
        private const val WATERMARK_CONFIG_GET_COS_URL = "https://report.example/api/v1/split_list"
        private const val MODULE_KEY_SPLIT = ":"
        private const val JSON_KEY = "key"
        private const val JSON_SECTION = "section"
    }

}
