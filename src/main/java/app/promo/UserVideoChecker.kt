/*
 * Asks the server for one page of the current user's video list and reports whether that page is
 * non-empty. hasUserVideos makes a blocking request on the calling thread and passes the body to
 * parseHasVideos. parseHasVideos throws on a blank body or on any status other than 1.
 */
package app.promo

import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import net.rentarex.HttpRequestHelper
import org.json.JSONObject

/**
 * 用户视频检查网络请求封装
 */
object UserVideoChecker {

    /**
     * 检查当前用户是否有视频作品
     */
    @JvmStatic
    fun hasUserVideos(): Boolean {
        val urls = Utils.getUrlsOrDefault(
            ConfigKey("listen.url.cylevel.get_user_video_list"),
            "https://video-api.example/v1/qmx_user_song/get_user_video_list"
        )
        // A page size of 1 is enough, because only the presence of at least one video is checked.
        val params = mapOf(
            "cursor" to "",
            "page_size" to 1,
            "order_by" to 0
        )
        val response = HttpRequestHelper.fetchCallWithSsa(
            urls!!,
            null,
            params,
            "MvAssetProtocol",
            RequestSigner.getCommonHeaders(),
            false
        ).execute()
        return parseHasVideos(response?.body()?.string())
    }

    fun parseHasVideos(response: String?): Boolean {
        if (response.isNullOrBlank()) {
            throw IllegalStateException("empty response")
        }
        val json = JSONObject(response)
        if (json.optInt("status") != 1) {
            throw IllegalStateException(
                "status=${json.optInt("status")}, code=${json.optInt("errcode")}, msg=${
                    json.optString("errmsg")
                }"
            )
        }
        // A missing data object or list counts as no videos rather than an error. For example,
        // {"status":1,"data":{}} returns false.
        val data = json.optJSONObject("data") ?: return false
        val list = data.optJSONArray("list")
        return (list?.length() ?: 0) > 0
    }
}
