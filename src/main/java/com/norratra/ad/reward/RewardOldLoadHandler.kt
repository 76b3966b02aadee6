/*
 * Keeps one reward-ad response in memory; preloadAd fills it and loadAd hands it out. With
 * "load_cache_only" set, preloadAd takes only the cache manager's stored ad. Otherwise it tries
 * the cache when "reward_source_cache" is set, and falls back to an online request through the
 * inherited loadAd(posId, callback), whose result is checked with checkCachedAd. Each path sets
 * cachedResponse before reporting success or failure, so a later loadAd answers from whatever the
 * latest preload left.
 */
package com.norratra.ad.reward

import android.content.Context
import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.cache3.RewardLoadCallbackWrapper
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.load.AdLoadCallback
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.RspBody

private const val TAG_PRELOAD = "RewardMADLoadAdHandlerOldIMpl"

class RewardOldLoadHandler(
    private val callback: RewardLoadCallbackWrapper,
    private val entry2: AdNetworkEntry,
    private val params2: AdParams
) : BaseRewardMADLoadAdHandler(callback, entry2, params2) {

    @Volatile
    private var cachedResponse: RspBody? = null

    override fun loadAd(context: Context, posId: String?, isSwitched: Boolean, useRewardCache: Boolean) {
        // Read once into a local so the null check and the success call see the same response even
        // if a preload replaces it meanwhile.
        val ad = cachedResponse
        BoolLogUtil.appendAndLog(StringBuilder("getAdToShow, hasAd:"), ad != null, TAG_PRELOAD)
        if (ad == null) {
            callback.onGetAdToShowFail(
                AdError2(
                    4001108,
                    "无广告"
                ),
                null
            )
        } else {
            callback.onGetAdToShowSuccess(context, ad)
        }
    }

    override fun preloadAd(posId: String?, isSwitched: Boolean) {
        if (params.getBoolean("load_cache_only", false)) {
            CoreLog.logInfo(TAG_PRELOAD, "preloadAd, loadCacheOnly")
            val ad = cacheManager.getCachedAd(entry2.posId)
            cachedResponse = ad
            if (ad != null) {
                // Only the cache-only path with a cache hit sets "loadAdNoNetwork" to true in
                // params2's map.
                params2.paramsMap["loadAdNoNetwork"] = true
                callback.onPreloadSuccess(ad)
            } else {
                callback.onPreloadFail(-1, "no cache ad")
            }
        } else {
            // Without this flag the cache is neither read nor written, and every preload goes
            // online.
            val useRewardCache = params2.getBoolean("reward_source_cache", false)
            // 先尝试缓存获取
            val cachedAd = if (useRewardCache) {
                cacheManager.clearCachedAd(entry2.posId)
                cacheManager.getCachedAd(entry2.posId)
            } else {
                null
            }
            BoolLogUtil.appendAndLog(
                StringBuilder("preloadAd，isSwitched:").append(isSwitched)
                    .append(", useRewardCache:").append(useRewardCache).append(", 是否有缓存:"),
                cachedAd != null,
                TAG_PRELOAD
            )
            if (cachedAd != null) {
                cachedResponse = cachedAd
                callback.onPreloadSuccess(cachedAd)
            } else {
                CoreLog.logInfo(TAG_PRELOAD, "preloadAd，开始在线请求")
                loadAd(posId, object : AdLoadCallback {
                    override fun onLoadFail(exception: AdError2, body: RspBody?) {
                        CoreLog.logWarn(
                            TAG_PRELOAD,
                            "preloadAd，本次预加载走在线请求，但拉取失败, $exception}"
                        )
                        // Cleared on failure so a later loadAd reports no ad instead of showing
                        // one left over from an earlier preload.
                        cachedResponse = null
                        callback.onPreloadFail(4001108, exception.errorMsg)
                    }

                    override fun onLoadSuccess(response: RspBody) {
                        val errorCode = cacheManager.checkCachedAd(entry2.posId, response)
                        if (errorCode != null) {
                            // Same code mapping as the show path, but this failure is reported as
                            // 4001224, while a failed request is reported as 4001108.
                            val errMsg = when (errorCode) {
                                1001 -> "空包"
                                1003 -> "过期"
                                1002 -> "素材校验未通过"
                                else -> "unknown:$errorCode"
                            }
                            CoreLog.logWarn(
                                TAG_PRELOAD,
                                "preloadAd，本次预加载走在线请求，但返回的广告不可用:$errMsg"
                            )
                            cachedResponse = null
                            callback.onPreloadFail(4001224, errMsg)
                        } else {
                            // The response is saved only when the reward cache is on and
                            // isSwitched is false; in both cases it is kept in cachedResponse for
                            // loadAd.
                            if (useRewardCache) {
                                if (!isSwitched) {
                                    cacheManager.saveCachedAd(entry2.posId, response)
                                }
                            }
                            CoreLog.logInfo(TAG_PRELOAD, "preloadAd，本次预加载走在线请求，成功")
                            cachedResponse = response
                            callback.onPreloadSuccess(response)
                        }
                    }
                })
            }
        }
    }
}
