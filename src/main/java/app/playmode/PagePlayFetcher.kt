/*
 * Makes one blocking request for a page of H5 page-play songs and turns it into a
 * PagePlayResponse. fetchPage takes the endpoint from config, with a built-in fallback, and sends
 * page, size and query_type with common headers. It passes the raw body to parseResponse.
 * parseResponse throws CodedProtocolException on an empty body, a failed status or errcode, or a
 * missing data object. The object holds no state of its own.
 */
package app.playmode

import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.norratra.cylevel.player.feeds.PagePlayHelper
import net.rentarex.HttpRequestHelper
import org.json.JSONObject

/**
 * H5 页面出歌 - 分页接口 HTTP 请求
 *
 * 接口：v1/qmx_user_song/search_user_song_play_info
 * 参数：page, size, query_type（对应 tabType）
 */
internal object PagePlayFetcher {

    fun fetchPage(page: Int, size: Int, queryType: Int): PagePlayResponse {
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.url.cylevel.search_user_song_play_info"),
            "https://api.example/v1/qmx_user_song/search_user_song_play_info"
        )
        val params: Map<String, Any> = mapOf(
            "page" to page,
            "size" to size,
            "query_type" to queryType
        )
        // execute() blocks the calling thread until the response arrives.
        val response = HttpRequestHelper.fetchCallWithSsa(
            url!!, null, params, "PagePlayProtocol",
            RequestSigner.getCommonHeaders(), false
        ).execute()
        val json = response?.body()?.string()
        return parseResponse(json, queryType)
    }

    private fun parseResponse(json: String?, tabType: Int): PagePlayResponse {
        if (json.isNullOrBlank()) throw CodedProtocolException("empty response")
        val root = JSONObject(json)
        val status = root.optInt("status")
        val errCode = root.optInt("errcode")
        // Success needs both status 1 and errcode 0; e.g. status 1 with errcode 5 still throws,
        // carrying code 5.
        if (status != 1 || errCode != 0) {
            throw CodedProtocolException(root.optString("errmsg"), errCode)
        }
        val dataObj = root.optJSONObject("data")
            ?: throw CodedProtocolException("data is null")

        val songs = PagePlayHelper.parseSongList(
            dataObj.optJSONArray("songs"),
            tabType
        )
        // has_more counts when it is the integer 1 or the boolean true; any other value, or a
        // missing field, means there are no more pages.
        val hasMore = dataObj.optInt("has_more") == 1 || dataObj.optBoolean("has_more")

        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "parseResponse songs=${songs.size} hasMore=$hasMore tabType=$tabType"
            )
        }
        return PagePlayResponse(songs, hasMore)
    }
}
