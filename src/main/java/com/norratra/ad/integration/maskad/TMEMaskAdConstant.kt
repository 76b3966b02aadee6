/*
 * Holds the numeric error codes reported for mask ads, plus a check of whether the mask ad
 * currently has top priority. The check compares a cached show-times quota against today's
 * exposure count.
 */
package com.norratra.ad.integration.maskad

import com.norratra.ad.cache6.CacheHolder
import com.norratra.ad.mask.MaskPriorityConfig
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.mask.MaskConfigHolder
import com.norratra.ad.annotation.Keep2

@Keep2
object TMEMaskAdConstant {

    /**
     * URL资源为空
     */
    const val ERROR_CODE_URL_EMPTY = 1

    /**
     * 缓存不存在
     */
    const val ERROR_CODE_IMG_NO_CACHE = 2

    const val ERROR_CODE_NO_RESOURCE = 3

    /**
     * 没有获得缓存广告
     */
    const val ERROR_CODE_NO_CACHE = 4

    const val ERROR_CODE_S2S = 5

    /**
     * 广告渲染失败
     */
    const val ERROR_CODE_RENDER = 6

    /**
     * 广告曝光间隔
     */
    const val ERROR_CODE_TIME_INTERVAL = 7

    /**
     * 广告缓存错误
     */
    const val ERROR_CODE_CACHE_ERROR = 8

    const val ERROR_CODE_SMALL_ANIM_ERROR = 9

    /**
     * 是否是最高优先级广告
     */
    fun maskIsMaxPriority(): Boolean {
        // A failing cache lookup is logged and then treated like a missing value.
        val cachedValue = try {
            CacheHolder.cacheMap["mengceng_priority_show_times"]
        } catch (e: Throwable) {
            CoreLog.e("GlobalCache", "get error, key:mengceng_priority_show_times", e)
            null
        }
        // A missing value becomes 0; a present value must be an Int, or the cast throws.
        val showTimes = (cachedValue ?: 0) as Int
        // A zero or negative quota means no priority, and the priority config is never read in
        // that case.
        if (showTimes <= 0) {
            CoreLog.i("MaskPriorityManager", "maskIsMaxPriority, showTimes invalid:$showTimes ")
            return false
        }
        // The cast requires the holder's value to be a MaskPriorityConfig. Priority holds while
        // exposures stay below the quota: showTimes 3 with exposeTimes 2 gives true, and with
        // exposeTimes 3 it gives false.
        val exposeTimes = (MaskConfigHolder.priorityConfig.value as MaskPriorityConfig).getTodayExposeCount()
        CoreLog.i("MaskPriorityManager", "maskIsMaxPriority, showTimes:$showTimes, exposeTimes:${exposeTimes}")
        // 当前展示值在阈值范围内，认为是开屏蒙层广告优先级最高
        return showTimes > exposeTimes
    }
}
