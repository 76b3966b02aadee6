/*
 * Three extension functions build JSON POST requests to the library URL from SearchUrls and hand
 * the raw JSON response to the caller's callback. Each one reads two user ids from the user module
 * and serializes a body naming the shelves to fetch. It wraps that body in NetworkInfo with a
 * fixed pageName in staticMap, logs it, and sends it through the module looked up as
 * "KKNetworkModule". The page-data call sends an empty shelf_id list. The two load-more calls send
 * one shelf id and nest their paging parameters under that id's string form.
 */
package app.homepage

import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2 as NetworkInfo
import app.jalderel.bridge.getStringOrDefault
import app.search2.SearchUrls
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.pager.a_2
import json.JsonArray2 as JsonArray
import json.JsonObject2 as JsonObject
import jalderel.bridge2.getKKUserModule

/**
 * 音乐馆请求：加载更多编辑精选分组。
 */
internal fun a_2.loadMoreEditorPick(
    shelfId: Int,
    currentPage: String,
    playListId: Int,
    onResult: (JsonObject) -> Unit
) {
    val url = SearchUrls.getLibraryUrl(this)
    val userInfo = getKKUserModule().getUserInfo()
    val kugouId = userInfo.getStringOrDefault("kugouID")
    val venusId = userInfo.getStringOrDefault("venusId")
    // If this lookup yields null, the safe call at the end skips the request, so onResult is never
    // invoked.
    val networkModule = O("KKNetworkModule") as NetworkModule?

    val requestBody = JsonObject().apply {
        put("shelf_id", JsonArray().apply { add(shelfId) })
        put("kugou_id", kugouId)
        put("venus_id", venusId)
        put("shelf_param", JsonObject().apply {
            // shelf_param is keyed by the same id placed in shelf_id, as a string; shelfId 12
            // gives shelf_id [12] and shelf_param {"12": {"param": {...}}}.
            put(shelfId.toString(), JsonObject().apply {
                put("param", JsonObject().apply {
                    // currentPage 透传：上游传什么就传什么
                    put("page", currentPage)
                    // playlist_id is added only for positive ids, so 0 or a negative value leaves
                    // the key out; when present it is sent as a string.
                    if (playListId > 0) put("playlist_id", playListId.toString())
                })
            })
        })
        put("ext_info", JsonObject().apply { put("mv_content", "1") })
    }.toString()

    // The body is already a serialized string here, so NetworkInfo receives text rather than a
    // JsonObject.
    val params = NetworkInfo(
        url = url,
        httpType = HttpMethod.POST,
        params = requestBody,
        requestSerializerType = 1,
        staticMap = JsonObject().apply { put("pageName", "TunedRecommendPage") }
    )

    MusicLibraryDataManager.logDebug("requestLoadMoreEditorPick params=${params.params}")

    // The response object is forwarded to onResult unchanged; reading shelf data out of it is left
    // to the caller.
    networkModule?.requestJsonModule(params) { result: JsonObject ->
        onResult(result)
    }
}

/**
 * 音乐馆请求：加载更多排行榜分组。
 */
internal fun a_2.loadMoreRank(
    shelfId: Int,
    rankId: String,
    currentPage: String,
    onResult: (JsonObject) -> Unit
) {
    val url = SearchUrls.getLibraryUrl(this)
    val userInfo = getKKUserModule().getUserInfo()
    val kugouId = userInfo.getStringOrDefault("kugouID")
    val venusId = userInfo.getStringOrDefault("venusId")
    val networkModule = O("KKNetworkModule") as NetworkModule?

    val requestBody = JsonObject().apply {
        put("shelf_id", JsonArray().apply { add(shelfId) })
        put("kugou_id", kugouId)
        put("venus_id", venusId)
        put("shelf_param", JsonObject().apply {
            put(shelfId.toString(), JsonObject().apply {
                put("param", JsonObject().apply {
                    // rank_id and page are passed through as given strings, while shelf_id stays
                    // numeric inside its array.
                    put("rank_id", rankId)
                    put("page", currentPage)
                })
            })
        })
        put("ext_info", JsonObject().apply { put("mv_content", "1") })
    }.toString()

    val params = NetworkInfo(
        url = url,
        httpType = HttpMethod.POST,
        params = requestBody,
        requestSerializerType = 1,
        staticMap = JsonObject().apply { put("pageName", "TunedRankPage") }
    )

    MusicLibraryDataManager.logDebug("requestMusicLibraryLoadMoreRank params=${params.params}")

    networkModule?.requestJsonModule(params) { result: JsonObject ->
        onResult(result)
    }
}

/**
 * 音乐馆请求：加载音乐馆页面数据。
 */
internal fun a_2.loadMusicLibraryPageData(
    onResult: (JsonObject) -> Unit
) {
    val url = SearchUrls.getLibraryUrl(this)
    val userInfo = getKKUserModule().getUserInfo()
    val kugouId = userInfo.getStringOrDefault("kugouID")
    val venusId = userInfo.getStringOrDefault("venusId")
    val networkModule = O("KKNetworkModule") as NetworkModule?

    val requestBody = JsonObject().apply {
        // An empty shelf_id list and no shelf_param ask for the page without naming shelves; only
        // this request adds use_new_style "0" to ext_info.
        put("shelf_id", JsonArray())
        put("kugou_id", kugouId)
        put("venus_id", venusId)
        put("ext_info", JsonObject().apply {
            put("use_new_style", "0")
            put("mv_content", "1")
        })
    }.toString()

    val params = NetworkInfo(
        url = url,
        httpType = HttpMethod.POST,
        params = requestBody,
        requestSerializerType = 1,
        staticMap = JsonObject().apply { put("pageName", "TunedMusicLibraryPage") }
    )

    MusicLibraryDataManager.logDebug("requestMusicLibraryPageData params=${params.params}")

    // Like the load-more calls, nothing is sent and onResult is not called when the network module
    // is null.
    networkModule?.requestJsonModule(params) { result: JsonObject ->
        onResult(result)
    }
}
