package com.norratra.ad.intercept

import java.util.concurrent.ConcurrentHashMap

/**
 * When each ad position was last exposed: the key is "<posId>_<exposeType>", the value the
 * SystemClock.elapsedRealtime() of the exposure. NativeAdAssetAdapter records, TMEAds reads the
 * time since.
 */
object ExposureTimeCache {
    @JvmStatic
    val timeMap: MutableMap<String, Long> = ConcurrentHashMap()
}
