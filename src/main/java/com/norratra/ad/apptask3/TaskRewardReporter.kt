/*
 * Acts as the OpenAppSession's AppOpenCallback and turns the open result into a reward outcome for
 * the MiniGameTaskRewardListener. A valid open sends a reward report with the same extra string as
 * the click report, then passes the report's result to the listener. An invalid open reports
 * failure code 10001 without any report. Listener calls are posted through
 * TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.apptask2.AppOpenCallback
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.TaskInfo

internal class TaskRewardReporter(
        private val handler: ActiveTaskHandler, private val taskInfo: TaskInfo,
        private val verifyStr: String?, private val rewardPass: String?,
        private val rewardListener: MiniGameTaskRewardListener
) : AppOpenCallback {

    /**
     * openTime is passed to the listener as its interval argument in every outcome.
     */
    override fun onReward(valid: Boolean, openTime: Long) {
        if (valid) {
            // 有效打开
            MADReportManager.reportEventFull("reward",
                    handler.posId.toLongOrNull(),
                    actionValue = 81,
                    extraInfo = handler.buildReportExtra(taskInfo),
                    verifyStr = verifyStr,
                    rewardPass = rewardPass,
                    callback = ValueCallback<Boolean> { success ->
                        notifyReportResult(rewardListener, openTime, success)
                    },
                    appName = taskInfo.appName,
                    pkgName = taskInfo.pkgName)
        } else {
            TaskExecutor2.runOnUiOrPost {
                onIntervalNotReached(rewardListener, openTime)
            }

        }
    }

    companion object {
        private fun notifyReportResult(rewardListener: TMEAppTaskRewardListener, interval: Long,
                                       result: Boolean?) {
            TaskExecutor2.runOnUiOrPost {
                onReportResult(result, rewardListener, interval)
            }

        }

        /**
         * Not private, so it can be called outside this class to signal that the open did not last
         * long enough.
         */
        fun onIntervalNotReached(rewardListener: TMEAppTaskRewardListener, recordedOpenInterval: Long) {
            rewardListener.onAdReward(false, recordedOpenInterval, 10001, "not reach interval")
        }

        /**
         * A null or false result gives code 10002; only true grants the reward, with null error
         * fields.
         */
        private fun onReportResult(result: Boolean?, rewardListener: TMEAppTaskRewardListener, interval: Long) {
            if (result == true) {
                CoreLog.logInfo("MiniGameActiveTask", "reward report success")
                rewardListener.onAdReward(true, interval, null, null)
            } else {
                rewardListener.onAdReward(false, interval, 10002, "report mad reward fail")
            }
        }
    }
}
