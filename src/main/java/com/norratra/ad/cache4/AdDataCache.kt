/*
 * Saves a map from position id to a list of ad objects as one JSON string in key-value storage,
 * and reads it back. saveCacheToLocal skips empty maps and hands the map to writeCacheJson on the
 * IO executor. writeCacheJson builds an array of objects, each with "posId" and "dataArray".
 * loadCache parses that layout and turns each element back into an object of adClass. Subclasses
 * supply the storage key and the log tag used by both directions.
 */
package com.norratra.ad.cache4

import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage3.KvStorageBase
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告数据本地缓存抽象层
 */
abstract class AdDataCache<T>(storageName: String) : KvStorageBase(storageName) {

    /**
     * 获取存储键名
     */
    abstract fun getStorageName(): String

    /**
     * 获取Log打印Tag
     */
    abstract fun getLogTag(): String

    /**
     * 补充类型信息
     */
    @JvmField
    val adClass = PosAdInfo::class.java as Class<T>

    /**
     * 写缓存
     */
    private fun <T> writeCacheJson(cache: ConcurrentHashMap<String, CopyOnWriteArrayList<T>>, cacheWrapper: AdDataCache<T>, startTime: Long) {
        // Every failure during serialization or storage is caught and logged with the elapsed
        // time, and the previous stored value is left unchanged.
        try {
            val posInfoArray = JSONArray()
            val entries = cache.entries
            for (entry in entries) {
                val posId = entry.key
                val adArray = entry.value
                // Positions with an empty list are left out of the JSON, so loadCache never
                // returns them.
                if (adArray.isNotEmpty()) {
                    val posObj = JSONObject()
                    val adInfoArray = JSONArray()
                    for (adInfo in adArray) {
                        // Each ad is serialized to a JSON string and parsed back into a
                        // JSONObject, so it is nested as an object and not as a quoted string.
                        val adInfoJson = JsonUtils2.toJson6(adInfo!!)
                        adInfoArray.put(JSONObject(adInfoJson))
                    }
                    posObj.put("posId", posId)
                    posObj.put("dataArray", adInfoArray)
                    posInfoArray.put(posObj)
                }
            }
            val array = cacheWrapper.getStorageName()
            val str = posInfoArray.toString()
            // The whole cache replaces whatever was stored under this key before.
            cacheWrapper.putString(array, str)
            CoreLog.logInfo(cacheWrapper.getLogTag(), "cacheDataToLocal success, 耗时: ${System.currentTimeMillis() - startTime}")
        } catch (e: Throwable) {
            CoreLog.logException(
                cacheWrapper.getLogTag(),
                "cacheDataToLocal error, 耗时: ${System.currentTimeMillis() - startTime}",
                e
            )
        }
    }

    /**
     * 本地缓存数据
     * @param cache ConcurrentHashMap<String, CopyOnWriteArrayList<AdInfo>>
     */
    fun saveCacheToLocal(cache: ConcurrentHashMap<String, CopyOnWriteArrayList<T>>) {
        // 缓存为空时不写入
        if (cache.isEmpty()) {
            CoreLog.logInfo(getLogTag(), "cacheDataToLocal fail, 无广告")
            return
        }
        // The start time is taken before scheduling, so the logged duration also covers time spent
        // waiting in the IO queue.
        val startCacheTime = System.currentTimeMillis()
        // The write runs later on another thread and reads the live map, so changes made to it
        // after this call may still be written.
        TaskExecutor2.runOnIoExecutor {
            writeCacheJson(cache, this, startCacheTime)
        }
    }

    /**
     * 从本地读取广告数据
     * @return ConcurrentHashMap<String, CopyOnWriteArrayList<AdInfo>>
     */
    fun loadCache(): ConcurrentHashMap<String, CopyOnWriteArrayList<T>>? {
        val startTime = System.currentTimeMillis()
        // Starts as an empty map, which is returned when nothing is stored. If parsing throws
        // partway, the positions already filled are kept.
        var data: ConcurrentHashMap<String, CopyOnWriteArrayList<T>>? = ConcurrentHashMap()
        try {
            val adDataJsonStr: String = getString(getStorageName(), "")
            // A missing value and an empty JSON array both skip parsing and return the empty map.
            if (adDataJsonStr.isEmpty() || adDataJsonStr == "[]") {
                CoreLog.logInfo(getLogTag(), "")
            } else {
                val posInfoArray = JSONArray(adDataJsonStr)
                val posInfoCount = posInfoArray.length()
                // A string that parses to zero elements but is not exactly "[]", such as "[ ]",
                // returns null instead of an empty map.
                if (posInfoCount == 0) {
                    CoreLog.logInfo(getLogTag(), "getAllAdData fail, 耗时: ${System.currentTimeMillis() - startTime}")
                    data = null
                } else {
                    for (i in 0 until posInfoCount) {
                        // Elements that are not JSON objects are skipped.
                        val posObj = posInfoArray.optJSONObject(i)
                        if (posObj != null) {
                            val posId = posObj.optString("posId")
                            val dataArray = posObj.optJSONArray("dataArray")
                            if (dataArray != null && dataArray.length() > 0) {
                                val adDataCounter = CopyOnWriteArrayList<T>()
                                val count = dataArray.length()
                                for (j in 0 until count) {
                                    // Each element is turned back into a string for JsonUtils2,
                                    // and ads that come back null are dropped.
                                    val adInfoJson = dataArray[j].toString()
                                    val adInfo: T? = JsonUtils2.fromJson(adInfoJson, adClass)
                                    if (adInfo != null) {
                                        adDataCounter.add(adInfo)
                                    }
                                }
                                // A duplicate posId overwrites the earlier entry. A position whose
                                // ads all fail to parse still gets an empty list.
                                data!![posId] = adDataCounter
                                CoreLog.debug(getLogTag(), "getAllAdData $posId data size:${adDataCounter.size}")
                            }
                        }
                    }
                    CoreLog.logInfo(getLogTag(), "getAllAdData success, 耗时: ${System.currentTimeMillis() - startTime}")
                }
            }
        } catch (e: Throwable) {
            CoreLog.logException(getLogTag(),
                "getAllAdData error, 耗时: ${System.currentTimeMillis() - startTime}",
                e
            )
        }
        return data
    }
}
