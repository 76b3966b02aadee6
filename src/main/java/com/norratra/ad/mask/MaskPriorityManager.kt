package com.norratra.ad.mask

import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log3.CoreLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts the mask's exposures per user per day, under the key MaskPriorityConfig.getTodayExposeCount
 * reads (TMEMaskAdConstant.maskIsMaxPriority compares that count with the allowed priority shows).
 */
object MaskPriorityManager {

    /** Adds one exposure of the mask [adAsset] to today's count. */
    fun recordMaskExpose(adAsset: TMENativeAdAsset) {
        try {
            val config = MaskConfigHolder.priorityConfig.value as MaskPriorityConfig
            val key = "mask_expose_time_" + AdSdkCore.userId + "_" +
                SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
            val count = config.getInt(key, 0) + 1
            config.putInt(key, count)
            CoreLog.i("MaskPriorityManager", "recordMaskExpose, today:$count")
        } catch (e: Throwable) {
            CoreLog.e("MaskPriorityManager", "recordMaskExpose error", e)
        }
    }
}
