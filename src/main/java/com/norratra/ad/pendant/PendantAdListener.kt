/*
 * Receives native ad results for the pendant. A usable first asset is cached on the pendant and
 * preloaded. An unusable asset or a load error clears the requesting flag and reports a numeric
 * code to the pendant's listener.
 */
package com.norratra.ad.pendant

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log3.CoreLog

/**
 * 监听铭牌广告事件
 */
class PendantAdListener(val pendant: OlympicPendantImpl) : TMENativeAdListener {

    override fun onAdEvent(eventType: Int, extraData: Map<String, Any>?) {
        super.onAdEvent(eventType, extraData)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        if (adList.isNotEmpty()) {
            // Only the first asset counts, and it must pass both the pendant's asset check and its
            // own time check. An empty list changes nothing.
            if (pendant.isAssetValid(adList[0]) && adList[0].isTimeValid()) {
                // 广告存在, 先缓存
                pendant.adAsset = adList[0]
                pendant.adAsset?.let {
                    // 素材加载
                    pendant.preloadAssets(it)
                }
            } else {
                // 素材资源不全，无法展示
                CoreLog.logInfo("OlympicPendantImpl", "no main url")
                // 重置状态
                pendant.requesting = false
                pendant.listener.onError(1000011, "res error")
            }
        }
    }

    override fun onAdError(error: AdError) {
        CoreLog.logInfo("OlympicPendantImpl", "onAdError $error ")
        // The error is reported while requesting is still true, and the flag is cleared
        // afterwards.
        pendant.listener.onError(1000012, error.errorMsg)
        // 重置状态
        pendant.requesting = false
    }
}
