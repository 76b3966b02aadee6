/*
 * Holds a points JSON payload and the time it was received, and returns it as a string that keeps
 * only the points whose remaining life has not run out.
 */
package com.norratra.ad.pointinfo

import com.norratra.ad.log3.CoreLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * 积分信息，按每个积分的剩余生效时间（left_valid_time_s）过滤掉过期项
 */
class AdPointInfo {

    @Volatile
    var info: JSONObject? = null

    /**
     * 计算剩余生效时间的起点（毫秒），为 0 时视为无效
     */
    @Volatile
    var createTimeMs: Long = 0L

    /**
     * 获得有效积分信息, 过期就略过
     */
    fun getValidInfo(): String {
        try {
            // An empty string comes back in any of these cases: an unset start time, a missing
            // info, a missing points array, a non-object entry, or no surviving point.
            if (createTimeMs == 0L) {
                return ""
            }
            val temp = info ?: return ""
            val infoPoints = temp.getJSONArray("points")
            val formatPoints = JSONArray()  //有效的积分信息
            for (i in 0 until infoPoints.length()) {
                val infoPoint = infoPoints.get(i) as JSONObject
                // A point expires at createTimeMs plus left_valid_time_s seconds; with
                // createTimeMs 1,000,000 and 60 s it stays until 1,060,000 ms. A missing field
                // counts as 0.
                val leftValidMs = infoPoint.optLong("left_valid_time_s", 0) * 1000
                if (createTimeMs + leftValidMs > System.currentTimeMillis()) {
                    formatPoints.put(infoPoint)
                }
            }
            // 有效积分个数为0返回空
            val formatPointsLength = formatPoints.length()
            if (formatPointsLength == 0) {
                CoreLog.i(TAG, "length = 0")
                return ""
            }
            // This writes the filtered array back into info itself, so later calls only see the
            // points kept here.
            temp.put("points", formatPoints)
            return temp.toString()
        } catch (e: Exception) {
            CoreLog.e(TAG, "getValidInfo error", e)
            return ""
        }
    }

    companion object {
        private const val TAG = "TMEAdPointInfo"
    }
}
