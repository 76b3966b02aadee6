/*
 * Persists playable reward-video ads for each ad position in key-value storage, scoped by user id,
 * and tracks which positions hold such a copy. cacheAd checks its input and the position's
 * rewardAdLocalCache flag on the caller's thread, then does all serialization and writing on the
 * IO executor. Each position's ads go into their own storage, named from CACHE_STORAGE_NAME_PRE,
 * the user id and the position id. A comma-joined list of positions is kept in this class's own
 * storage, and getCachedPosIds reads it back. Failures are logged, and only OutOfMemoryError is
 * reported, through reportCacheError.
 */
package com.norratra.ad.cache3

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage3.KvStorageBase
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.thread.TaskExecutor2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONArray
import org.json.JSONObject

/**
 * Title: 激励视频广告存储
 */
public class RewardAdLocalStorage public constructor() : KvStorageBase(
    "tme_ad_reward_cache"
) {

    /**
     * 缓存可播放广告
     */
    public fun cacheAd(targetPosId: String, cache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>) {

        if (targetPosId.isEmpty()) {
            CoreLog.logWarn("RewardPosAdInfoLocalStorage","cacheAdToLocal fail, targetPosId is empty")
            return
        }

        if (cache.isEmpty()) {
            CoreLog.logInfo("RewardPosAdInfoLocalStorage","cacheAdToLocal fail, 无广告")
            return
        }

        // A missing entry for this position ends the call even when other positions have ads.
        val ads = cache[targetPosId] ?: kotlin.run {
            CoreLog.logWarn("RewardPosAdInfoLocalStorage","cacheAdToLocal fail, targetPosId no ads")
            return
        }

        val posConfigBean = PosConfigManager.getPosConfig(targetPosId)
        // A null config counts as not enabled, so positions without configuration are never
        // persisted.
        if (posConfigBean?.rewardAdLocalCache != true) {
            val msg = "cacheAdToLocal 该点位${targetPosId} 未配置本地存储, skip"
            CoreLog.logInfo("RewardPosAdInfoLocalStorage", msg)
            return
        }

        // Taken before scheduling, so the logged duration also includes time spent queued on the
        // IO executor.
        val start = System.currentTimeMillis()
        TaskExecutor2.runOnIoExecutor {
            val cacheStorageName = RewardAdLocalStorage.Companion.CACHE_STORAGE_NAME_PRE + AdSdkCore.userId + "_" + targetPosId
            try {
                val rspBodyArray = JSONArray()
                // Iterating a CopyOnWriteArraySet walks a snapshot, so ads added or removed by
                // other threads meanwhile don't disturb serialization.
                ads.forEach {
                    val jsonStr = JsonUtils2.toJson6(it)
                    rspBodyArray.put(JSONObject(jsonStr))
                }

                //缓存广告的posId列表
                val cachePosIds = try {
                    getString(AdSdkCore.userId + "_cache_pos_ids", "")
                } catch (e: Throwable) {
                    reportCacheError("_cache_pos_ids", e)
                    ""
                }
                // The list is stored with a leading comma: starting empty, caching p1 and then p2
                // gives ",p1" and then ",p1,p2", and the empty pieces are dropped on read. A
                // position already listed is not appended again.
                if (!cachePosIds.split(",").contains(targetPosId)) {
                    val oldPosIds = try {
                        getString(AdSdkCore.userId + "_cache_pos_ids", "")
                    } catch (e: Throwable) {
                        reportCacheError("_cache_pos_ids", e)
                        ""
                    }
                    try {
                        putString(AdSdkCore.userId + "_cache_pos_ids", oldPosIds + ","+ targetPosId)
                    } catch (e: Throwable) {
                        reportCacheError("_cache_pos_ids", e)
                    }
                }

                //一个广告位只缓存一份广告
                val storage = KvStorageManager.getStorage(cacheStorageName)
                // 可播放的广告
                storage.put("ads", rspBodyArray.toString())


                CoreLog.logInfo("RewardPosAdInfoLocalStorage", "cacheAdToLocal success, pos:$targetPosId, 耗时: ${System.currentTimeMillis() - start}")
                // 老的Key，统一删除掉
                remove("${AdSdkCore.userId}_ad_cache")
            } catch (e: Throwable) {
                reportCacheError(cacheStorageName, e)
                CoreLog.logException("RewardPosAdInfoLocalStorage", "cacheAdToLocal error, pos:$targetPosId, 耗时: ${System.currentTimeMillis() - start}", e)
            }
        }
    }

    companion object {
        const val CACHE_STORAGE_NAME_PRE = "tme_ad_reward_cache_"
        //用于缓存发生OOM时，详情上报
        fun reportCacheError(key: String, e: Throwable) {
            // Other throwables are ignored here; OOM reports are sampled and carry the failing key
            // as their ticket.
            if (e is OutOfMemoryError) {
                ErrorReporter.reportWithSampling {
                    PerformanceInfo("reward_local_cache_oom").setTicket(key)
                }
            }
        }
    }

    // 读取已缓存广告的posId列表，没有时返回null
    fun getCachedPosIds(): Set<String>? {
        val formatText = try {
            getString(AdSdkCore.userId + "_cache_pos_ids", "")
        } catch (e: Throwable) {
            RewardAdLocalStorage.reportCacheError("_cache_pos_ids", e)
            ""
        }

        // A failed read was turned into an empty string above, so read errors also give null.
        if (formatText.isNullOrEmpty()) {
            return null
        }

        // ",p1,p2" yields {p1, p2}, while a text of only commas yields an empty set rather than
        // null.
        return formatText.split(",").filter { it.isNotEmpty() }.toSet()
    }
}
