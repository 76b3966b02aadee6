/*
 * Posts a signed recommendation request and returns the reply as a RecommendResult. fetchRecommend
 * builds the body from scene args, an optional model, user ids, launch and play-mode flags and any
 * pending singer preferences, signs it, then runs the call on a single-thread executor with an
 * 8-second limit. A timeout cancels the call and throws; a failure inside the call rethrows its
 * cause. A null reply returns null, a status other than 1 gives status -1, and parse errors are
 * printed and return null.
 */
package app.playmode

import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.utils.DebugLog
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 推荐歌曲拉取器。
 */
class RecommendSongFetcher {

    fun fetchRecommend(
        sceneArgs: String,
        playMode: Int,
        shouldSendPage: Boolean,
        cylevelModel: String?,
    ): RecommendResult? {
        val params = RequestSigner.getDefaultParams()!!
        val body = LinkedHashMap<String, Any?>()
        // The q36 value goes into the query params, not the body.
        params["q36"] = DataCollector2.getInstance().qimei
        body["scene_args"] = sceneArgs
        // A null or blank model is left out of the body entirely.
        cylevelModel?.takeIf { it.isNotBlank() }?.let { body["cylevel_model"] = it }
        body["user_device"] = LinkedHashMap<String, Any?>().apply {
            put("uid", CommonEnvManager.getUserId().toString())
            // An empty cached value is sent as "0".
            put("venus_id", CommonEnvManager.getCachedVipTime().let { v -> if (v == "") "0" else v })
        }
        // Read before the request; the tracker is marked sent only after a status 1 reply with
        // this value "1", so a failed request leaves it pending.
        val firstLaunch = FirstLaunchTracker.resolveFirstLaunch()
        val extra = LinkedHashMap<String, Any?>().apply {
            put("first_launch", firstLaunch)
            put("play_mode", playMode.toString())
            if (shouldSendPage) put("page", "1")
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.cylevel.play", "recommend extra first_launch=$firstLaunch, page=${if (shouldSendPage) 1 else "none"}, play_mode=$playMode, cylevel_model=${cylevelModel ?: ""}")
        }
        body["extra"] = extra
        // The preference field is added only when takePendingIds returns ids.
        PendingRecommendIds.takePendingIds()?.let { singerIds ->
            body["preference"] = mapOf("singer_ids" to singerIds)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.cylevel.play", "recommend preference singer_ids=$singerIds")
            }
        }
        val signedParams = RequestSigner.signBody(params, body)
        val call: Call<ResponseBody> = MusicZoneRequest.postRequest(
            arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/recommend"),
            null,
            signedParams,
            body,
            "GetSongProtocol#getSongs",
            false
        )
        // 在单独线程中执行请求，超过 8 秒则取消
        val executor = Executors.newSingleThreadExecutor()
        // Runs the blocking call off the calling thread so future.get can bound the wait.
        val future = executor.submit(Callable { runDirectRecommendGet(call) })
        val recommend: String? = try {
            future.get(8L, TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            // Both the HTTP call and the future, with interruption, are cancelled so the worker
            // stops; the caller sees a TimeoutException with a fixed message.
            call.cancel()
            future.cancel(true)
            throw TimeoutException("recommend song request timeout: 8s")
        } catch (e: ExecutionException) {
            val cause = e.cause
            // Unwraps the executor's wrapper so callers see the worker's own exception, e.g. an
            // IOException; a cause that is not an Exception rethrows the wrapper.
            if (cause is Exception) throw cause
            throw e
        } finally {
            // Runs on every path, so the per-call executor thread does not outlive the request.
            executor.shutdownNow()
        }
        if (recommend == null) return null

        return try {
            val json = JSONObject(recommend)
            // Only status 1 counts as success; success with no data object yields status 1, an
            // empty list and empty scene args.
            if (json.optInt("status") == 1) {
                if (firstLaunch == "1") FirstLaunchTracker.markSentIfPending()
                json.optJSONObject("data")?.let { data ->
                    RecommendResult(
                        1,
                        parseSongList(data),
                        data.optString("scene_args") ?: "",
                        recommend
                    )
                } ?: RecommendResult(1, emptyList(), "")
            } else {
                // Any other status, including a missing one read as 0, maps to -1 with no songs.
                RecommendResult(-1, emptyList(), "")
            }
        } catch (e: Exception) {
            // Malformed JSON or a failure while parsing the song list is reported as null, the
            // same as an empty reply.
            e.printStackTrace()
            null
        }
    }

    companion object {
        @Throws(IOException::class)
        private fun runDirectRecommendGet(call: Call<ResponseBody>): String? {
            // When the switches object is present and the proxy reports the call as supported, its
            // result replaces the network call; otherwise the call is executed directly.
            if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
                val r = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(call, null, 191667211871249L)
                if (r.isSupported) return r.result as String?
            }
            // A null response body gives null, which fetchRecommend returns unchanged.
            return call.execute().body()?.string()
        }
    }
}
