/*
 * Sends one POST to the mode recommend endpoint for a single mode id and turns the JSON reply into
 * a RecommendResult. fetchRecommendSongs builds query params and a body that carries the
 * first_launch flag from FirstLaunchTracker. It runs the blocking call on a one-off executor with
 * an 8 second limit. Status 1 marks the day as sent and parses songs, other statuses give status
 * -1, and a missing or unparsable body gives null.
 */
package app.playmode

import com.google.gson.GsonBuilder
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.utils.DebugLog
import app.util.empty.PrivateEnvConfig
import app.user.CommonEnvManager
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 听歌模式 - 单次推荐接口网络请求客户端
 * 对应接口 /v1/qmx_homepage/get_mode_recommend
 */
class ModeRecommendClient(private val modeId: String) {

    companion object {
        private const val REQUEST_TIMEOUT_SECONDS = 8L

        private fun executeRequest(call: Call<ResponseBody>): String? {
            val response = call.execute()
            return response.body()?.string()
        }
    }

    fun fetchRecommendSongs(playMode: Int, shouldSendPage: Boolean): RecommendResult? {
        val path = "/v1/qmx_homepage/get_mode_recommend"
        val matrixId = DataCollector2.getInstance().qimei

        val reqParams = LinkedHashMap<String, String>()
        val bodyMap = LinkedHashMap<String, Any>()

        reqParams["q36"] = matrixId

        bodyMap["mode_id"] = modeId
        bodyMap["kugouId"] = CommonEnvManager.getUserId()
        val vipTime = CommonEnvManager.getCachedVipTime()
        bodyMap["venus_id"] = vipTime.ifEmpty { "0" }

        // Read once before sending; the same value is checked after a status 1 reply, so the day
        // is marked only when this request carried "1".
        val first = FirstLaunchTracker.resolveFirstLaunch()
        val extra = LinkedHashMap<String, String>()
        extra["first_launch"] = first
        extra["play_mode"] = playMode.toString()
        if (shouldSendPage) extra["page"] = "1"
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "log.cylevel.play",
                "mode recommend extra first_launch=$first, page=${if (shouldSendPage) 1 else "none"}, play_mode=$playMode"
            )
        }
        bodyMap["extra"] = extra

        // The body is serialized with HTML escaping off, so bodyMap must be complete before this
        // call.
        ParamGenerator.appendParams(reqParams, GsonBuilder().disableHtmlEscaping().create().toJson(bodyMap))

        val call = MusicZoneRequest.postRequest(
            arrayOf("https://${PrivateEnvConfig.getCylevelHost()}$path"), null, reqParams, bodyMap,
            "ListenModeRecommendProtocol#getSongs", false
        )
        // 在单独线程中执行请求，超时则取消请求
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val future: Future<String?> = executor.submit(Callable { executeRequest(call) })
        val resp: String? = try {
            future.get(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            // Cancelling the Call aborts the HTTP exchange and cancelling the future interrupts
            // the worker; the caller then gets a TimeoutException rather than null.
            call.cancel()
            future.cancel(true)
            throw TimeoutException("mode recommend song request timeout: 8s")
        } catch (e: ExecutionException) {
            // Rethrows the worker's own exception; a non-Exception cause stays wrapped in the
            // ExecutionException.
            val cause = e.cause
            if (cause is Exception) throw cause
            throw e
        } finally {
            executor.shutdownNow()
        }
        resp?.let {
            try {
                val root = JSONObject(it)
                val errCode = root.optInt("errcode")
                val errMsg = root.optString("errmsg")
                val status = root.optInt("status")
                // Example: status 1 with a data object gives status 1, parsed songs and the raw
                // body; status 1 without data gives an empty list; status 0 with errcode 20001
                // gives status -1 and that code. A missing errcode or errmsg becomes 0 or empty.
                if (status == 1) {
                    if (first == "1") FirstLaunchTracker.markSentIfPending()
                    val dataObj = root.optJSONObject("data")
                    if (dataObj != null) {
                        val list = parseSongList(dataObj)
                        return RecommendResult(1, list, "", it, errCode, errMsg)
                    }
                    return RecommendResult(1, emptyList(), "", errCode = errCode, errMsg = errMsg)
                }
                return RecommendResult(-1, emptyList(), "", errCode = errCode, errMsg = errMsg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
