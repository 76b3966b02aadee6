/*
 * Launches a mini-program task described by a TaskInfo and hands reward handling to an
 * OpenAppSession backed by a TaskRewardReporter. startTask reads the task fields with empty-string
 * defaults, rejects the task when a required field is empty, optionally sends a click report, then
 * binds the session's lifecycle listener before launching. The listener is released if the launch
 * fails or throws. buildReportExtra builds the extra string shared by the click report here and
 * the reward report in TaskRewardReporter. isTaskValid checks a task's start and end time window.
 */
package com.norratra.ad.apptask3

import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import java.util.LinkedHashMap

/**
 * 拉起小游戏，监听前后台
 */
internal class ActiveTaskHandler(val posId: String) {
    /**
     * Assigned by ActiveTaskLoader from custom_param; buildReportExtra adds it as channel_type
     * only when it is non-null and non-empty, so it must be set before any report is built.
     */
    var channelType: String? = null

    /**
     * Returns true only when launchMiniProgram reports success. It returns false when a required
     * field is missing, when the launch fails, or when any Throwable is thrown while binding or
     * launching.
     */
    fun startTask(taskInfo: TaskInfo, extInfo: LinkedHashMap<String, Any>?,
                  rewardListener: MiniGameTaskRewardListener,
                  reportClick: Boolean
    ): Boolean {


        val appId = taskInfo.wechatAppId ?: ""
        val username = taskInfo.wxAppUsername ?: ""
        val path = taskInfo.wxAppPath ?: ""
        val token = taskInfo.wxAppToken ?: ""
        val traceData = taskInfo.wxAppTraceData ?: ""
        // A null rewardTime becomes 0L rather than rejecting the task.
        val rewardTime: Long = (taskInfo.rewardTime ?: 0).toLong()
        val taskId = taskInfo.taskId ?: ""
        val verifyStr = taskInfo.verifyStr ?: ""

        CoreLog.logInfo("MiniGameActiveTask", "activeTask $username, reportClick:$reportClick appId:$appId"
                + ", rewardTime:$rewardTime, taskId:$taskId, verifyStr:$verifyStr")

        // Only these four fields are required; traceData may stay empty. Example: a null token
        // becomes "" and the method returns false before any click report is sent.
        if (appId.isEmpty() || username.isEmpty() || path.isEmpty() || token.isEmpty()) return false

        // A missing key, or a null extInfo, gives an empty string, which is passed on to the
        // reward report as rewardPass.
        val rewardPas: String = extInfo?.get("rewardPass")?.toString() ?: ""
        val actionCause = extInfo?.get("action_cause")?.toString()


        // The click is reported before the launch, so it is sent even when the launch then fails.
        if (reportClick) {
            MADReportManager.reportEventFull("click",
                    posId.toLongOrNull(),
                    cause = actionCause,
                    actionValue = 81,
                    extraInfo = buildReportExtra(taskInfo),
                    verifyStr = taskInfo.verifyStr,
                    appName = taskInfo.appName,
                    pkgName = taskInfo.pkgName)
        }

        val openAppSession = OpenAppSession(appId, username, path, token, traceData,

                rewardTime,
                TaskRewardReporter(this,
                        taskInfo,
                        verifyStr,
                        rewardPas,
                        rewardListener))

        return try {

            // 监听前后台
            // The listener is bound before launchMiniProgram, so foreground changes during the
            // launch reach the session.
            openAppSession.lifecycleBinder.bind(false)
            if (openAppSession.launchMiniProgram()) {
                true
            } else {
                // On a failed launch the session timestamp is zeroed and the lifecycle listener is
                // released, so the session stops observing foreground changes.
                openAppSession.timestamp = 0
                openAppSession.lifecycleBinder.release()
                false
            }
        } catch (e: Throwable) {
            // This also runs if bind itself threw, so release must tolerate a binder that was
            // never bound.
            openAppSession.lifecycleBinder.release()
            false
        }

    }


    /**
     * Concatenates the values as text, so a null taskId appears as null inside quotes. Example:
     * taskId t1, rewardGold 5 and channelType x give {"task_id": "t1","reward_gold":
     * "5","channel_type":"x"}.
     */
    internal fun buildReportExtra(taskInfo: TaskInfo) : String {
        var reportExtra = "{\"task_id\": \"" + taskInfo.taskId + "\""
        if (taskInfo.rewardGold != null) {
            reportExtra += ",\"reward_gold\": \"" + taskInfo.rewardGold + "\""
        }
        taskInfo.rewardContentText?.let {
            if (it.isNotEmpty()) {
                reportExtra += ",\"reward_content_text\": \"" + taskInfo.rewardContentText + "\""
            }
        }

        channelType?.let {
            if (it.isNotEmpty()) {
                reportExtra += ",\"channel_type\":\"$channelType\""
            }
        }

        reportExtra += "}"
        return reportExtra
    }

    companion object {

        /**
         * A true third argument skips the time check entirely. ActiveTaskResponseCallback passes
         * its reportClick flag here, which ActiveTaskLoader fills from notJudgeTime. Times are
         * compared in epoch seconds. Example: with start 100 and end 200, the task is valid for
         * now from 101 to 199; at now 100 it fails because 100 + 1 > 100.
         */
        fun isTaskValid(handler: ActiveTaskHandler, taskInfo: TaskInfo, reportClick: Boolean): Boolean {
            if (reportClick) {
                return true
            }

            // A task missing either bound is rejected, but only when the time check is not
            // skipped.
            val startTime = taskInfo.startTime ?: return false
            val endTime = taskInfo.endTime ?: return false
            val currentTime = System.currentTimeMillis() / 1000
            if (startTime + 1 > currentTime || currentTime >= endTime) {
                CoreLog.logWarn("MiniGameActiveTask", "taskIsValid, time invalid, start_time:" + startTime +
                        ", endTime:" + endTime)
                return false
            }
            return true
        }

    }
}
