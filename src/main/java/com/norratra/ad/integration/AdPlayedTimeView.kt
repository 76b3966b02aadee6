/*
 * Tracks how long this view has been shown in a visible window and writes that time as
 * "played_time" into ad event params. onWindowVisibilityChanged drives two shared fields: VISIBLE
 * stamps visibleStartTime, and GONE adds the open stretch to accumulatedPlayedTime and resets the
 * stamp to 0. Other visibility values change nothing. getPlayedTime and the "ad_click" branch add
 * any open stretch without changing state. Events other than "ad_skip" and "ad_click" leave params
 * untouched.
 */
package com.norratra.ad.integration

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.intercept.AdParams

/**
 * 接收广告事件初始化时，需要添加已播放时长参数，
 * 播放时长 = 广告素材可见状态的累计时长
 */
class AdPlayedTimeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0): View(context, attributeSet, defaultStyle) {
    // 可见的开始时间
    @JvmField
    var visibleStartTime = 0L
    // 累计可见时长
    @JvmField
    var accumulatedPlayedTime = 0L

    /**
     * 添加 播放时长参数
     */
    fun addPlayedTimeParam(params: AdParams, event: String) {
        when (event) {
            "ad_skip" -> {
                // For "ad_skip" the open stretch is counted only while nothing has been
                // accumulated, and it is stored into the field: visible since 1000 ms and skipped
                // at 4000 ms gives 3000.
                if (accumulatedPlayedTime == 0L && visibleStartTime > 0){
                    accumulatedPlayedTime = SystemClock.elapsedRealtime() - visibleStartTime
                }

                params.paramsMap["played_time"] = accumulatedPlayedTime
            }
            "ad_click" -> {
                val playedTime = if (visibleStartTime>0) accumulatedPlayedTime + SystemClock.elapsedRealtime() - visibleStartTime else accumulatedPlayedTime
                params.paramsMap["played_time"] = playedTime
            }
        }
    }

    fun getPlayedTime():Long {
        val playedTime = if (visibleStartTime>0) accumulatedPlayedTime + SystemClock.elapsedRealtime() - visibleStartTime else accumulatedPlayedTime
        return playedTime
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            VISIBLE -> {
                // view 可见，开始计时
                visibleStartTime = SystemClock.elapsedRealtime()
            }
            GONE -> {
                if (visibleStartTime!=0L) {
                    // 记录到不可见的时间点
                    accumulatedPlayedTime += SystemClock.elapsedRealtime() - visibleStartTime
                    // 不可见期间不再计时
                    visibleStartTime = 0L
                }
            }
        }
    }
}
