package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * 自定义事件传参key
 *
 * 支持扩展自定义key，在 eventData 中获取自定义 key 对应的 value
 */
@Keep2
object TMEAdsEventConstant {
    /**
     * These values are the eventData keys; changing one changes which entry readers find.
     */
    const val KEY_FOREGROUND_STATUS = "foreground_status"
    const val KEY_REWARD_TYPE = "reward_type"
    const val KEY_SOURCE_ID = "source_id"
    const val KEY_NATIVE_AD_ASSET = "native_ad_asset"
}
