/*
 * Turns the result of an online reward-ad request into a show-or-fail answer on the owner's
 * callback. A failed load, or a loaded response that the owner's cache manager rejects, is
 * reported as a "cache_show" event and passed on as error 4001108. An accepted response is
 * reported, stored through saveCachedAd when cacheEnabled is set, and then handed to
 * onGetAdToShowSuccess with this handler's context.
 */
package com.norratra.ad.reward

import android.content.Context
import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.load.AdLoadCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 激励广告拉广告接口，在线逻辑
 */
class RewardCacheShowHandler(
    val owner: CachedRewardLoadHandler,
    val position:Int,
    val cacheEnabled:Boolean,
    val context:Context
) : AdLoadCallback {
    override fun onLoadFail(exception: AdError2, body: RspBody?) {
        CoreLog.logError("RewardMADLoadAdHandlerNewImpl", "getAdToShowByOlgLogic, 在线广告拉取失败， $exception")
        owner.reportEvent("cache_show", "b_noad", position)
        owner.callback.onGetAdToShowFail(
            AdError2(
                4001108,
                "旧逻辑在线拉取广告失败"
            ),
            null
        )
    }

    override fun onLoadSuccess(response: RspBody) {
        // checkCachedAd returns null for a usable response; any non-null code is treated as a
        // rejection and the ad is not shown.
        val errorMsgAndCode = owner.cacheManager.checkCachedAd(owner.entry.posId, response)
        if (errorMsgAndCode != null) {
            // Each known code maps to a log text and an event suffix; for example 1003 gives the
            // event "b_new_online_req_ad_exp" and the error message "过期", while an unrecognised
            // code keeps its number in both.
            val adlog = when(errorMsgAndCode){
                1001 -> Pair("空包", "req_noad")
                1003 -> Pair("过期", "req_ad_exp")
                1002 -> Pair("素材校验未通过", "req_ad_res_invalid")
                else -> Pair("unknown:$errorMsgAndCode", "unknown:$errorMsgAndCode")
            }

            AdLogUtil.logMessage(
                "getAdToShowByOlgLogic, onLoadSuccess, 广告加载成功但是无法展示:",
                adlog.first,
                "RewardMADLoadAdHandlerNewImpl"
            )
            owner.reportEvent("cache_show", "b_new_online_${adlog.second}", position, response)
            owner.callback.onGetAdToShowFail(
                AdError2(
                    4001108,
                    adlog.first
                ),
                null
            )
        } else {
            CoreLog.logError("RewardMADLoadAdHandlerNewImpl", "getAdToShowByOlgLogic, 在线广告拉取成功")
            owner.reportEvent("cache_show", "b_new_online", position, response)
            if(cacheEnabled) {
                CoreLog.logInfo("RewardMADLoadAdHandlerNewImpl", "vip逐条请求 缓存广告")
                val cacheRes = owner.cacheManager.saveCachedAd(owner.entry.posId, response)
                // A failed save only adds a "cache"/"no_cache" event; the ad is still shown from
                // the response already in hand.
                if(!cacheRes){
                    owner.reportEvent("cache","no_cache",response = response)
                }
            }
            owner.callback.onGetAdToShowSuccess(context, response)
        }
    }
}
