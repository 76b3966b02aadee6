/*
 * Turns OpenAppUtil's reward outcome into an answer for the listener. A failed outcome is rejected
 * at once with code 10001. A successful one is first reported to MADReportManager as a reward
 * event, and that report's result decides whether onAdReward says true or fails with 10002. Each
 * listener call is posted through TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.apptask2

import android.webkit.ValueCallback
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.TaskInfo

internal class RewardReportTask(
    private val manager: ActiveTaskManager,
    private val taskInfo: TaskInfo,
    private val verifyStr: String,
    private val rewardPass: String,
    private val rewardListener: TMEAppTaskRewardListener,
) : AppOpenCallback {

    override fun onReward(success: Boolean, rewardTimeSeconds: Long) {
        if (!success) {
            TaskExecutor2.runOnUiOrPost { dispatchIntervalReject(rewardListener, rewardTimeSeconds) }
            return
        }

        // A posId that is not numeric is sent as null.
        val numericPosId = manager.posId.toLongOrNull()
        // verifyStr here is the non-null copy taken in executeTask. rewardPass carries the
        // rewardPass token from the extra map, empty when absent.
        MADReportManager.reportEventFull(
            "reward", numericPosId, actionValue = 81,
            extraInfo = manager.buildReportExtra(taskInfo), verifyStr = verifyStr, rewardPass = rewardPass,
            callback = ValueCallback<Boolean> { result -> callbackAfterReport(rewardListener, rewardTimeSeconds, result) },
            appName = taskInfo.appName, pkgName = taskInfo.pkgName,
        )
    }

    companion object {

        private fun callbackAfterReport(
            rewardListener: TMEAppTaskRewardListener,
            rewardTimeSeconds: Long,
            result: Boolean?,
        ) {
            TaskExecutor2.runOnUiOrPost { dispatchReportResult(result, rewardListener, rewardTimeSeconds) }
        }

        private fun dispatchReportResult(
            result: Boolean?,
            rewardListener: TMEAppTaskRewardListener,
            rewardTimeSeconds: Long,
        ) {
            // Only an explicit true counts as success; false or a null result gives the 10002
            // failure.
            if (result == true) {
                CoreLog.i("AppActiveTask", "reward report success")
                rewardListener.onAdReward(true, rewardTimeSeconds, null, null)
            } else {
                rewardListener.onAdReward(
                    false,
                    rewardTimeSeconds,
                    10002,
                    "report mad reward fail",
                )
            }
        }

        /**
         * Used when onReward reports failure; the reward time is still passed on.
         */
        private fun dispatchIntervalReject(rewardListener: TMEAppTaskRewardListener, rewardTimeSeconds: Long) {
            rewardListener.onAdReward(
                false,
                rewardTimeSeconds,
                10001,
                "not reach interval",
            )
        }
    }
}
