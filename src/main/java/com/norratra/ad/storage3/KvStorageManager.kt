/*
 * Caches one KvStorage per storage name and creates it on the first request. Names listed in
 * CacheKeys.cacheKeys use the KV implementation from AdSdkCore.extFactoryProxy when that proxy is
 * present. Every other case uses SharedPrefsStorage.
 */
package com.norratra.ad.storage3

import com.norratra.ad.cache6.CacheKeys
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.KvStorage
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * KvStorage管理类
 *
 */
internal object KvStorageManager {

    private val storages = ConcurrentHashMap<String, KvStorage>()

    /**
     * 通过分类名称获取，获取不到则新建
     * @param storageName 分类名称
     */
    fun getStorage(storageName: String): KvStorage {
        return storages[storageName]?.also {
            CoreLog.i(TAG, "get, $storageName from cache")
        } ?: run {
            // 判断cacheKey是否属于LocalCache的cacheKey，若属于则使用管控的AdKV存储
            CacheKeys.cacheKeys.find {
                it == storageName
            }?.let {
                AdSdkCore.extFactoryProxy?.createTMEAdKVImpl() ?: SharedPrefsStorage(storageName)
            } ?: SharedPrefsStorage(storageName)
        }.also {
            // This also block is attached to the run block, so init and caching happen only for a
            // newly created instance and never on a cache hit.
            it.init(storageName)
            storages[storageName] = it
            CoreLog.i(TAG, "get, $storageName from new instance")
        }
    }

    private const val TAG = "KvStorageManager"
}
