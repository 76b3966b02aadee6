/*
 * Reads the launchBusinessParams object from a scheme JSON string and sends one of two HTTP
 * requests based on its fields. handleScheme is the entry point. If neither ticket nor
 * task_channel is set it stops, and if task_type is missing it sends the finish request at once.
 * Otherwise it stores the JSON in pendingJson, clears reportedAccountId, and sends the report
 * right away only when logged in; handleLogin retries the stored JSON after a login. Both requests
 * build their params on an io thread and log the result on the main thread.
 */
package app.media4

import app.user.CommonEnvManager
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import kotlin.jvm.JvmStatic
import net.rentarex.HttpRequestHelper
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 处理 launchBusinessParams，向服务端上报任务
 */
object LaunchTaskReporter {

    /**
     * The last JSON that carried task_type. It is replaced only by a later handleScheme call that
     * reaches the task_type branch and is never cleared, so every later login can report it again.
     */
    private var pendingJson: String? = null

    /**
     * Holds the getCachedVipTime value that pendingJson was last reported for. reportIfNeeded
     * compares against it so one JSON is reported at most once per id.
     */
    private var reportedAccountId: String? = null

    /**
     * 检查 json 中是否配置了 ticket 或 task_channel
     * 若都没有配置，认为不需要上报任务
     */
    private fun hasTicketOrChannel(json: String): Boolean {
        return try {
            // optJSONObject gives null when the key is absent or not an object, which returns
            // false. A malformed string throws in the JSONObject constructor, and the catch turns
            // that into false as well.
            val params =
                JSONObject(json).optJSONObject("launchBusinessParams") ?: return false
            params.optString("ticket", "").isNotEmpty() ||
                    params.optString("task_channel", "").isNotEmpty()
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
            false
        }
    }

    /**
     * 上报前再次检查：
     * 当前是否已登录、是否之前已为该账号上报过
     */
    private fun reportIfNeeded(json: String) {
        // Returning here marks nothing as reported, so pendingJson stays eligible for the next
        // handleLogin.
        if (!CommonEnvManager.isLoggedIn()) return
        val currentAccountId = CommonEnvManager.getCachedVipTime()
        if (currentAccountId == null) return

        // Example: a report for id A already went out, then handleLogin runs again with A, so it
        // is skipped. If the login now yields id B, the same JSON is reported again for B.
        if (currentAccountId == reportedAccountId) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task", "reportIfNeeded: already reported for accountId=$currentAccountId, skip")
            }
            return
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_task", "reportIfNeeded: report for accountId=$currentAccountId")
        }
        // The id is recorded before the request runs, so a failed request is not retried for this
        // id until handleScheme resets the field.
        reportedAccountId = currentAccountId
        doReport(json)
    }

    /**
     * 登录回调
     */
    @JvmStatic
    fun handleLogin() {
        // Does nothing until handleScheme has stored a JSON with task_type.
        pendingJson?.let { json ->

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task", "handleLogin: try report")
            }
            reportIfNeeded(json)
        }
    }

    /**
     * 处理 schemeJson，若 json 中有ticket|task_channel 则交由登录流程/或上报流程；若无 ticket/task_channel 不做上报。
     */
    @JvmStatic
    fun handleScheme(json: String?) {
        if (json.isNullOrEmpty()) return
        if (!hasTicketOrChannel(json)) {
            // 若 json 中若无 ticket|task_channel 则不认为需要上报
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task", "handleSchemeIfNeeded: no ticket and no task_channel, skip")
            }
            return
        }
        // 无 task_type 时直接走完成上报
        if (!hasTaskType(json)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task", "handleSchemeIfNeeded: no task_type, call doFinish directly")
            }
            // The finish path leaves pendingJson and reportedAccountId untouched and does not
            // check login; buildFinishParams simply omits qmx_id when no id is available.
            doFinish(json)
            return
        }

        pendingJson = json
        // Clearing this lets a new JSON be reported even for an id that already reported the
        // previous one.
        reportedAccountId = null

        // When not logged in, the JSON just waits in pendingJson for handleLogin.
        if (CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task", "handleSchemeIfNeeded: logged in, try report")
            }
            reportIfNeeded(json)
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task", "handleSchemeIfNeeded: not logged in, cache json for later report")
            }
        }
    }

    /**
     * 检查 json 中是否有 task_type
     * 有 task_type 则走普通上报流程，无 task_type 则直接调 doFinish
     */
    private fun hasTaskType(json: String): Boolean {
        return try {
            val params =
                JSONObject(json).optJSONObject("launchBusinessParams") ?: return false
            params.optString("task_type", "").isNotEmpty()
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
            false
        }
    }

    private fun doReport(json: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_task", "doReport: json = $json")
        }
        if (json.isEmpty()) return
        // The URL comes from the config entry for this key, and the literal is used as the
        // fallback.
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.task.cylevel.report_task_info"),
            "https://task-api.example/v1/qmx_user_song/report/task_info"
        )
        // Headers are computed on the calling thread before subscription, while the params are
        // built later on the io thread.
        val headers = RequestSigner.getCommonHeaders()
        val typeId = "report_task_info"
        // The params are built only when the stream is subscribed. A JSON parse exception thrown
        // there reaches the error action rather than the caller, and a missing
        // launchBusinessParams yields Observable.empty() instead of a request.
        Observable.defer {
            val params = buildReportParams(json) ?: return@defer Observable.empty()
            HttpRequestHelper.fetchObservable(
                url,
                null,
                params,
                typeId,
                headers
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { result ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_task", "doReport result: ${result.string()}")
                }
            }, Action1 { error ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_task", "doReport error: ${error.message}")
                }
            })
    }

    /**
     * 任务完成上报：接口地址与 doReport 不同，参数不传 task_type
     */
    private fun doFinish(json: String?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_task", "doFinish: json = $json")
        }
        if (json.isNullOrEmpty()) return
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.task.cylevel.finish_task"),
            "https://task-api.example/v1/qmx_user_song/public/finish/task"
        )
        val headers = RequestSigner.getCommonHeaders()
        val typeId = "report_task_info"
        // This uses the same deferred build as doReport, so a parse failure reaches the error
        // action and a missing launchBusinessParams sends nothing.
        Observable.defer {
            val params = buildFinishParams(json) ?: return@defer Observable.empty()
            HttpRequestHelper.fetchObservable(
                url,
                null,
                params,
                typeId,
                headers
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { result ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_task", "doFinish result: ${result.string()}")
                }
            }, Action1 { error ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_task", "doFinish error: ${error.message}")
                }
            })
    }

    /**
     * Example: launchBusinessParams {"ticket":"t","task_type":"x"} gives {ticket=t,
     * extra_data={ticket=t, task_type=x}}, plus qmx_id when the id is non-empty. task_type is
     * never copied to the top level here.
     */
    private fun buildFinishParams(json: String): Map<String, Any?>? {
        val root = JSONObject(json)
        val launch = root.optJSONObject("launchBusinessParams") ?: return null
        val extraData = toMap(launch)
        val params = linkedMapOf<String, Any?>()
        CommonEnvManager.getCachedVipTime()?.takeIf { it.isNotEmpty() }?.let { params["qmx_id"] = it }
        launch.optString("task_channel").takeIf { it.isNotEmpty() }?.let { params["task_channel"] = it }
        launch.optString("ticket").takeIf { it.isNotEmpty() }?.let { params["ticket"] = it }
        launch.optString("business_id").takeIf { it.isNotEmpty() }?.let { params["business_id"] = it }
        // extra_data is the whole launchBusinessParams object converted to plain maps and lists,
        // so the copied fields appear both at the top level and inside it.
        params["extra_data"] = extraData
        return params
    }

    private fun buildReportParams(json: String): Map<String, Any?>? {
        val root = JSONObject(json)
        val launch = root.optJSONObject("launchBusinessParams") ?: return null
        val extraData = toMap(launch)
        val params = linkedMapOf<String, Any?>()
        // Unlike buildFinishParams, the key is always put, even when the value is null. The id is
        // read again here on the io thread rather than taken from reportIfNeeded.
        params["qmx_id"] = CommonEnvManager.getCachedVipTime()
        launch.optString("task_channel").takeIf { it.isNotEmpty() }?.let { params["task_channel"] = it }
        launch.optString("task_type").takeIf { it.isNotEmpty() }?.let { params["task_type"] = it }
        launch.optString("ticket").takeIf { it.isNotEmpty() }?.let { params["ticket"] = it }
        launch.optString("business_id").takeIf { it.isNotEmpty() }?.let { params["business_id"] = it }
        params["extra_data"] = extraData
        return params
    }

    /**
     * The result keeps the array's length and order, and each element is unwrapped recursively.
     */
    private fun toList(jsonArray: JSONArray): List<Any?> {
        return (0 until jsonArray.length()).map { index ->
            unwrapJsonValue(jsonArray.opt(index))
        }
    }

    /**
     * The LinkedHashMap keeps the keys in the order the JSONObject iterator yields them.
     */
    private fun toMap(jsonObject: JSONObject): Map<String, Any?> {
        val result = linkedMapOf<String, Any?>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            result[key] = unwrapJsonValue(jsonObject.opt(key))
        }
        return result
    }

    private fun unwrapJsonValue(value: Any?): Any? {
        return when (value) {
            // JSONObject.NULL becomes Kotlin null and nested containers recurse, so
            // {"a":[1,{"b":null}]} becomes {a=[1, {b=null}]}. Other values such as strings and
            // numbers pass through as they are.
            null, JSONObject.NULL -> null
            is JSONObject -> toMap(value)
            is JSONArray -> toList(value)
            else -> value
        }
    }
}
