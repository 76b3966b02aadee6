/*
 * Requests the active tasks for a position and answers a ValueCallback with a JSON string.
 * loadActiveTask creates an ActiveTaskHandler, writes flags into the load params, copies
 * channel_type onto the handler, and sends the request built from those params.
 * ActiveTaskResponseCallback filters the decoded response and returns it through respondWithTask,
 * which wraps it as ret/task_resp or ret/msg.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.callback.CallbackUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.network.RequestManager2.HttpClient2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import org.json.JSONObject

object ActiveTaskLoader {
    fun loadActiveTask(posId: String, loadAdParams: LoadAdParams, valueCallback: ValueCallback<String>) {
        val handler = ActiveTaskHandler(posId = posId)
        // Written before the request is built, so the flag is part of the request params. It is
        // also read back below as notJudgeTime.
        loadAdParams.params.putValue(1, "app_open_task_not_judge_time")
        val callback = ValueCallback<GetUserPullActiveTaskRsp> { rsp ->
            respondWithTask(valueCallback, rsp)
        }
        // as? String yields null when the value is absent or is not a String. In that case
        // channel_type is left out of the reports.
        handler.channelType = loadAdParams.params.getMap("custom_param")["channel_type"] as? String

        loadAdParams.params.putValue(1, "content_type")

        // Passed as the response callback's reportClick flag; when true, isTaskValid skips the
        // time window.
        val notJudgeTime = loadAdParams.params.getInt("app_open_task_not_judge_time", 0) == 1

        HttpClient2.getInstance().send(ActiveTaskRequests.buildRequest(loadAdParams.params, posId),
                ActiveTaskResponseCallback(callback, handler, notJudgeTime))
    }

    /**
     * Replies ret 1 with "no task" when rsp is null or serialisation yields nothing. Otherwise it
     * replies ret 0 with the serialised response under task_resp.
     */
    private fun respondWithTask(callback: ValueCallback<String>, rsp: GetUserPullActiveTaskRsp?) {
        val response = JSONObject()
        if (rsp == null) {
            response.put("ret", 1)
            response.put("msg", "no task")
            CallbackUtils.sendJson(callback, response)
            return
        }
        // Any serialisation exception becomes an empty string, which the branch below treats as no
        // task.
        val task = runCatching {
            JsonUtils2.toJson7(JsonUtils2.getGson(), rsp)
        }.getOrDefault("")
        if (task.isEmpty()) {
            response.put("ret", 1)
            response.put("msg", "no task")
            CallbackUtils.sendJson(callback, response)
        } else {
            response.put("ret", 0)
            response.put("task_resp", task)
            CallbackUtils.sendJson(callback, response)
        }
    }
}
