package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.annotation.Keep2

/**
 * onAdLoaded and onAdError must be implemented. onAdEvent does nothing by default, and its
 * extraData may be null.
 */
@Keep2
interface TMENativeAdListener {

    /**
     * 当广告加载成功时调用，广告数据会通过 adList 参数返回
     */
    fun onAdLoaded(adList: List<TMENativeAdAsset>)

    /**
     * 当广告加载失败时调用
     * @param error
     */
    fun onAdError(error: AdError)

    /**
     * @param eventId  事件ID
     * @param extraData  额外信息,Map类型
     *广告事件回调
     */
    fun onAdEvent(eventId: Int, extraData: Map<String, Any>? = null) {}

}
