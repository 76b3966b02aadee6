/*
 * Ad event holding an integer code and an optional key-value data map; toString shows only the
 * code.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * @Description 广告的事件类
 */
@Keep2
class TMEAdsEvent(val eventCode: Int, val eventData: Map<String, Any>? = null) {
    override fun toString(): String {return "TMEAdsEvent(eventCode=${eventCode})"
    }
}
