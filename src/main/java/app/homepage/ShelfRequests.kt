/*
 * Builds and sends three POST requests to the same homepage URL: the first shelf load, and paging
 * requests for one editor-pick shelf or one rank shelf. Each function reads the user's kugouID and
 * venusId and turns a JSON body into a string. It tags the request with a fixed pageName in
 * staticMap, logs the body through HomeDataManager and passes the JSON reply to the caller's
 * callback. Paging requests key shelf_param by the shelf id as a string, which matches the single
 * id listed in shelf_id. The functions keep no state between calls.
 */
package app.homepage

import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import json.JsonArray2
import json.JsonObject2
import app.jalderel.bridge.getStringOrDefault
import app.search2.SearchUrls
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.pager.a_2
import jalderel.bridge2.getKKUserModule

/**
 * Every request in this file posts to this one URL, whatever pageName it carries in staticMap.
 */
private fun a_2.getPageId(): String {
    return SearchUrls.getHomepageUrl(this)
}

fun a_2.requestHomePageData(
    useNewStyle: Boolean,
    onResult: (JsonObject2) -> Unit
) {
    // 获取用户信息
    val pageId = getPageId()
    val userModule = getKKUserModule()
    val userInfo = userModule.getUserInfo()
    val kugouId = userInfo.getStringOrDefault("kugouID")
    val venusId = userInfo.getStringOrDefault("venusId")

    // If this value is null, the safe call below skips the request, so onResult is never invoked
    // and the caller gets no error signal.
    val networkUtils = O("KKNetworkModule") as NetworkModule?
    val networkInfo = NetworkInfo2(
        url = pageId,
        httpType = HttpMethod.POST,
        params = JsonObject2().apply {
            // An empty shelf_id array names no particular shelf, while both paging requests list
            // exactly one id.
            put("shelf_id", JsonArray2())
            put("kugou_id", kugouId)
            put("venus_id", venusId)
            put("ext_info", JsonObject2().apply {
                // The flag is sent as the string "1" or "0", not as a JSON boolean.
                put("use_new_style", if (useNewStyle) "1" else "0")
                put("mv_content", "1") // 添加MV类型内容
            })
        }.toString(),
        requestSerializerType = 1,
        staticMap = JsonObject2().apply {
            put("pageName", "TunedHomePage")
        }
    )
    
    // 输出请求参数日志
    HomeDataManager.logDebug("requestHomePageData params=${networkInfo.params}")

    networkUtils?.requestJsonModule(networkInfo) { json ->
        onResult(json)
    }
}

/**
 * 加载更多精选歌单对应的 shelf_param（为指定 shelfId 构造）。
 */
fun a_2.requestLoadMoreEditorPick(
    shelfId: Int,
    currentPage: String,
playListId: Int = 0,
    onResult: (JsonObject2) -> Unit
) {
    // 获取用户信息
    val pageId = getPageId()
    val userModule = getKKUserModule()
    val userInfo = userModule.getUserInfo()
    val kugouId = userInfo.getStringOrDefault("kugouID")
    val venusId = userInfo.getStringOrDefault("venusId")

    val networkUtils = O("KKNetworkModule") as NetworkModule?
    val networkInfo = NetworkInfo2(
        url = pageId,
        httpType = HttpMethod.POST,
        params = JsonObject2().apply {
            put("shelf_id", JsonArray2().apply { put(shelfId) })
            put("kugou_id", kugouId)
            put("venus_id", venusId)
            // 添加 shelf_param 字段
            put("shelf_param", JsonObject2().apply {
                // Example: shelfId 5, currentPage "2" and playListId 0 give shelf_param
                // {"5":{"param":{"page":"2"}}}, and playListId 12 would add "playlist_id":"12".
                put(shelfId.toString(), JsonObject2().apply {
                    put("param", JsonObject2().apply {
                        put("page", currentPage)
                        // Zero, the default, and negative ids leave playlist_id out of the body.
                        if (playListId > 0) {
                            put("playlist_id", playListId.toString())
                        }
                    })
                })
            })
            // 添加 ext_info 字段
            put("ext_info", JsonObject2().apply {
                put("mv_content", "1") // 添加MV类型内容
            })
        }.toString(),
        requestSerializerType = 1,
        staticMap = JsonObject2().apply {
            // The body has the same shape as the first load, plus shelf_param, but a different
            // pageName goes into staticMap.
            put("pageName", "TunedRecommendPage")
        }
    )
    
    // 输出请求参数日志
    HomeDataManager.logDebug("requestLoadMoreEditorPick params=${networkInfo.params}")

    networkUtils?.requestJsonModule(networkInfo) { json ->
        onResult(json)
    }
}

/**
 * 加载更多排行榜歌曲。
 */
fun a_2.requestLoadMoreRank(
    shelfId: Int,
    rankId: String,
    currentPage: String,
    onResult: (JsonObject2) -> Unit
) {
    // 获取用户信息
    val pageId = getPageId()
    val userModule = getKKUserModule()
    val userInfo = userModule.getUserInfo()
    val kugouId = userInfo.getStringOrDefault("kugouID")
    val venusId = userInfo.getStringOrDefault("venusId")

    val networkUtils = O("KKNetworkModule") as NetworkModule?
    // 构造请求 params，包含 rank_id/page
    val networkInfo = NetworkInfo2(
        url = pageId,
        httpType = HttpMethod.POST,
        params = JsonObject2().apply {
            put("shelf_id", JsonArray2().apply { put(shelfId) })
            put("kugou_id", kugouId)
            put("venus_id", venusId)
            // shelf_param 使用 shelfId 的键
            put("shelf_param", JsonObject2().apply {
                put(shelfId.toString(), JsonObject2().apply {
                    put("param", JsonObject2().apply {
                        // rankId and currentPage go into the body as given, and this request has
                        // no optional field.
                        put("rank_id", rankId)
                        put("page", currentPage)
                    })
                })
            })
            // 排行榜加载也加 ext_info 的 mv_content
            put("ext_info", JsonObject2().apply {
                put("mv_content", "1")
            })
        }.toString(),
        requestSerializerType = 1,
        staticMap = JsonObject2().apply {
            put("pageName", "TunedRankPage")
        }
    )

    HomeDataManager.logDebug("requestLoadMoreRank params=${networkInfo.params}")

    // The reply JSON goes to onResult as it is, and the caller must parse it into shelves.
    networkUtils?.requestJsonModule(networkInfo) { json ->
        onResult(json)
    }
}
