/*
 * Persists cached native ads as one JSON string in the key-value store named
 * "tme_ad_native_cache". cacheAd records the start time, drops an empty map, and hands the rest to
 * the IO executor. writeCacheToStorage then turns each position's RspBody set into a {posId, ads}
 * object and writes the whole array under one fixed key. Each call replaces the previously stored
 * string. Failures are logged, not thrown.
 */
package com.norratra.ad.callback4

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage3.KvStorageBase
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.RspBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 原生广告保存到本地
 *
 */
class NativeAdLocalStorage : KvStorageBase("tme_ad_native_cache") {

    /**
     * Returns before anything is written. The map is read later on the IO thread, so entries added
     * or removed after this call may or may not be included.
     */
    fun cacheAd(targetPosId: String, cache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>) {
        if(cache.size==0){
            CoreLog.logInfo("NativeAdLocalStorage","cacheAdToLocal fail, 无广告")
            return
        }

        // Taken before scheduling, so the logged duration also counts the time spent waiting in
        // the executor queue.
        val now = System.currentTimeMillis()
        TaskExecutor2.runOnIoExecutor {
            writeCacheToStorage(cache, targetPosId, this, now)
        }
    }

    companion object {

        private fun writeCacheToStorage(
            cache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>,
            targetPosId: String,
            localStorage: NativeAdLocalStorage,
            now: Long
        ) {

            try {
                val id = "NativeAdLocalStorage"
                val all = JSONArray()
                cache.forEach {
                    val posId = it.key
                    val set = it.value

                    // 特定点位存储
                    if (targetPosId == posId) {
                        // A missing config and a null or false flag both count as disabled. Only
                        // targetPosId is checked this way; every other position is written
                        // whatever its config says.
                        if (!(PosConfigManager.getPosConfig(targetPosId,false)?.rewardAdLocalCache == true)) {
                            // 配置开关未开启，直接跳过
                            CoreLog.logInfo(id,"cacheAdToLocal 该点位$posId 未配置本地存储, skip")
                            return@forEach
                        }
                    }

                    // Empty sets add no entry. For example, a map holding only the disabled target
                    // position, or only empty sets, stores "[]" and overwrites what was stored
                    // before.
                    if (set.size > 0) {
                        val item = JSONObject()
                        val adsArray = JSONArray()
                        for (data in set) {
                            // Serialized to a string and parsed back so that each ad nests as a
                            // JSON object rather than as an escaped string.
                            val dataJson = JSONObject(JsonUtils2.toJson6(data))
                            adsArray.put(dataJson)
                        }
                        item.put("posId", posId)
                        item.put("ads", adsArray)
                        all.put(item)
                    }

                }
                val value = all.toString()
                localStorage.putString(NATIVE_AD_CACHE, value)
                CoreLog.logInfo(
                    id,
                    "cacheAdToLocal success, 耗时: ${System.currentTimeMillis() - now}"
                )
            } catch (e: Throwable) {
                // Any Throwable thrown before putString leaves the previously stored value
                // unchanged.
                CoreLog.e(
                    "NativeAdLocalStorage",
                    "cacheAdToLocal error, 耗时: ${System.currentTimeMillis() - now}",
                    e
                )
            }
        }
        private const val NATIVE_AD_CACHE = "native_ad_cache"
    }

}
