/*
 * Holds one request decision built by HybridCacheAdLoadStrategyController. The controller later
 * reads preload, reqAdTypeList and onlineReqAdCount from it to fill request parameters.
 */
package com.norratra.ad.loadstrategy

import com.norratra.ad.adsdata.AdError2

/**
 * 广告请求策略实体
 * @property loadable 可发起请求
 * @property preload 发起预加载的flag
 * @property localBidding 触发本地竞价标识
 * @property openTimeoutCheck 开启超时检测标识
 * @property reqAdTypeList 分配请求广告类型
 * @property adCount 单类型希望请求广告数量
 * @property exception 链路请求异常
 */
public data class LoadStrategySpec(public val loadable: Boolean,
                                   public val preload: Boolean,
                                   public val localBidding: Boolean,
                                   public val openTimeoutCheck: Boolean,
                                   public val reqAdTypeList: List<Int>, // 分配广告请求类型列表
                                   public val adCount: Int,
                                   public val onlineReqAdCount: Int, // 在线请求广告数量
                                   public val exception: AdError2?,
                                   public val loadableCheckRes: List<LoadableCheckResult>,
                                   public val limitShowType: Int) {
    /**
     * Only the first eight fields appear in the text, so logs omit loadableCheckRes and
     * limitShowType. As constructor properties, those two still count in equals and hashCode.
     */
    override fun toString(): String {
        return "loadable=$loadable, preload=$preload, localBidding=$localBidding, openTimeoutCheck=$openTimeoutCheck" +
                ", reqAdTypeList=$reqAdTypeList, adCount=$adCount, onlineReqAdCount=$onlineReqAdCount, exception=$exception"
    }
}
