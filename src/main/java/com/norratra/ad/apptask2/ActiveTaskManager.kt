/*
 * Pulls, filters, launches and reports app-activation tasks for one ad position. loadAd sends the
 * pull request and hands the reply to PullTaskResponseCallback, which keeps only the tasks that
 * pass isTaskValid. executeTask then either opens the task's landing page when the app is missing,
 * or launches the app through OpenAppUtil with a RewardReportTask that reports the reward. The
 * channel type captured by loadAd is kept in reportChannelType and reused by buildReportExtra in
 * the later reports, so loadAd should run on the same instance first.
 */
package com.norratra.ad.apptask2

import android.content.Intent
import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo

class ActiveTaskManager(val posId: String) {

    /**
     * Set by loadAd from the channel_type entry of custom_param. When it is null or empty,
     * buildReportExtra leaves channel_type out of the report JSON.
     */
    var reportChannelType: String? = null

    /**
     * Pulls this position's tasks as ActiveTaskLoader does; the answer keeps only the tasks that
     * pass isTaskValid (time range judged unless the caller asked otherwise, install always judged).
     */
    fun loadAd(loadAdParams: LoadAdParams, callback: ValueCallback<GetUserPullActiveTaskRsp?>) {
        val params = loadAdParams.params
        // A missing channel_type, or one that is not a String, resets the field to null for this
        // instance.
        reportChannelType = params.getMap("custom_param")["channel_type"] as? String
        params.putValue(1, "content_type")
        // Only the exact value 1 turns the time check off; any other value, or no value, keeps it
        // on.
        val notJudgeTime = params.getInt("app_open_task_not_judge_time", 0) == 1
        // The fourth argument is false, so tasks for apps that are not installed are dropped
        // unless their reInstallType lets them through in isTaskValid.
        RequestManager2.HttpClient2.getInstance().send(ActiveTaskRequests.buildRequest(params, posId),
            PullTaskResponseCallback(callback, this, notJudgeTime, false))
    }

    companion object {
        /**
         * Decides whether one task may be shown: first an optional time-window check, then a
         * package and install check. An empty or null pkgName fails even when both checks are
         * switched off.
         */
        @JvmStatic
        fun isTaskValid(
            manager: ActiveTaskManager,
            taskInfo: TaskInfo,
            notJudgeTime: Boolean,
            notJudgeInstalled: Boolean,
        ): Boolean {
            val pkgName = taskInfo.pkgName
            BoolLogUtil.appendAndLog(
                StringBuilder("taskIsValid, pkg:").append(pkgName).append(", notJudgeTime:").append(notJudgeTime)
                    .append(", notJudgeInstalled:"),
                notJudgeInstalled,
                "AppActiveTask",
            )
            if (!notJudgeTime) {
                // With the time check on, a task missing either bound is invalid.
                val st = taskInfo.startTime ?: return false
                val et = taskInfo.endTime ?: return false
                val current = System.currentTimeMillis() / 1_000
                // Times are epoch seconds. The start is exclusive and the end is exclusive: with
                // start 100 and end 200, now=100 fails (101 > 100), now=101 passes and now=200
                // fails.
                if (st + 1 > current || current >= et) {
                    CoreLog.logWarn(
                        "AppActiveTask",
                        "taskIsValid, time invalid, pkg:$pkgName, start_time:$st, endTime:$et",
                    )
                    return false
                }
            }
            if (!pkgName.isNullOrEmpty()) {
                val context = AdSdkCore.appContext ?: SdkEnv.getContext()
                val installed = DeviceInfo2.isAppInstalled(context, pkgName)
                // reInstallType 为 0 且未安装时任务无效
                val reInstallType = taskInfo.reInstallType
                // For a missing app, reInstallType overrides notJudgeInstalled: any non-zero value
                // accepts the task and zero rejects it. A null reInstallType falls through to the
                // plain install check.
                if (reInstallType != null && !installed) {
                    if (reInstallType != 0) return true
                    CoreLog.logWarn(
                        "AppActiveTask",
                        "reInstallType = 0, taskIsValid, pkg:$pkgName not installed",
                    )
                    return false
                }
                if (!notJudgeInstalled && !installed) {
                    CoreLog.logWarn("AppActiveTask", "taskIsValid, pkg:$pkgName not installed")
                    return false
                }
                // Reached when the app is installed, or when notJudgeInstalled is set and
                // reInstallType is null.
                return true
            }
            CoreLog.logWarn("AppActiveTask", "taskIsValid, pkgName is empty")
            return false
        }
    }

    /**
     * Returns true only when the OpenAppUtil launch does. Missing identifiers give false, and so
     * does a missing app, after its landing page is opened when one is set.
     */
    fun executeTask(
        taskInfo: TaskInfo,
        extra: Map<*, *>?,
        rewardListener: TMEAppTaskRewardListener,
        triggerClickReport: Boolean,
    ): Boolean {
        val pkgName = taskInfo.pkgName ?: ""
        val rewardTime = taskInfo.rewardTime?.toLong() ?: 0L
        val taskId = taskInfo.taskId ?: ""
        val verifyStr = taskInfo.verifyStr ?: ""
        CoreLog.i(
            "AppActiveTask",
            "activeTask ${taskInfo.appName}, reportClick:$triggerClickReport " +
                "pkgName:$pkgName, rewardTime:$rewardTime, " +
                "taskId:$taskId, verifyStr:$verifyStr",
        )
        if (pkgName.isEmpty() || taskId.isEmpty() || verifyStr.isEmpty()) return false

        val rewardPassToken = extra?.get("rewardPass")?.toString() ?: ""
        val actionCause = extra?.get("action_cause")?.toString()
        // The click is reported before the install check, so it is sent whether the app is
        // launched or the download page opens.
        if (triggerClickReport) {
            MADReportManager.reportEventFull(
                "click", posId.toLongOrNull(), cause = actionCause, actionValue = 81,
                extraInfo = buildReportExtra(taskInfo), verifyStr = taskInfo.verifyStr,
                appName = taskInfo.appName, pkgName = taskInfo.pkgName,
            )
        }

        if (!DeviceInfo2.isAppInstalled(SdkEnv.getContext(), pkgName)) {
            // 跳转下载页
            CoreLog.i("AppActiveTask", "click open download page, url:${taskInfo.landingPageUrl}")
            val url = taskInfo.landingPageUrl
            if (url != null) {
                val watcher = ActivityDestroyWatcher(rewardListener)
                // Registered before the page starts, so the listener hears about an activity
                // destroyed afterwards.
                AppStateManager.addLifecycleCallback(watcher)
                val intent = Intent(SdkEnv.getContext(), TMECoreActivity::class.java).apply {
                    putExtra("proxyName", "commonH5")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("web_url", url)
                    putExtra("ad_web_view_type", 2)
                }
                SdkEnv.getContext().startActivity(intent)
            }
            return false
        }

        // 拉起应用
        return OpenAppUtil(
            pkgName,
            rewardTime,
            RewardReportTask(this, taskInfo, verifyStr, rewardPassToken, rewardListener),
            null,
            null,
        ).launch(@Suppress("UNCHECKED_CAST") (extra as Map<String, Any>?))
    }

    fun reportReceiveReward(taskInfo: TaskInfo, callback: ValueCallback<in Boolean>?) {
        MADReportManager.reportEventFull(
            "reward_receive", posId.toLongOrNull(), actionValue = 81,
            extraInfo = buildReportExtra(taskInfo), verifyStr = taskInfo.verifyStr, callback = callback,
        )
    }

    /**
     * Task event report (action as given), with the same task extra as the click report.
     */
    fun report(action: String, taskInfo: TaskInfo) {
        MADReportManager.reportEventFull(
            action, posId.toLongOrNull(), actionValue = 81,
            extraInfo = buildReportExtra(taskInfo), verifyStr = taskInfo.verifyStr,
            appName = taskInfo.appName, pkgName = taskInfo.pkgName,
        )
    }

    fun reportExpose(taskInfo: TaskInfo) {
        report("expose", taskInfo)
    }

    /**
     * For example, taskId t1, rewardGold 5 and channel x give {"task_id": "t1","reward_gold":
     * "5","channel_type":"x"}. An empty reward text is left out.
     */
    fun buildReportExtra(taskInfo: TaskInfo): String {
        var json = "{\"task_id\": \"" + taskInfo.taskId + "\""
        val rg = taskInfo.rewardGold
        if (rg != null) {
            json = json + ",\"reward_gold\": \"" + rg + "\""
        }
        val rct = taskInfo.rewardContentText
        if (rct != null && rct.isNotEmpty()) {
            json = json + ",\"reward_content_text\": \"" + taskInfo.rewardContentText + "\""
        }
        val channelType = reportChannelType
        if (!channelType.isNullOrEmpty()) {
            json += ",\"channel_type\":\"$channelType\""
        }
        json += "}"
        return json
    }
}
