/*
 * Builds and sends one paged request for a custom interface scene and turns the reply into a
 * CustomPagePlayResponse. fetchPage normalizes the address, converts the URI and body JSON into
 * plain maps, writes the page number into the body copy, runs the call synchronously and passes
 * the raw text to parseResponse. parseResponse throws CodedProtocolException on an empty reply, a
 * non-success status or missing data, so callers get either a page or an exception.
 */
package app.playmode

import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.utils.DebugLog
import com.norratra.cylevel.player.feeds.PagePlayHelper
import net.rentarex.HttpRequestHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * 自定义接口式场景的分页拉取客户端。
 */
internal object CustomPagePlayClient {

    fun fetchPage(
        interfaceUrl: String,
        requestUri: JSONObject,
        requestBody: JSONObject,
        page: Int,
        tabType: Int,
    ): CustomPagePlayResponse {
        val url = normalizeUrl(interfaceUrl)
        val uriMap = jsonToMap(requestUri)
        // The body map is a fresh mutable copy, so setting page here leaves the caller's
        // requestBody JSON untouched; any "page" key already in the body is overwritten.
        val body = jsonToMap(requestBody).toMutableMap()
        body["page"] = page

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pageplay", "request url=$url page=$page uriKeys=${uriMap.keys} bodyKeys=${body.keys}")
        }

        val call = HttpRequestHelper.fetchCallWithSsa(
            arrayOf(url),
            uriMap.toMutableMap(),
            body,
            "VmCustomPagePlayProtocol",
            RequestSigner.getCommonHeaders(),
            false,
        )
        // Runs on the calling thread; a null response or body gives null text, which parseResponse
        // rejects as an empty response.
        val responseJson = call.execute()?.body()?.string()
        return parseResponse(responseJson, tabType)
    }

    private fun parseResponse(json: String?, tabType: Int): CustomPagePlayResponse {
        if (json.isNullOrBlank()) throw CodedProtocolException("empty response")
        val root = JSONObject(json)
        val status = root.optInt("status")
        val errCode = root.optInt("errcode")
        // Success needs both status 1 and errcode 0; a missing status reads as 0 and fails, a
        // missing errcode reads as 0 and passes, e.g. status 1 with errcode 3 throws carrying code
        // 3.
        if (status != 1 || errCode != 0) {
            throw CodedProtocolException(root.optString("errmsg"), errCode)
        }
        val data = root.optJSONObject("data") ?: throw CodedProtocolException("data is null")
        val songs = PagePlayHelper.parseSongList(data.optJSONArray("songs"), tabType)
        // has_more 可能是整数 1，也可能是布尔 true
        val hasMore = (data.optInt("has_more") == 1) || data.optBoolean("has_more")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pageplay", "parseResponse songs=${songs.size} hasMore=$hasMore tabType=$tabType")
        }
        return CustomPagePlayResponse(songs, hasMore)
    }

    /**
     * Copies keys in the JSON object's iteration order into a LinkedHashMap and converts nested
     * values recursively, so the HTTP helper receives only maps, lists and primitives.
     */
    private fun jsonToMap(json: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = convertJsonValue(json.opt(key))
        }
        return map
    }

    private fun convertJsonValue(value: Any?): Any? {
        // JSON null markers become Kotlin null and arrays become lists with each element
        // converted, e.g. [1,{"a":2}] becomes listOf(1, mapOf("a" to 2)).
        if (value == null || value == JSONObject.NULL) return null
        return when (value) {
            is JSONObject -> jsonToMap(value)
            is JSONArray -> (0 until value.length()).map { convertJsonValue(value.opt(it)) }
            else -> value
        }
    }

    /** 相对地址补上默认的 https 接口域名前缀。 */
    private fun normalizeUrl(interfaceUrl: String): String {
        // Whitespace is trimmed first, so an all-blank address counts as empty and throws; the
        // scheme check ignores case, and relative paths lose leading slashes, e.g. "/v1/list"
        // becomes the fixed base followed by "v1/list".
        val url = interfaceUrl.trim()
        if (url.isEmpty()) throw CodedProtocolException("interfaceurl is empty")
        if (url.startsWith("http://", true) || url.startsWith("https://", true)) return url
        return "https://player-api.example/" + url.trimStart('/')
    }
}
