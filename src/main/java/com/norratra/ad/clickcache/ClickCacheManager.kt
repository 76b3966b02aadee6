/*
 * Keeps a per-placement list of clicked ads in ClickedAdStore so they can be served again later. A
 * click goes through cacheClickAd, which checks the placement's needCacheClickAd flag and hands
 * the work to the IO executor. There, cacheAds merges the ad into a JSON array stored under a key
 * built from AdSdkCore.uniqueId and the placement id, pruning duplicates, expired entries and
 * overflow. getCacheClickAd validates a query, then queryCacheClickAd reads several placements
 * back on the IO executor, drops expired ads, sorts and trims them and reports through the
 * callback. isFirstClickExpired is the shared age rule for both paths.
 */
package com.norratra.ad.clickcache

import android.webkit.ValueCallback
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.toJsonStr
import org.json.JSONArray
import org.json.JSONObject

/**
 * ads点击缓存管理类
 */
object ClickCacheManager {

    private const val TAG = "ClickCacheManager"

    @JvmField
    val storage = ClickedAdStore()

    /**
     * 缓存广告点击数据
     */
    fun cacheClickAd(adInfo: AdInfo) {
        // Falls back to the posId on the base object when the ad's own posId is null or empty; if
        // both are missing the click is only logged.
        val posId = if (!adInfo.posId.isNullOrEmpty()) adInfo.posId else adInfo.base?.posId
        if (!posId.isNullOrEmpty()) {
            val config = PosConfigManager.getPosConfig(posId)
            if (config?.getExtraValueInt("needCacheClickAd") == 1) {
                // The click time is taken here on the caller's thread, before the IO hop, so queue
                // delay on the executor does not shift the stored time.
                val clickTimeMills = AdTimeUtils.getCurrentTime()
                // Storage reads and writes happen off the calling thread, so cacheClickAd returns
                // before the ad is stored.
                TaskExecutor2.runOnIoExecutor {
                    cacheAds(posId, clickTimeMills, adInfo)
                }
            } else {
                CoreLog.d(
                    TAG,
                    "cacheClickAd:$posId, skip, needCacheClickAd:${config?.getExtraValueInt("needCacheClickAd")}"
                )
            }
        } else {
            CoreLog.e(TAG, "cacheClickAd fail, posId empty")
        }
    }

    /**
     * 缓存广告点击数据
     */
    private fun cacheAds(posId: String, clickTimeMills: Long, adInfo: AdInfo) {
        if (posId.isEmpty()) {
            CoreLog.e("ClickCacheStorage", "cacheAds fail, posId is empty")
            return
        }
        if (adInfo == null) {
            CoreLog.e("ClickCacheStorage", "cacheAds:$posId fail, adInfoJson is empty")
            return
        }
        // Config is read again on the IO thread, so a flag turned off between the click and this
        // run stops the write.
        val config = PosConfigManager.getPosConfig(posId)
        if (config?.getExtraValueInt("needCacheClickAd") == 1) {
            // Falls back to 10 entries per placement when the extra is not set; zero or negative
            // values abort without touching storage.
            val maxClickCacheAdCount = config.getExtraValueInt("maxCacheClickAdCount", 10)
            if (maxClickCacheAdCount <= 0) {
                CoreLog.e(
                    "ClickCacheStorage",
                    "cacheAds:$posId fail, maxClickCacheAdCount invalid:$maxClickCacheAdCount"
                )
                return
            }
            // The default window is 24 * 7.0 = 168 hours, which isFirstClickExpired turns into
            // 604,800,000 ms.
            val firstClickExpiredHours = config.getExtraValueDouble("clickExpiredHours", 24 * 7.0)
            // An ad that arrives with a first click time already outside the window is not stored
            // at all; a first click time of zero or less passes this check.
            if (isFirstClickExpired(adInfo.firstClickTimeMills, firstClickExpiredHours)) {
                CoreLog.e(
                    "ClickCacheStorage",
                    "cacheAds:$posId fail, skip by first click expired time, firstClickExpiredTime:$firstClickExpiredHours"
                )
                return
            }
            CoreLog.i(
                "ClickCacheStorage",
                "cacheAds:$posId start, maxClickCacheAdCount:$maxClickCacheAdCount, firstClickExpiredHours:$firstClickExpiredHours"
            )
            try {
                val currentAdsJson = if (posId.isEmpty()) {
                    CoreLog.e("ClickCacheStorage", "getAds fail, posId is empty")
                    null
                } else {
                    // The key is per uniqueId and placement, so each placement keeps its own
                    // array; queryCacheClickAd builds the same key to read it back.
                    storage.getString("click_ad_${AdSdkCore.uniqueId}_$posId", "")
                }
                // Missing or unparseable data is treated as an empty array, so a corrupt value is
                // replaced by the new ad instead of blocking every later write.
                val adInfos = if (currentAdsJson.isNullOrEmpty()) {
                    JSONArray()
                } else {
                    try {
                        JSONArray(currentAdsJson)
                    } catch (parseE: Throwable) {
                        CoreLog.printStack(
                            "ClickCacheStorage",
                            "cacheAds:$posId, parse current data to jsonArray error",
                            parseE
                        )
                        JSONArray()
                    }
                }
                // Mutates the caller's AdInfo object: its click time and first click time are set
                // before it is serialized.
                adInfo.clickTimeMills = clickTimeMills
                // With no previous entries the new click is also the first click, and the array is
                // written with just this ad.
                if (adInfos.length() == 0) {
                    adInfo.firstClickTimeMills = clickTimeMills
                    adInfos.put(adInfo.toJsonStr())
                    storage.putString("click_ad_${AdSdkCore.uniqueId}_$posId", adInfos.toString())
                    CoreLog.w("ClickCacheStorage", "cacheAds:$posId, current no data, success")
                    return
                }
                var newAdInfoJsonArray = org.json.JSONArray()
                val adInfoJsonObjects = ArrayList<JSONObject>()

                // Stored entries are matched against this value through the cl field of their base
                // object; a match counts as an earlier click on the same ad.
                var clickedAdId: String? = adInfo.base?.cl
                var minFirstClickTimeMills = 0L
                for (index in 0 until adInfos.length()) {
                    try {
                        val adInfoJson = adInfos.optString(index)
                        val jsonObject = JSONObject(adInfoJson)
                        val currAdId = try {
                            jsonObject.optJSONObject("base")?.optString("cl")
                        } catch (adE: Throwable) {
                            CoreLog.printStack("ClickCacheStorage", "parseAdId error", adE)
                            null
                        }
                        val firstClickTimeMills = try {
                            jsonObject.optJSONObject("base")
                                ?.optLong("firstClickTimeMills", 0L)
                                ?: 0L
                        } catch (clickE: Throwable) {
                            CoreLog.printStack(
                                "ClickCacheStorage",
                                "parseFirstClickTimeMills error",
                                clickE
                            )
                            0L
                        }

                        // An earlier entry for the same ad is dropped, but the smallest positive
                        // first click time among such entries is remembered. Example: stored A
                        // with firstClickTimeMills 1000 and a new click on A at 5000: the old A is
                        // removed and the new A gets 1000, so repeat clicks do not restart the
                        // expiry window.
                        if (currAdId == clickedAdId) {
                            CoreLog.w(
                                "ClickCacheStorage",
                                "cacheAds:$posId, has same adId: $currAdId, remove index: $index"
                            )
                            if (firstClickTimeMills > 0 && (minFirstClickTimeMills <= 0L || minFirstClickTimeMills > firstClickTimeMills)) {
                                minFirstClickTimeMills = firstClickTimeMills
                            }
                            continue
                        }
                        // Other ads stay only while their first click time is inside the window;
                        // the stored JSON string is kept as is, with the parsed object beside it
                        // for sorting.
                        if (!isFirstClickExpired(firstClickTimeMills, firstClickExpiredHours)) {
                            newAdInfoJsonArray.put(adInfoJson)
                            adInfoJsonObjects.add(jsonObject)
                        } else {
                            CoreLog.i(
                                "ClickCacheStorage",
                                "cacheAds:$posId, remove ad by firstClickExpiredHours, adId:$currAdId"
                            )
                        }
                    } catch (e: Throwable) {
                        // An entry that cannot be parsed as a JSONObject is left out of the new
                        // array rather than failing the whole write.
                        CoreLog.printStack(
                            "ClickCacheStorage",
                            "cacheAds:$posId, parse adInfo to jsonError, remove index:$index",
                            e
                        )
                    }

                }

                // Without an earlier entry for this ad, the current click becomes its first click.
                adInfo.firstClickTimeMills = if (minFirstClickTimeMills > 0) minFirstClickTimeMills else clickTimeMills
                newAdInfoJsonArray.put(adInfo.toJsonStr())
                // The new ad is parsed back into a JSONObject so it can be sorted together with
                // the kept entries.
                adInfoJsonObjects.add(JSONObject(adInfo.toJsonStr()))

                // Only when the count exceeds the limit is the array rebuilt, from the parsed
                // objects sorted with JsonClickTimeComparator, keeping the first
                // maxClickCacheAdCount. Example: limit 10, with 10 kept entries plus the new ad
                // giving 11, so one entry is cut; which one depends on that comparator's order.
                if (adInfoJsonObjects.size > maxClickCacheAdCount) {
                    val sortedList = adInfoJsonObjects
                        .sortedWith(JsonClickTimeComparator<Any>())
                        .subList(0, maxClickCacheAdCount)
                    newAdInfoJsonArray = org.json.JSONArray()
                    sortedList.forEach {
                        newAdInfoJsonArray.put(it.toString())
                    }
                    CoreLog.i(
                        "ClickCacheStorage",
                        "cacheAds:$posId, remove ads by maxClickCacheAdCount, origin:${adInfoJsonObjects.size}, result:${newAdInfoJsonArray.length()}"
                    )
                }
                // The whole array is written back in one putString, replacing the previous value.
                storage.putString("click_ad_${AdSdkCore.uniqueId}_$posId", newAdInfoJsonArray.toString())
                CoreLog.i(
                    "ClickCacheStorage",
                    "cacheAds:$posId, success, posId:$posId, size:${newAdInfoJsonArray.length()}"
                )
            } catch (e: Throwable) {
                // Any failure before putString leaves the stored value unchanged, and the click is
                // then only logged.
                CoreLog.printStack("ClickCacheStorage", "cacheAds:$posId error", e)
            }
        } else {
            CoreLog.e(
                "ClickCacheStorage",
                "cacheAds:$posId fail, pos config needCacheClickAd invalid:${config?.getExtraValueInt("needCacheClickAd")}"
            )
        }
    }

    /**
     * 获取广告点击缓存
     *
     * @param callback 回调
     * @param posIds 广告位Ids
     * @param adCount 请求广告数量
     */
    fun getCacheClickAd(
        callback: ValueCallback<List<AdInfo>?>,
        posIds: ArrayList<String>?,
        adCount: Int
    ) {
        // Invalid input is answered with null right away on the caller's thread, while a valid
        // query is answered later from the IO executor.
        if (posIds.isNullOrEmpty()) {
            CoreLog.i(TAG, "getCacheClickAd fail, posIds is empty")
            callback.onReceiveValue(null)
            return
        }
        if (adCount <= 0) {
            CoreLog.i(TAG, "getCacheClickAd fail, adCount invalid:$adCount")
            callback.onReceiveValue(null)
            return
        }
        TaskExecutor2.runOnIoExecutor {
            queryCacheClickAd(callback, posIds, adCount)
        }
    }

    /**
     * 获取广告缓冲
     */
    private fun queryCacheClickAd(
        callback: ValueCallback<List<AdInfo>?>,
        posIds: List<String>,
        adCount: Int
    ) {
        // A JSONArray parse failure for any placement falls through to the outer catch, which
        // makes the whole result an empty list instead of null.
        val resultAdList = try {
            val adInfos = ArrayList<AdInfo>()
            posIds.forEach { posId ->
                val config = PosConfigManager.getPosConfig(posId)
                // Placements whose needCacheClickAd is not 1 add nothing, even if stored data
                // exists for them.
                if (config?.getExtraValueInt("needCacheClickAd") == 1) {
                    val firstClickExpiredHours =
                        config.getExtraValueDouble("clickExpiredHours", 24 * 7.0)

                    val adInfoJsonString = if (posId.isEmpty()) {
                        CoreLog.e("ClickCacheStorage", "getAds fail, posId is empty")
                        null
                    } else {
                        storage.getString("click_ad_${AdSdkCore.uniqueId}_$posId", "")
                    }
                    // Expired ads are filtered out of the result here, but the stored array is not
                    // rewritten; cacheAds prunes them on the next write for that placement.
                    if (!adInfoJsonString.isNullOrEmpty()) {
                        val adInfoJson = JSONArray(adInfoJsonString)
                        val jsonArrayLength = adInfoJson.length()
                        val currPosAdList = ArrayList<AdInfo>()
                        if (jsonArrayLength > 0) {
                            for (index in 0 until jsonArrayLength) {
                                try {
                                    // Each entry is decoded into an AdInfo with JsonUtils2; a null
                                    // result is skipped, and a thrown error skips just that entry.
                                    val adInfo: AdInfo? = JsonUtils2.fromJson(
                                        adInfoJson.optString(index),
                                        AdInfo::class.java
                                    )
                                    try {
                                        if (adInfo != null) {
                                            if (!isFirstClickExpired(
                                                    adInfo.firstClickTimeMills,
                                                    firstClickExpiredHours
                                                )
                                            ) {
                                                currPosAdList.add(adInfo)
                                            } else {
                                                CoreLog.w(
                                                    TAG,
                                                    "getCacheClickAd:$posId, remove firstClickExpires ad"
                                                )
                                            }
                                        }
                                    } catch (e: Throwable) {
                                        CoreLog.printStack(
                                            TAG,
                                            "getCacheClickAd:$posId, convert json to adInfo error",
                                            e
                                        )
                                    }
                                } catch (e: Throwable) {
                                    CoreLog.printStack(
                                        TAG,
                                        "getCacheClickAd:$posId, convert json to adInfo error",
                                        e
                                    )
                                }
                            }
                        }
                        if (currPosAdList.isNotEmpty()) {
                            CoreLog.i(
                                TAG,
                                "getCacheClickAd:$posId, data size:${currPosAdList.size}"
                            )
                            adInfos.addAll(currPosAdList)
                        }
                    } else {
                        CoreLog.i(TAG, "getCacheClickAd:$posId, no data")
                    }
                } else {
                    CoreLog.w(
                        TAG,
                        "getCacheClickAd:$posId, needCacheClickAd not equals 1"
                    )
                }
            }
            // Ads of all requested placements are merged before sorting with
            // AdClickTimeComparator, so adCount limits the total, not each placement. Example:
            // placements with 4 and 3 valid ads and adCount 5 give the first 5 of the 7 in sorted
            // order.
            val sortedAdInfoList = adInfos.sortedWith(AdClickTimeComparator<Any>())
            val originSize = sortedAdInfoList.size
            val resultAdList =
                if (sortedAdInfoList.size > adCount) sortedAdInfoList.subList(
                    0,
                    adCount
                ) else sortedAdInfoList
            CoreLog.i(
                TAG,
                "getCacheClickAd, adCount:$adCount, originSize:$originSize, resultSize:${resultAdList.size}"
            )
            resultAdList
        } catch (e: Throwable) {
            CoreLog.printStack(TAG, "getCacheClickAd error", e)
            emptyList()
        }
        // Reports on the executor thread rather than the thread that called getCacheClickAd, with
        // an empty list when nothing matched or an error occurred.
        callback.onReceiveValue(resultAdList)
    }

    /**
     * 判断广告首次点击时间是否已经过期
     */
    fun isFirstClickExpired(firstClickTimeMills: Long, expiredHours: Double): Boolean {
        // A time of zero or less never expires, so entries stored without a first click time are
        // kept.
        if (firstClickTimeMills > 0) {
            val currTime = AdTimeUtils.getCurrentTime()
            // The age must be strictly greater than the window. Example: expiredHours 168 gives
            // 168 * 60 * 60 * 1000 = 604,800,000 ms, so an ad first clicked exactly that long ago
            // still counts as valid.
            if (currTime - firstClickTimeMills > expiredHours * 60 * 60 * 1000) {
                return true
            }
        }
        return false
    }

}
