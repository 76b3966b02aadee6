/*
 * Gets a short share link for a song synchronously. Both convenience methods pass an H5 URL with
 * an empty channel into fetchShareLink. That method posts the URL with mixsongid, blocks the
 * calling thread on execute, and passes the body text to parseShareLinkResponse. The parser fills
 * a FetchResult that fetchShareLink created itself. Failures come back as status 3 instead of
 * exceptions, and fetchShareLink always returns that object, never null.
 */
package com.zaltatro.framework.share.protocol

import android.text.TextUtils
import app.share.apm.LyricPosterConfig2
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.share.entity.ShareSong
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher.FetchResult
import net.rentarex.HttpRequestHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * 分享短链协议，请求 /shortlink/v1/share/song/cylevel 接口，结果写入 WeiXinLinkFetcher.FetchResult。
 *
 * 请求体：
 * url	拼接了参数的H5分享页链接
 * userid_param_name	链接中含 userid 时传 "userid"
 * channel	渠道，非空时才传，如 wechat_state
 *
 * 响应：
 * status	1成功，其他为失败
 * err_code	失败码
 * data.short_link	短链
 * data.id	短链场景ID
 * data.style	样式，缺省时 wechat_state 渠道为1，否则为0
 * data.hash_offset	歌曲补丁信息
 * data.musicpack_advance
 * data.privilege
 * data.success_tip	弹窗文案
 * data.share_subtitle	分享弹窗副标题
 */
class ShareSongLinkProtocol {

    /**
     * 根据分享歌曲信息和 evleLioId 获取短链接。
     */
    fun fetchShareLinkBySong(shareSong: ShareSong, evleLioId: Long): FetchResult? {
        // The H5 URL is built from the ShareSong. The empty channel means no channel field is
        // sent, and a missing style falls back to 0.
        val url = LyricPosterConfig2.getShareSongText(shareSong)
        return fetchShareLink(url, evleLioId, "")
    }

    /**
     * 直接通过已构造好的 H5 URL 获取短链接。
     */
    fun fetchShareLinkByUrl(h5Url: String, evleLioId: Long): FetchResult? {
        // Same empty-channel path as fetchShareLinkBySong, but the URL is used exactly as given.
        return fetchShareLink(h5Url, evleLioId, "")
    }

    /**
     * 请求分享短链接；请求失败或响应无效时 status 为 3。
     */
    fun fetchShareLink(h5Url: String, evleLioId: Long, channel: String): FetchResult? {
        val defaultUrl = "https://api.musicapp.example/shortlink/v1/share/song/cylevel"
        // A URL configured under this key replaces defaultUrl.
        val requestUrl = Utils.getUrlsOrDefault(ConfigKey("listen.share.url.share_song_cylevel"), defaultUrl)
        val bodyParams: MutableMap<String, Any> = LinkedHashMap()
        bodyParams["url"] = h5Url
        bodyParams["mixsongid"] = evleLioId
        // This is a plain substring test. For example, "...?userid=123" adds userid_param_name,
        // while a URL without that text leaves it out.
        if (h5Url.contains("userid")) {
            bodyParams["userid_param_name"] = "userid"
        }
        // An empty channel is left out of the body completely, not sent as an empty value.
        if (channel.isNotEmpty()) {
            bodyParams["channel"] = channel
        }
        var response: Response<ResponseBody?>? = null
        // The result is created before the request, so it can be returned even if execute throws.
        val result: FetchResult = FetchResult()
        var responseStr: String? = null
        try {
            response = HttpRequestHelper.fetchCall(requestUrl, null, bodyParams, "ShareSongProtocol").execute()
        } catch (e: Exception) {
            // After an exception, response stays null, so the parser also receives null and sets
            // status 3 again. errCode is not touched.
            result.status = 3
            DebugLog.logThrowable(e)
        }
        if (response != null) {
            // Retrofit gives a null body for non-2xx responses, so those also reach the parser as
            // null and end as status 3.
            responseStr = response.body()?.string()
        }
        parseShareLinkResponse(responseStr, result, channel)
        return result
    }

    /**
     * 解析协议响应，提取短链接、style、privilege 等字段。
     */
    private fun parseShareLinkResponse(responseStr: String?, link: FetchResult, channelStr: String) {
        // A missing or empty body counts as failure before any JSON parsing is tried.
        if (responseStr == null || responseStr.isEmpty()) {
            link.status = 3
            return
        }
        try {
            val json = JSONObject(responseStr)
            val status = json.optInt("status")
            // A missing status reads as 0, so it also fails. err_code likewise defaults to 0 when
            // absent.
            if (status != 1) {
                link.status = 3
                link.errCode = json.optInt("err_code")
                return
            }
            val data = json.optJSONObject("data")
            // If status is 1 but there is no data object, no field is set and the result keeps its
            // initial values.
            if (data != null) {
                link.shortPath = data.optString("short_link")
                link.id = data.optString("id")
                link.hashOffset = HashOffset.fromJson(data.optJSONObject("hash_offset"))
                // The style fallback only applies when the response lacks style. For example,
                // channel "wechat_state" gives 1, while the empty channel from the two convenience
                // methods gives 0.
                link.style = data.optInt("style", if (TextUtils.equals(channelStr, "wechat_state")) 1 else 0)
                link.musicpackAdvance = data.optInt("musicpack_advance")
                link.privilege = data.optInt("privilege")
                link.successTip = data.optString("success_tip")
                link.shareSubtitle = data.optString("share_subtitle")
            }
        } catch (e: Exception) {
            // Malformed JSON is reported and marked status 3. Any fields set before the failing
            // line stay filled.
            DebugLog.reportException(e)
            link.status = 3
        }
    }

    companion object {
    }
}
