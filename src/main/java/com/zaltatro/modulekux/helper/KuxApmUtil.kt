/*
 * Records page-load and render timings with the APM manager under two ApmDataEnum keys.
 * clickSplash stores the start time for KUX_PAGE_LOAD. reportApm later reads that start back,
 * works out the elapsed time and records the success flag, failure code (fs) and page type, but
 * does nothing unless isStart reports the key enabled. reportTimeApm records a separate render
 * time from a start time the caller passes in. The nested interfaces hold the integer codes used
 * as fs, page type and time type.
 */
package com.zaltatro.modulekux.helper

import android.os.SystemClock
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.utils.DebugLog
import java.util.Locale

object KuxApmUtil {
    private const val TAG = "kugou-native"

    interface Fs {
        companion object {
            const val TIMEOUT = 1
            const val OFFLINE = 2
            const val INIT_FAIL = 3
            const val SKELETON_INIT_FAIL = 4
            const val H5_SKELETON_INIT_FAIL = 5
        }
    }

    interface PageType {
        companion object {
            const val KUX = 1
            const val H5 = 2
        }
    }

    interface TimeType {
        companion object {
            const val PRERENDER = 1
            const val RENDER = 2
        }
    }

    interface UploadStatus {
        companion object {
            const val INIT = 0
            const val HAS_PRERENDERED = 1
            const val HAS_CALLED_NATIVE = 2
            const val HAS_SHOW = 3
        }
    }

    @JvmStatic
    fun clickSplash() {
        DebugLog.logDebugPair(TAG, "Click splash.")
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KUX_PAGE_LOAD, SystemClock.elapsedRealtime())
    }

    @JvmStatic
    fun reportApm(success: Boolean, fs: Int, pageType: Int) {
        if (!isStart()) {
            return
        }
        val startTime = ApmMgrDelegate.getInstance().getLongValue(ApmDataEnum.KUX_PAGE_LOAD)
        // This uses the same elapsedRealtime clock as clickSplash, so cost is the number of
        // milliseconds since the stored start.
        val cost = SystemClock.elapsedRealtime() - startTime
        // A load that took longer than 10 s is reported as a timeout failure
        val realSuccess = if (success && cost > 10000) {
            false
        } else {
            success
        }
        // This uses the same test as realSuccess. For example, success=true with cost=12000 gives
        // realSuccess=false and fs=TIMEOUT (1), while a call that already failed keeps its own fs
        // whatever the cost.
        val realFs = if (success && cost > 10000) {
            Fs.TIMEOUT
        } else {
            fs
        }
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.KUX_PAGE_LOAD, realSuccess)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KUX_PAGE_LOAD, "fs", realFs.toString())
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KUX_PAGE_LOAD, "para", pageType.toString())
        // cost + startTime equals the elapsedRealtime reading taken above, so the recorded end
        // time matches the one used for cost.
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.KUX_PAGE_LOAD, cost + startTime)

        val msg = String.format(Locale.CHINA, "Report apm: %b, %d, %d", realSuccess, realFs, cost)
        DebugLog.logDebugPair(TAG, msg)
    }

    @JvmStatic
    fun reportTimeApm(timeType: Int, pageType: Int, startTime: Long) {
        val endTime = SystemClock.elapsedRealtime()
        val cost = endTime - startTime
        // A start after now gives a negative cost and nothing is recorded, so startTime must be an
        // elapsedRealtime reading to compare with endTime.
        if (cost < 0) {
            return
        }
        // Unlike reportApm, the start comes from the caller, the flag is always true and timeType
        // is recorded as para.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KUX_RENDER_TIME, startTime)
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.KUX_RENDER_TIME, true)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KUX_RENDER_TIME, "para", timeType.toString())
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.KUX_RENDER_TIME, endTime)
        // PRERENDER is logged as the skeleton screen and any other timeType as the first screen.
        DebugLog.logInfoWithStack(TAG, "$cost ms " + if (timeType == TimeType.PRERENDER) "骨架屏" else "首屏")
    }

    fun isStart(): Boolean {
        return ApmMgrDelegate.getInstance()
            .checkEnabled(ApmDataEnum.KUX_PAGE_LOAD)
    }
}
