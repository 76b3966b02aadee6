/*
 * Single-method listener through which TMEAdsEvent objects are delivered.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * @Description 广告的事件监听类
 */
@Keep2
interface TMEAdsEventCallback {

    fun onEvent(event: TMEAdsEvent)
}
