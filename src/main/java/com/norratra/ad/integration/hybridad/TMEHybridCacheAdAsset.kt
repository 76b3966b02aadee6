/*
 * Describes what a hybrid cache ad load yields: a type code telling the caller whether to read the
 * reward asset or the native asset list.
 */
package com.norratra.ad.integration.hybridad

import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.annotation.Keep2

/**
 * 混合缓存广告素材。
 */
@Keep2
interface TMEHybridCacheAdAsset {

    /**
     * Values for adAssetType; for example, 2 means nativeAdAsset holds the result, with one entry
     * per native ad.
     */
    companion object {
        const val UNKNOWN_AD_ASSET_TYPE = 0
        const val REWARD_AD_ASSET_TYPE = 1
        const val NATIVE_AD_ASSET_TYPE = 2
    }


    /**混合广告根据此
     * adAssetType 获取对应的广告素材。adAssetType 有 UNKNOWN_AD_ASSET_TYPE REWARD_AD_ASSET_TYPE-1 NATIVE_AD_ASSET_TYPE-2*/
    val adAssetType: Int

    /**获取获得的激励视频广告对象具体详情*/
    val rewardAdAsset: TMERewardVideoAdAsset?

    /**获取获得的原生广告对象具体详情，list size：有多少个原生广告*/
    val nativeAdAsset:  List<TMENativeAdAsset>?
}
