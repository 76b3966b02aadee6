/*
 * Builds and runs blocking search requests. Song, user and suggestion lookups are wrapped into one
 * homepage shelf payload. Singer and mixed searches go to dedicated search paths, with user id and
 * token added to the common params, and hot search posts an empty body. Every route ends in
 * executeRequest, which runs the call on a throwaway thread with an 8-second limit, parses the
 * body as JSON and reports the outcome to a SearchApmTracker when one is given; any failure yields
 * null.
 */
package search.api

import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.utils.DebugLog
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 搜索页面网络请求
 *
 * 描述：负责所有搜索相关接口的网络请求，包括搜索、热搜、联想等
 */
class SearchApi {

    companion object {
        /**
         * Runs the call synchronously; a null body yields null rather than an error.
         */
        private fun fetchBody(call: Call<ResponseBody>): String? =
            call.execute().body()?.string()
    }

    /**
     * 搜索歌曲
     */
    fun searchSongs(keyword: String, page: Int): JSONObject? {
        return fetchHomepage("song", mapOf(
            "query" to keyword,
            "song_page" to page.toString()
        ))
    }

    /**
     * 搜索歌手
     */
    fun searchSingers(keyword: String, from: Int, size: Int): JSONObject? {
        // A negative from becomes 0 and a size below 1 becomes 1, so from -3 and size 0 are sent
        // as from 0 and size 1. These go as Ints, unlike the string page numbers of the homepage
        // calls.
        val params = mapOf(
            "keyword" to keyword,
            "from" to from.coerceAtLeast(0),
            "size" to size.coerceAtLeast(1),
            "tag" to ""
        )
        return sendSearchRequest("singer", "/cylevel/asset/activity/public/search/singer", params, true)
    }

    /**
     * 搜索用户
     */
    fun searchUsers(keyword: String, page: Int): JSONObject? {
        return fetchHomepage("user", mapOf(
            "query" to keyword,
            "user_page" to page.toString()
        ))
    }

    /**
     * 综合搜索
     */
    fun searchMixed(keyword: String): JSONObject? {
        val scene = CommonEnvManager.getCachedVipTime()
        val unicomId = CommonEnvManager.getUserId()
        val token = CommonEnvManager.getUnicomAccountTokenOrName()
        // userid is sent both at top level and inside scene_option, and the getCachedVipTime value
        // goes out as cylevel_id.
        val params = mapOf<String, Any?>(
            "module_id" to 56,
            "iscorrection" to 1,
            "userid" to unicomId,
            "token" to token,
            "scene_option" to mapOf(
                "scene" to "cylevel_play_page",
                "userid" to unicomId,
                "cylevel_id" to scene
            ),
            "keyword" to keyword
        )
        return sendSearchRequest("mixed", "/cylevel/asset/activity/public/search/mixedvemus", params, true)
    }

    /**
     * 获取提示词
     */
    fun fetchSuggestions(keyword: String): JSONObject? {
        return fetchHomepage("suggestions", mapOf(
            "query" to keyword,
            "mode" to "completion"
        ))
    }

    /**
     * 获取热搜榜
     */
    fun fetchHotSearch(): JSONObject? {
        // Empty body, empty tag and a null tracker, so this call is never reported to APM.
        val params = mapOf<String, Any>()
        val finalParams = RequestSigner.signBody(RequestSigner.getDefaultParams(), params)
        val request = MusicZoneRequest.postRequest(
            arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/hot_search_and_topics"),
            null,
            finalParams,
            params,
            "",
            false
        )
        return executeRequest(request, null)
    }

    /**
     * 发送搜索请求
     */
    private fun sendSearchRequest(
        subType: String,
        path: String,
        params: Map<String, Any?>,
        needCommonParams: Boolean
    ): JSONObject? {
        // Both debug flags must be on to switch to the staging host; otherwise the regular host is
        // used.
        val host = if (DebugLog.anyLogEnabled && DebugLog.flag16Enabled) {
            "search-staging.example"
        } else {
            PrivateEnvConfig.getCylevelHost()
        }
        val url = "https://$host$path"
        
        val tag = "SearchProtocol#$subType"
        
        val commonParams = RequestSigner.getDefaultParams()
        // The map from getDefaultParams is mutable and is filled in here before signBody combines
        // it with the body params.
        if (needCommonParams) {
            commonParams["userid"] = CommonEnvManager.getUserId()
            commonParams["token"] = CommonEnvManager.getUnicomAccountTokenOrName()
        }
        val finalParams = RequestSigner.signBody(commonParams, params)
        val request = MusicZoneRequest.postRequest(arrayOf(url), null, finalParams, params, tag, false)
        // The tracker is started once the request is built and is handed to executeRequest, which
        // reports the outcome on it.
        val tracker = SearchApmTracker(subType).startTiming()
        return executeRequest(request, tracker)
    }

    /**
     * 获取首页数据（用于歌曲、用户搜索和联想词）
     */
    private fun fetchHomepage(subType: String, requestParam: Map<String, Any?>?): JSONObject? {
        val tag = "SearchProtocol#$subType"
        
        // For example, searchSongs("a", 2) sends {shelf_id:[1],
        // shelf_param:{"1":{param:{query:"a", song_page:"2"}}}} with tag SearchProtocol#song.
        val baseParams = mutableMapOf<String, Any?>("shelf_id" to listOf(1))
        baseParams["shelf_param"] = mapOf(
            "1" to mapOf("param" to requestParam)
        )
        val finalParams = RequestSigner.signBody(RequestSigner.getDefaultParams(), baseParams)
        val request = MusicZoneRequest.postRequest(
            arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/homepage"),
            null,
            finalParams,
            baseParams,
            tag,
            false
        )
        val tracker = SearchApmTracker(subType).startTiming()
        return executeRequest(request, tracker)
    }

    /**
     * 执行请求并返回结果
     */
    private fun executeRequest(request: Call<ResponseBody>, tracker: SearchApmTracker?): JSONObject? {
        // A new single-thread executor per call lets the wait be bounded, but the caller's thread
        // still blocks for up to 8 seconds.
        val executor = Executors.newSingleThreadExecutor()
        return try {
            val future = executor.submit<String?> { fetchBody(request) }
            val payload = try {
                future.get(8, TimeUnit.SECONDS)
            } catch (timeout: TimeoutException) {
                // Cancelling both the Retrofit call and the future aborts the blocked execute. The
                // rethrown timeout is caught below and reported with code -1.
                request.cancel()
                future.cancel(true)
                throw timeout
            }
            // Invalid JSON throws here and ends in the catch, which returns null.
            val result = payload?.let(::JSONObject)
            tracker?.let {
                // Only status 1 counts as success, and a missing body or status becomes -1. Status
                // 0 or -1 is therefore reported with an empty code, while status 3 is reported as
                // "3".
                val status = result?.optInt("status", -1) ?: -1
                if (status == 1) it.reportSuccess() else it.reportError(status, null)
            }
            result
        } catch (error: Exception) {
            tracker?.reportError(-1, error)
            null
        } finally {
            // shutdownNow runs on every path and interrupts the worker if it is still running.
            executor.shutdownNow()
        }
    }
}
