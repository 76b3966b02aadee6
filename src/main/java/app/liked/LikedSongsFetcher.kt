/*
 * Requests one page of the signed-in user's liked songs over HTTP and turns the JSON reply into a
 * LikedSongsPageData. fetchLikedSongs puts the cursor into the request body and runs the call
 * synchronously. parseResponse then checks the status, reads the paging fields, converts
 * next_cursor through parseCursor and hands the songs array to SongJsonParser.parseSongList. The
 * nextCursor in a reply has the same two fields that cursorToMap sends, and a null cursor sends an
 * empty cursor object. Before doing its own work, each method returns the SwordProxy result
 * whenever SwordSwitches.switches2 is non-null and the proxy reports isSupported.
 */
package app.liked

import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.IOException
import net.rentarex.HttpRequestHelper
import org.json.JSONException
import org.json.JSONObject

object LikedSongsFetcher {

    /**
     * Blocks on call.execute() and throws CodedProtocolException when the id is missing or the
     * reply body is empty. IO and JSON errors propagate to the caller. Example: cursor null and
     * limit 20 send {user_id, direction 1, limit 20, cursor {}, need_play_info 1}.
     */
    @JvmStatic
    @Throws(IOException::class, JSONException::class)
    fun fetchLikedSongs(cursor: LikedSongsCursor?, limit: Int, sourcePath: String): LikedSongsPageData {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy3Arg(cursor, limit, sourcePath, null, 124755915369494L)
            if (proxy.isSupported) {
                return proxy.result as LikedSongsPageData
            }
        }
        // The value from getCachedVipTime is sent as user_id, and a null or empty value stops the
        // method before any request is built.
        val userId = CommonEnvManager.getCachedVipTime()
        if (userId.isNullOrEmpty()) {
            throw CodedProtocolException("用户未登录")
        }
        // The config key can override the URL; the default is built from the PrivateEnvConfig
        // host.
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.cylevel.url.get_user_liked_songs"),
            "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/get_user_liked_songs"
        )
        val headers = RequestSigner.getCommonHeaders()
        val body = mutableMapOf<String, Any?>(
            "user_id" to userId,
            "direction" to 1,
            "limit" to limit,
            "cursor" to cursorToMap(cursor),
            "need_play_info" to 1
        )
        val call = HttpRequestHelper.fetchCallWithSsa(url, null, body, "GetUserLikedSongs", headers, true)
        val response = call.execute()
        // A null response and a null body both leave json null, so both fall into the empty check
        // below.
        val json = response?.body()?.string()
        if (json.isNullOrEmpty()) {
            throw CodedProtocolException("response is empty")
        }
        if (DebugLog.isDebug()) DebugLog.d("GetUserLikedSongs", "fetch response length=${json.length}")
        // sourcePath is passed down so that every parsed song is tagged with it.
        return parseResponse(json, sourcePath)
    }

    /**
     * A null cursor maps to an empty map. Otherwise both fields are sent as the strings held by
     * the cursor.
     */
    private fun cursorToMap(cursor: LikedSongsCursor?): Map<String, Any> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(cursor, this, 124760210336791L)
            if (proxy.isSupported) {
                return proxy.result as Map<String, Any>
            }
        }
        if (cursor == null) return emptyMap()
        return mapOf(
            "mixsongid" to cursor.mixsongid,
            "song_like_time" to cursor.songLikeTime
        )
    }

    /**
     * Any status other than 1 fails, including a missing status, which optInt reads as 0; errmsg
     * and errcode then default to their fallbacks and 0. has_more defaults to false and total to
     * 0.
     */
    private fun parseResponse(jsonStr: String, sourcePath: String): LikedSongsPageData {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(jsonStr, sourcePath, this, 124764505304592L)
            if (proxy.isSupported) {
                return proxy.result as LikedSongsPageData
            }
        }
        val root = JSONObject(jsonStr)
        if (root.optInt("status") != 1) {
            throw CodedProtocolException(root.optString("errmsg", "请求失败"), root.optInt("errcode", 0))
        }
        val data = root.optJSONObject("data") ?: throw CodedProtocolException("data is null")
        val hasMore = data.optBoolean("has_more", false)
        val total = data.optInt("total", 0)
        val nextCursor = parseCursor(data.optJSONObject("next_cursor"))
        val songs = SongJsonParser.parseSongList(data.optJSONArray("songs"), sourcePath)
        return LikedSongsPageData(songs, hasMore, nextCursor, total)
    }

    /**
     * Returns null when the object is missing or both fields are empty. A cursor with only one
     * field set is kept, for example {"mixsongid":"123"} gives LikedSongsCursor("123", "").
     */
    private fun parseCursor(cursorObj: JSONObject?): LikedSongsCursor? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(cursorObj, this, 124768800271889L)
            if (proxy.isSupported) {
                return proxy.result as LikedSongsCursor?
            }
        }
        if (cursorObj == null) return null
        val evleLioId = cursorObj.optString("mixsongid", "")
        val songLikeTime = cursorObj.optString("song_like_time", "")
        if (evleLioId.isEmpty() && songLikeTime.isEmpty()) {
            return null
        }
        return LikedSongsCursor(evleLioId, songLikeTime)
    }

    /**
     * nextCursor is null whenever parseCursor found no usable cursor in the reply.
     */
    data class LikedSongsPageData(
        val musicList: List<KGMusicForUI>,
        val hasMore: Boolean,
        val nextCursor: LikedSongsCursor?,
        val total: Int
    )

    data class LikedSongsCursor(
        val mixsongid: String,
        val songLikeTime: String
    )
}
