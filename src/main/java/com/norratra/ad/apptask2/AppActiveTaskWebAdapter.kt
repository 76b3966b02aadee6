/*
 * Connects a web page to app-open task ads, and keeps no state between calls. loadActiveTask asks
 * a fresh TMEAppActiveTaskAD for a task, with the activation-time and installed-app checks turned
 * off. respondWithTask then answers the page through the ValueCallback with a JSON envelope.
 * handleActiveTaskClick builds an extra map from the page's JSON and the task's prompt info, then
 * starts the task. Its listener forwards reward results and events to the AdActionListener as
 * "TMEAdJumpAction" and files a click report.
 */
package com.norratra.ad.apptask2

import android.webkit.ValueCallback
import com.norratra.ad.apptask.AdActionListener
import com.norratra.ad.callback.CallbackUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.apptask.TMEAppActiveTaskAD
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import org.json.JSONException
import org.json.JSONObject

object AppActiveTaskWebAdapter {
    @Throws(JSONException::class)
    fun loadActiveTask(posId: String, loadAdParams: LoadAdParams, valueCallback: ValueCallback<String>) {
        // The two flags are written into the caller's LoadAdParams map before loadAd, so the
        // request carries them.
        val activeTaskAD = TMEAppActiveTaskAD(posId)
        // 不校验激活时间
        loadAdParams.params.paramsMap["app_open_task_not_judge_time"] = 1
        // 不校验应用是否安装
        loadAdParams.params.paramsMap["app_open_task_not_judge_installed"] = 1
        // The response handed to this lambda may be null, and respondWithTask turns that into a
        // "no task" reply.
        activeTaskAD.loadAd(loadAdParams) {
            respondWithTask(valueCallback, it)
        }
    }


    /**
     * Every path makes exactly one callback. A null response and a failed or empty serialization
     * both give {"ret":1,"msg":"no task"}, so the page cannot tell them apart.
     */
    private fun respondWithTask(valueCallback: ValueCallback<String>, rsp: GetUserPullActiveTaskRsp?) {
        val json = JSONObject()
        if (rsp == null) {
            json.put("ret", 1)
            json.put("msg", "no task")
            CallbackUtils.callback(valueCallback, json)
            return
        }
        // Any Throwable from Gson is mapped to "", so the empty check below handles it the same
        // way as an empty result.
        val taskJson = try {
            JsonUtils2.toJson7(JsonUtils2.getGson(), rsp)
        } catch (e: Throwable) {
            ""
        }
        if (taskJson.isEmpty()) {
            json.put("ret", 1)
            json.put("msg", "no task")
            CallbackUtils.callback(valueCallback, json)
            return
        }
        json.put("ret", 0)
        // The task is put as a String, so the page receives JSON text nested inside a string
        // field, not an object.
        json.put("task_resp", taskJson)
        CallbackUtils.callback(valueCallback, json)
    }

    /**
     * Returns false without starting anything when posId is null or empty; otherwise it returns
     * activeTask's result. If activeInfoJson is null, rewardPass and action_cause become "".
     */
    fun handleActiveTaskClick(activeInfoJson: JSONObject?, taskInfo: TaskInfo, adActionListener: AdActionListener?): Boolean {
        CoreLog.i(
            "AppActiveTaskWebAdapter",
            "activeTaskClick ${activeInfoJson?.optString("activeInfo")}"
        )
        val posId = taskInfo.posId
        if (posId.isNullOrEmpty()) {
            CoreLog.e("AppActiveTaskWebAdapter", "activeTaskClick fail, pos id is empty")
            return false
        }
        val activeTaskAD = TMEAppActiveTaskAD(posId)
        val extra = mutableMapOf<String, Any?>(
            "rewardPass" to (activeInfoJson?.optString("rewardPass") ?: ""),
            "action_cause" to (activeInfoJson?.optString("action_cause") ?: "")
        )

        // The promptUrl entry is added only when promptInfo exists, and its value is null if
        // schemaUrl is null.
        if (taskInfo.promptInfo != null) {
            CoreLog.i("AppActiveTaskWebAdapter", "activeTaskClick has promptUrl")
            extra["promptUrl"] = taskInfo.promptInfo?.schemaUrl
        }
        return activeTaskAD.activeTask(taskInfo, extra, object : TMEAppTaskRewardListener {
            // On failure the page still gets posId, type, duration and landingPageType. The token,
            // rewardType and hasTaskReward fields are added only when aSuccess is true.
            override fun onAdReward(aSuccess: Boolean, durationVal: Long, errorCode: Int?, errorMsg: String?) {
                CoreLog.i(
                    "AppActiveTaskWebAdapter",
                    "activeTaskClick${posId}, success:" + aSuccess + ", interval:" + durationVal + ", errorCode:" + errorCode + ", errorMsg:" + errorMsg
                )
                val jsonResult = JSONObject()
                jsonResult.put("posId", posId)
                jsonResult.put("type", LandingPageRecordUtil.getLandingPageType())
                jsonResult.put("duration", durationVal)
                jsonResult.put("landingPageType", 6)
                if (aSuccess) {
                    jsonResult.put("rewardType", 2)
                    jsonResult.put("token", taskInfo.verifyStr)
                    jsonResult.put("hasTaskReward", 1)
                }
                adActionListener?.onAction("TMEAdJumpAction", jsonResult)
                // This report is sent on both success and failure, and even when there is no
                // listener.
                AttaReportManager.reportWithDefaults(
                    "downloadTaskZone",
                    null,
                    "clickType",
                    durationVal,
                    posId,
                    LandingPageRecordUtil.amsLandingPageType.toString(),
                    taskInfo.taskId,
                    count = 1L
                )
            }

            // With no listener the event is dropped. Only event type 10011 is forwarded, with an
            // empty JSON object.
            override fun onAdEvent(eventType: Int, data: Map<String, Any>?) {
                val callback = adActionListener ?: return
                if (eventType == 10011) {
                    callback.onAction("TMEAdJumpAction", JSONObject())
                }
            }
        })
    }

}
