/*
 * Builds POST requests for the search page and hands each one to the optional network module,
 * which passes the JSON response to the caller's callback. Song, user and suggestion searches go
 * to the homepage URL and share one body shape: a shelf_id array holding 1, and a shelf_param
 * object keyed "1" that wraps the query parameters. Hot topics go to their own URL with an empty
 * params object. Every request carries a comm object with pageName "SearchPage". Suggestion
 * responses are also checked against requestCount before they reach the callback.
 */
package app.search2

import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import tracking.TrackingCallback
import java.util.concurrent.atomic.AtomicInteger
import json.JsonArray
import json.JsonObject

/**
 * 搜索网络层封装。
 * 持有 URL 和 NetworkModule，自管 requestCount 竞态防护。
 */
class SearchNetworkService(
    private val qmxHomepageUrl: String,
    private val qmxHotTopicUrl: String,
    private val networkModule: NetworkModule?
) {
    /**
     * Sequence value read by fetchSuggestions when a response arrives. The property cannot be
     * reassigned from outside, but the AtomicInteger it holds is exposed, so callers can advance
     * it through its own methods.
     */
    var requestCount = AtomicInteger(0)
        private set

    /** 热议词 */
    fun fetchHotTopics(callback: (JsonObject) -> Unit) {
        // Nothing is put into params, so the hot-topic request sends no query fields.
        val params = JsonObject()
        val comm = JsonObject()
        comm.put("pageName", "SearchPage")
        val networkInfo = NetworkInfo(
            url = qmxHotTopicUrl,
            method = HttpMethod.POST,
            params = params.toString(),
            httpType = 1,
            comm = comm
        )
        // When networkModule is null, no request is made and callback is never invoked.
        networkModule?.requestJsonModule(networkInfo, callback)
    }

    /**
     * 搜索歌曲
     */
    fun searchSongs(keyword: String, page: Int, callback: (JsonObject) -> Unit) {
        // Shelf id 1 here matches the "1" key in shelfParam below. For example, searchSongs("abc",
        // 2) nests as shelf_param → "1" → param → {query: "abc", song_page: "2"}.
        val shelfIds = JsonArray().apply { add(1) }
        val param = JsonObject().apply {
            put("query", keyword)
            // The page number is sent as a string, not a number.
            put("song_page", page.toString())
        }
        val paramObj = JsonObject().apply { put("param", param) }
        val shelfParam = JsonObject().apply { put("1", paramObj) }
        val bodyObj = JsonObject().apply {
            put("shelf_id", shelfIds)
            put("shelf_param", shelfParam)
        }
        val comm = JsonObject().apply { put("pageName", "SearchPage") }

        val networkInfo = NetworkInfo(
            url = qmxHomepageUrl,
            method = HttpMethod.POST,
            params = bodyObj.toString(),
            httpType = 1,
            comm = comm
        )
        // 首次搜索（page=1）时经 TrackingCallback 包装回调（resource_type=song）
        if (page == 1) {
            networkModule?.requestJsonModule(
                networkInfo,
                TrackingCallback("113467", "song").wrap(callback)
            )
        } else {
            // Pages after the first go straight to the caller's callback without the tracking
            // wrapper.
            networkModule?.requestJsonModule(networkInfo, callback)
        }
    }

    /** 搜索联想词，seq 与 requestCount 不一致的结果会被丢弃 */
    fun fetchSuggestions(keyword: String, seq: Int, callback: (JsonObject) -> Unit) {
        val shelfIds = JsonArray().apply { add(1) }
        val param = JsonObject().apply {
            put("query", keyword)
            // The "completion" mode and the missing page field are what set this request apart
            // from the song and user searches sent to the same URL.
            put("mode", "completion")
        }
        val paramObj = JsonObject().apply { put("param", param) }
        val shelfParam = JsonObject().apply { put("1", paramObj) }
        val bodyObj = JsonObject().apply {
            put("shelf_id", shelfIds)
            put("shelf_param", shelfParam)
        }
        val comm = JsonObject().apply { put("pageName", "SearchPage") }

        val networkInfo = NetworkInfo(
            url = qmxHomepageUrl,
            method = HttpMethod.POST,
            params = bodyObj.toString(),
            httpType = 1,
            comm = comm
        )
        // 联想词回调经 TrackingCallback 包装（resource_type=suggestions）
        networkModule?.requestJsonModule(
            networkInfo,
            TrackingCallback("113467", "suggestions").wrap { data ->
                if (seq == requestCount.get()) {
                    callback(data)
                } else {
                    // A stale response is only logged; the caller's callback is not called for it.
                    KLog.e("SearchNetworkService", "searchSuggestions: seq=$seq != reqCount}")
                }
            }
        )
    }

    /**
     * 搜索用户
     */
    fun searchUsers(keyword: String, page: Int, callback: (JsonObject) -> Unit) {
        val shelfIds = JsonArray().apply { add(1) }
        val param = JsonObject().apply {
            put("query", keyword)
            // As with songs, the page goes out as a string under its own user_page key.
            put("user_page", page.toString())
        }
        val paramObj = JsonObject().apply { put("param", param) }
        val shelfParam = JsonObject().apply { put("1", paramObj) }
        val bodyObj = JsonObject().apply {
            put("shelf_id", shelfIds)
            put("shelf_param", shelfParam)
        }
        val comm = JsonObject().apply { put("pageName", "SearchPage") }

        val networkInfo = NetworkInfo(
            url = qmxHomepageUrl,
            method = HttpMethod.POST,
            params = bodyObj.toString(),
            httpType = 1,
            comm = comm
        )
        // 首次搜索（page=1）时经 TrackingCallback 包装回调（resource_type=user）
        if (page == 1) {
            networkModule?.requestJsonModule(
                networkInfo,
                TrackingCallback("113467", "user").wrap(callback)
            )
        } else {
            networkModule?.requestJsonModule(networkInfo, callback)
        }
    }
}
