/*
 * Keeps per-user daily counts of splash reward shows in key-value storage. It also builds the JSON
 * parameters for a splash reward from the order's pass-through data, the ad info and the operation
 * config. recordRewardShow maps a reward type to a storage key and calls markRewardTimesToday.
 * That method reads the count through getRewardTimesToday and writes it back with the current
 * time. getLandingPageSecondRewardType walks a nested template tree and uses
 * findLandingPageRewardType for the innermost search.
 */
package com.norratra.ad.splashreward

import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.KvStorage
import com.norratra.ad.frequency.FrequencyControl
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reader.ConfigReader
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.text.ConfigStringReader
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 开屏激励管理
 */
object SplashRewardManager {

    private const val TAG = "SplashRewardManager"

    /**
     * 激励模式激活
     */
    var rewardEnabled = false

    /**
     * 记录当前展示次数
     */
    fun markRewardTimesToday(key: String) {
        // The stored value is "time|count", and count is what getRewardTimesToday returns before
        // this mark. The first mark of a day stores 0, and the next read then returns 1. The
        // second mark stores 1, and the next read returns 2.
        val now = AdTimeUtils.getCurrentTime()
        val showTimes = getRewardTimesToday(key)

        // Prefixing the key with userId keeps each user's counts separate.
        val sharedPrefsKey = "${AdSdkCore.userId}_${key}"
        CoreLog.i(TAG, " markRewardTimesToday $sharedPrefsKey, $now, $showTimes")

        // The shared frequency storage on FrequencyControl is created on first use. When storage
        // is unavailable, nothing is written.
        val storage: KvStorage? = if (AdSdkCore.isStorageAvailable()) {
            if (FrequencyControl.frequencyStorage == null) {
                FrequencyControl.frequencyStorage = KvStorageManager.getStorage("ams_splash_frequency")
            }
            FrequencyControl.frequencyStorage
        } else {
            null
        }
        storage?.edit()?.putString(sharedPrefsKey, "$now|$showTimes")?.apply()
    }

    /**
     * 获取展示的次数
     */
    fun getRewardTimesToday(key: String): Int {
        val sharedPrefsKey = "${AdSdkCore.userId}_${key}"

        val storage: KvStorage? = if (AdSdkCore.isStorageAvailable()) {
            if (FrequencyControl.frequencyStorage == null) {
                FrequencyControl.frequencyStorage = KvStorageManager.getStorage("ams_splash_frequency")
            }
            FrequencyControl.frequencyStorage
        } else {
            null
        }

        var showTimes = 0
        // Without storage, data is null and the count stays 0. A value that does not split into
        // exactly two parts also gives 0.
        val data = storage?.getString(sharedPrefsKey, "")
        if (data != null) {
            val times = data.split("|")
            val now = AdTimeUtils.getCurrentTime()
            if (times.size == 2) {
                // Unparsable fields fall back to 0.
                val lastTime = times[0].toLongOrNull() ?: 0L
                val lastShowTimes = times[1].toIntOrNull() ?: 0

                // 同一天内之前展示过
                if (AdTimeUtils.isSameDayOfMillis(lastTime, now)) {
                    // The result is one more than the stored count, which equals the number of
                    // shows marked today. A record from an earlier day leaves it at 0, so the
                    // daily count starts over.
                    showTimes = lastShowTimes + 1
                }
            }
        }
        CoreLog.i(TAG, "getRewardTimesToday key: $sharedPrefsKey showTimes:$showTimes ")

        return showTimes
    }

    /**
     * 构建激励参数
     */
    fun buildRewardParams(splashOrder: SplashOrder?, posId: String, adInfo: AdInfo?, config: OperationSplashConfig?): JSONObject {
        val result = JSONObject()

        // With a non-empty reward_token, the token becomes "ams,type,posId,token". For example,
        // type 1, position 100 and token abc give "ams,1,100,abc". Otherwise the ad's verifyStr is
        // used, or an empty string.
        val token = splashOrder?.passThroughData?.optString("reward_token", "")
        val tokenType = splashOrder?.passThroughData?.optString("reward_token_et_type", "")

        // optString with a default never returns null, so rewardValue is null only when
        // splashOrder or its passThroughData is null. Only in that case is rewardGold used, or
        // "-1" when rewardGold is missing.
        var rewardValue: String? = splashOrder?.passThroughData?.optString("rd_value", "")
        // 取不到服务下发的值，则使用广告信息中的值
        if (rewardValue == null) {
            rewardValue = adInfo?.ui?.rewardGold?.toString() ?: "-1"
        }
        CoreLog.i(TAG, "token:$token, tokenType:$tokenType, rewardValue:$rewardValue")

        // 非云控 按照广告物料下发
        val rewardToken = if (token.isNullOrEmpty().not()) {
            "ams,$tokenType,$posId,$token"
        } else {
            adInfo?.base?.verifyStr ?: ""
        }

        CoreLog.i(TAG, "token $rewardToken")

        result.put("on_reward_reward", rewardValue)
        result.put("on_reward_tme_token", rewardToken)
        // icon
        result.put("on_reward_tme_icon", config?.let { ConfigStringReader.read(it, StringBuilder(), "rewardToastIcon", it.store, "") })
        // content
        val contentText = config?.let { ConfigStringReader.read(it, StringBuilder(), "rewardToastText", it.store, "") }
        // Replaces the ${reward} placeholder with rewardValue. For example, "Get ${reward} coins"
        // with 50 becomes "Get 50 coins". Without a config, the value is null and JSONObject.put
        // leaves the key out.
        result.put("on_reward_content", contentText?.replace("\${reward}", "$rewardValue"))
        // The config gives seconds and the result stores milliseconds, so 3 becomes 3000. A
        // missing config gives 0.
        val duration = config?.let { ConfigReader.readInt(it, StringBuilder(), "rewardToastShowTime", it.store, 0) } ?: 0
        // 激励展示时长
        result.put("on_reward_duration", duration * 1000)
        return result
    }

    /**
     * 记录激励展示
     */
    fun recordRewardShow(type: Int) {
        CoreLog.i(TAG, "recordRewardShow  type: $type ")
        // Types 3, 4, 10001 and 16 each have their own daily counter. Any other type is only
        // logged.
        when (type) {
            3 -> {
                CoreLog.i(TAG, "show only browse reward")
                SplashRewardManager.markRewardTimesToday(
                    "key_splash_browse_reward_today_show_times")
            }

            4 -> {
                CoreLog.i(TAG, "show landing page click reward")
                SplashRewardManager.markRewardTimesToday(
                    "key_splash_landing_page_reward_today_show_times")
            }

            10001 -> {
                CoreLog.i(TAG, "show banner reward")
                SplashRewardManager.markRewardTimesToday(
                        "key_splash_banner_reward_today_show_times")
            }

            16 -> {
                CoreLog.i(TAG, "show order reward")
                SplashRewardManager.markRewardTimesToday(
                        "key_splash_order_reward_today_show_times")
            }
        }
    }

    /**
     * 获取落地页二跳激励类型
     * 从passThroughData中的dynamic_attribute.component_attribute.component_attribute.component_attribute.attribute中
     * 找到name为"landingPageSecondRewardType"的配置项
     */
    fun getLandingPageSecondRewardType(passThroughData: JSONObject): Int {
        try {
            // A missing level anywhere along the path ends the search with 0.
            val dynamicTemplateInfo = passThroughData.optJSONObject("dynamic_template_info")
                ?: return 0

            val dynamicAttribute = dynamicTemplateInfo.optJSONObject("dynamic_attribute")
                ?: return 0

            val componentAttribute = dynamicAttribute.optJSONArray("component_attribute")
                ?: return 0

            // 遍历找到name为"config"的节点
            for (i in 0 until componentAttribute.length()) {
                // Only entries named config are searched further, and the first reward type found
                // under any of them is returned.
                val componentItem = componentAttribute.optJSONObject(i) ?: continue
                if (componentItem.optString("name", "") == "config") {
                    // 找到config节点，继续在其下层查找
                    val innerComponentAttribute = componentItem.optJSONArray("component_attribute") ?: continue
                    for (j in 0 until innerComponentAttribute.length()) {
                        val innerComponentItem = innerComponentAttribute.optJSONObject(j) ?: continue
                        // Each child of config passes its own component_attribute array to
                        // findLandingPageRewardType. Children without one are skipped.
                        val attributeArray = innerComponentItem.optJSONArray("component_attribute") ?: continue

                        // 在attribute数组中查找name为"landingPageSecondRewardType"的配置项
                        val rewardType = findLandingPageRewardType(attributeArray)
                        if (rewardType != null) {
                            return rewardType
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and the method falls through to return 0.
            CoreLog.e(TAG, "getLandingPageSecondRewardType", e)
        }
        return 0
    }

    /**
     * 在attribute数组中查找name为"landingPageSecondRewardType"的配置项
     */
    fun findLandingPageRewardType(attributeArray: JSONArray): Int? {
        // Returns null when no landingPageSecondRewardType entry holds a data element with a data
        // object. A null result lets the caller keep searching other branches.
        for (k in 0 until attributeArray.length()) {
            val attributeItem = attributeArray.optJSONObject(k) ?: continue
            val nestedAttributeArray = attributeItem.optJSONArray("attribute") ?: continue

            for (l in 0 until nestedAttributeArray.length()) {
                val dataItem = nestedAttributeArray.optJSONObject(l) ?: continue
                if (dataItem.optString("name", "") == "landingPageSecondRewardType") {
                    val dataArray = dataItem.optJSONArray("data") ?: continue
                    // 取data数组中第一个带data的元素的int_val
                    for (m in 0 until dataArray.length()) {
                        val firstDataItem = dataArray.optJSONObject(m) ?: continue
                        val actualData = firstDataItem.optJSONObject("data") ?: continue
                        // int_val is read as a string, so a numeric 2 gives 2, while a missing or
                        // non-numeric value gives 0. Only the first element that has a data object
                        // is used.
                        val intVal = actualData.optString("int_val", "0")
                        return intVal.toIntOrNull() ?: 0
                    }
                }
            }
        }
        return null
    }
}
