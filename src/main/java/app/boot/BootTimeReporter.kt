/*
 * Turns a sealed boot measurement into three stats reports. attach registers a callback on the
 * activity's BootTraceCollector. Once the Detail is sealed, TaskExecutor runs the APM, EasyTrace
 * and auto-APM reports in that order. The APM and EasyTrace paths drop a boot time at or below
 * zero, while the auto path checks only the app snapshot's elapsed time.
 */
package app.boot

import android.util.Log
import apm.ApmClient
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.userCenter.UserCenterHelper
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import app.stats.EasyTraceReporter
import app.context2.Stopwatch.Snapshot

class BootTimeReporter {
    /**
     * Flattens the boot numbers into strings. state is always "1", and splashParam is added last,
     * so any key it shares with the fixed entries replaces them. Example: bootTime 1800 and
     * adFetchWaitTime 300 give delay "1500".
     */
    private fun buildApmParams(
        bootTime: Long,
        state1: Int,
        adFetchWaitTime: Long,
        splashParam: Map<String, String>
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("datetime", bootTime.toString())
            put("state", "1")
            put("state_1", state1.toString())
            put("delay", (bootTime - adFetchWaitTime).toString())
            putAll(splashParam)
        }
    }

    /**
     * The report under "112373" is made only when the app snapshot's elapsed time is above zero,
     * and the three calls go to one AutoApmStatsPrimary instance in this order.
     */
    private fun reportAutoTrace(appTrace: Snapshot) {
        val zeroAdDuration = appTrace.elapsed
        if (zeroAdDuration > 0) {
            AutoApmStatsPrimary.getInstance().apply {
                getStringForTime("112373", 0)
                recordWithDetail(
                    "112373",
                    "state",
                    "1"
                )
                putLong("112373", zeroAdDuration)
            }
        }
    }

    /**
     * bootType 0 maps to state_1 1 and every other type maps to 2. Type 2 is filed under stats id
     * "113522", and types 0 and 1 under "113457". Example: type 2 with bootTime 1500 records
     * state_1 "2" under "113522".
     */
    private fun reportBootApm(bootType: Int, bootTime: Long, adFetchWaitTime: Long) {
        if (bootTime <= 0) {
            Log.d(TAG, "bootTime = $bootTime, ignored")
            return
        }
        val reportBootType = when (bootType) {
            0 -> 1
            else -> 2
        }
        val params = buildApmParams(bootTime, reportBootType, adFetchWaitTime, emptyMap())
        Log.d(TAG, "performBootCompletedReport, ApmParam: $params")
        val statsId = when (bootType) {
            2 -> "113522"

            else -> "113457"
        }
        // Every param is attached as a detail before recordEvent. The ApmMgrDelegate switch
        // changes inside also, so only after this chain returns.
        ApmClient.obtain().apply {
            getStringValue(statsId)
            for (item in params)
                recordWithDetail(statsId, item.key, item.value)
            recordEvent(statsId)
        }.also {
            ApmMgrDelegate.getInstance().setSwitch(
                45001,
                false
            )
        }
    }

    /**
     * Builds one FunctionTraceTask from phase durations, each read by key from the app, ark and
     * optional preload snapshots, and hands it to EasyTraceReporter.
     */
    private fun reportEasyTrace(
        bootType: Int,
        bootTime: Long,
        adFetchWaitTime: Long,
        appTrace: Snapshot,
        arkTrace: Snapshot,
        preloadTrace: Snapshot?
    ) {
        if (bootTime <= 0) {
            Log.d(TAG, "bootTime = $bootTime, ignored")
            return
        }
        val vipType = UserCenterHelper.getVipUserType()
        // Boot time minus the ad-fetch wait, for example 1800 - 300 = 1500.
        val zeroAdDuration = bootTime - adFetchWaitTime

        val appElapsed = appTrace.elapsed
        val attachBaseContext = appTrace.getDuration("appAttachBaseContext")
        val arkInitCost = arkTrace.getDuration("arkActivityInit")
        val activityOnCreate = arkTrace.getDuration("arkActivityOnCreate")
        val controllerOnCreate = arkTrace.getDuration("arkActivityControllerOnCreate")
        val activityOnStart = arkTrace.getDuration("arkActivityOnStart")
        val controllerOnStart = arkTrace.getDuration("arkActivityControllerOnStart")
        val activityOnResume = arkTrace.getDuration("arkActivityOnResume")
        val controllerOnResume = arkTrace.getDuration("arkActivityControllerOnResume")
        val splashUnitInstall = arkTrace.getDuration("arkSplashUnitInstall")
        val mainUnitInstallToFirstDrew = arkTrace.getDuration("zendaLioUnitInstallToFirstDrew")
        val mainUnitInstall = arkTrace.getDuration("zendaLioUnitInstall")
        val tingMainCreateView = arkTrace.getDuration("tingMainCreateView")
        // When preloadTrace is null these four values are null, so ivar9 becomes
        // "null,null,null,null". attach, the only caller, always passes null.
        val layoutPreload = preloadTrace?.getDuration("tingMainLayoutPreload")
        val layoutAcquire = preloadTrace?.getDuration("tingMainLayoutAcquire")
        val topTabPreload = preloadTrace?.getDuration("tingMainTopTabviewPreload")
        val topTabAcquire = preloadTrace?.getDuration("tingMainTopTabviewAcquire")
        Log.d(
            TAG,
            "BootReport2，BiParam: hasAd:" + false
                    + ", adPage:" + 0
                    + ", noAdDuration:" + bootTime
                    + ", zeroAdDuration:" + zeroAdDuration
                    + ", arkInitCost:" + arkInitCost
        )
        val task = FunctionTraceTask(
            EasyTraceEvent(
                127774,
                "闪屏",
                "统计",
                "框架更新排查2"
            )
        )
        task.setFo(bootType.toString())
        task.setSh(false.toString())
        task.setSn(vipType.toString())
        task.setIvar1(bootTime.toString())
        task.setIvar2(bootTime.toString())
        task.setIvar3(zeroAdDuration.toString())
        // Each slot holds its values comma-joined by position, so reordering them changes what
        // every position means.
        task.setIvar5("$appElapsed,$attachBaseContext")
        task.setIvar6(
            "$arkInitCost,$activityOnCreate,$controllerOnCreate,$activityOnStart," +
                    "$controllerOnStart,$activityOnResume,$controllerOnResume"
        )
        task.setIvar7(splashUnitInstall.toString())
        task.setIvar8(
            "$mainUnitInstallToFirstDrew,$mainUnitInstall,$tingMainCreateView"
        )
        task.setIvar9("$layoutPreload,$layoutAcquire,$topTabPreload,$topTabAcquire")
        EasyTraceReporter.reportDefault(task)
    }

    fun attach(ma: MediaActivity) {

        // The callback may run at once or later from the collector's flush, and in both cases the
        // reports run on TaskExecutor.
        BootTraceCollector.obtain(ma).whenSealed { detail ->
            TaskExecutor.execute {
                reportBootApm(detail.bootType, detail.bootTime, detail.adFetchWaitingTime)
                reportEasyTrace(
                    detail.bootType, detail.bootTime, detail.adFetchWaitingTime,
                    detail.appTraceDump, detail.arkTraceDump, null
                )
                reportAutoTrace(detail.appTraceDump)
            }
        }
    }

    companion object {
        private const val TAG = "LantaDorTimeReporter"
    }
}
