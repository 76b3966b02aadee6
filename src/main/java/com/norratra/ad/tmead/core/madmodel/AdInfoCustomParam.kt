package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

// Moved out of MADUtils.kt unchanged: the landing-page record (LandingPageRecordUtil) needs it
// without MADUtils' proto-based report helpers.

/**
 * 从customParam中读取int值
 */
fun AdInfo.getCustomParamInt(key: String): Int? {
    return try {
        // optInt returns 0 for a key that is absent or not numeric. null is returned only when
        // customParam is null, empty, or not valid JSON.
        if (customParam != null && customParam!!.isNotEmpty()) {
            JSONObject(customParam).optInt(key)
        } else null
    } catch (ex: Throwable) {
        CoreLog.d("AdInfo.getCustomParam", "error", ex)
        null
    }
}
