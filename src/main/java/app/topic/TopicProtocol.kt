/*
 * Fetches one page of a topic's songs and turns the JSON reply into a VmTopicResponse.
 * fetchTopicSongs builds the URL and parameters and makes a blocking signed request, then hands
 * the body text to parseTopicResponse. That function checks status and errcode, reads topic_info,
 * and passes each song_list entry to parseSongItem. parseSongItem builds a song from audio_rsp and
 * attaches tracker, base and cylevel info to it through SongPlayInfoLoader.
 */
package app.topic

import com.zaltatro.android.app.player.utils.GetSongProtocol
import com.zaltatro.android.app.player.utils.HashTag
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import net.rentarex.HttpRequestHelper
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

object TopicProtocol {

    /**
     * sortType has no default but follows the defaulted pageSize, so callers skip pageSize only by
     * naming sortType. execute() runs synchronously and blocks the calling thread.
     */
    @JvmStatic
    fun fetchTopicSongs(topicId: String, page: Int, pageSize: Int = 20, sortType: Int): VmTopicResponse {
        // Rejects a blank id before any network work.
        if (topicId.isBlank()) throw IllegalArgumentException("topicId is empty")
        // The URL comes from remote config, with the literal used as the default.
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.topic.cylevel.songs"),
            "https://music-api.example/v1/qmx_user_song/public/topic/songs"
        )
        // Values are sent exactly as given. Page numbering depends on the caller; TopicPageState
        // starts at 0 after reset.
        val params = mapOf(
            "topic_id" to topicId,
            "page" to page,
            "page_size" to pageSize,
            "sort_type" to sortType
        )
        val response: Response<ResponseBody>? = HttpRequestHelper.fetchCallWithSsa(
            url!!,
            null,
            params,
            "VmTopicProtocol",
            RequestSigner.getCommonHeaders(),
            false
        ).execute()
        // A missing response or body gives null here, which parseTopicResponse turns into an
        // "empty response" error. string() consumes the body.
        val responseStr = response?.body()?.string()
        return parseTopicResponse(responseStr)
    }

    @Throws(CodedProtocolException::class, JSONException::class)
    fun parseTopicResponse(response: String?): VmTopicResponse {
        // Malformed JSON past this check throws JSONException from the JSONObject constructor.
        if (response.isNullOrBlank()) throw CodedProtocolException("empty response")
        val root = JSONObject(response)
        val status = root.optInt("status")
        val errcode = root.optInt("errcode")
        // optInt yields 0 for missing keys. A reply without status therefore fails, while a reply
        // with status 1 and no errcode passes. For example, {"status":1,"data":…} is accepted.
        if (status != 1 || errcode != 0) {
            throw CodedProtocolException(root.optString("errmsg"), errcode)
        }
        // Both data and topic_info are required. A missing one fails the whole page rather than
        // giving an empty list.
        val data = root.optJSONObject("data") ?: throw CodedProtocolException("data is null")
        val topicJson = data.optJSONObject("topic_info") ?: throw CodedProtocolException("topic_info is null")
        val topicInfo = VmTopicInfo(
            topicName = topicJson.optString("topic_title"),
            playCount = topicJson.optString("play_count"),
            workCount = topicJson.optString("song_count"),
            shareTitle = topicJson.optString("share_title"),
            shareSubtitle = topicJson.optString("share_subtitle"),
            backgroundImage = topicJson.optString("background_image"),
            shareUrl = topicJson.optString("share_url")
        )
        // Songs are read from topic_info, not from data.
        val songList = mutableListOf<VmTopicSongItem>()
        val songArray = topicJson.optJSONArray("song_list")
        if (songArray != null) {
            for (i in 0 until songArray.length()) {
                // Non-object entries and items that parseSongItem rejects are dropped silently.
                // The list can therefore be shorter than the array.
                parseSongItem(songArray.optJSONObject(i))?.let(songList::add)
            }
        }
        // has_more defaults to false when absent, which ends paging.
        return VmTopicResponse(
            topicInfo = topicInfo,
            songList = songList,
            hasMore = data.optBoolean("has_more")
        )
    }

    /**
     * Returns null when the entry, its audio_rsp, or the built song is missing. Every other block
     * is optional.
     */
    private fun parseSongItem(item: JSONObject?): VmTopicSongItem? {
        item ?: return null
        val audioRsp = item.optJSONObject("audio_rsp") ?: return null
        // The source label given here is the one TopicQueueTrimmer later matches in the playlist.
        val song = GetSongProtocol.buildSong(audioRsp, "话题页", "604") ?: return null
        val songPlayInfoLoader = SongPlayInfoLoader()

        // Tracker info is merged into the song's existing ExtraInfo if present; otherwise a new
        // one is created.
        val ticketInfo = item.optJSONObject("ticket_info")
        if (ticketInfo != null) {
            GetSongProtocol.buildTrackerInfo(ticketInfo)?.let { trackerInfo ->
                song.setExtraInfo((song.getExtraInfo() ?: ExtraInfo()).also { it.trackerInfo = trackerInfo })
            }
        }

        // Hash tags skip non-object entries.
        item.optJSONObject("base_info")?.let { baseInfo ->
            val hashTags = mutableListOf<HashTag>()
            baseInfo.optJSONArray("hash_tags")?.let { tags ->
                for (i in 0 until tags.length()) {
                    tags.optJSONObject(i)?.let {
                        hashTags.add(HashTag(it.optString("tag"), it.optString("url"), it.optInt("biz_type"), it.optString("biz_id")))
                    }
                }
            }
            // Blank tag strings are dropped.
            val songTag = mutableListOf<String>()
            baseInfo.optJSONArray("song_tag")?.let { tags ->
                for (i in 0 until tags.length()) {
                    tags.optString(i).takeIf { it.isNotBlank() }?.let(songTag::add)
                }
            }
            // The user stays null when cylevel_user is absent.
            val cylevelUser = baseInfo.optJSONObject("cylevel_user")?.let {
                CylevelUser(it.optLong("kugou_id"), it.optString("user_id"))
            }
            val baseInfoModel = SongPlayInfoLoader.BaseInfo(
                avatar = baseInfo.optString("avatar"),
                cover = baseInfo.optString("cover"),
                prompt = baseInfo.optString("prompt"),
                singerName = baseInfo.optString("singer_name"),
                songName = baseInfo.optString("song_name"),
                songStatus = baseInfo.optInt("song_status"),
                cylevelUser = cylevelUser,
                isRelease = baseInfo.optInt("is_released"),
                hashTags = hashTags,
                aiBizType = if (baseInfo.has("ai_biz_type")) baseInfo.optInt("ai_biz_type") else null,
                aiSingEnable = if (baseInfo.has("ai_sing_enable")) baseInfo.optInt("ai_sing_enable") else null,
                songTag = songTag,
                interpret = baseInfo.optString("interpret")
            )
            // The two ai fields above become null, not 0, when their keys are absent, so the
            // loader can tell "unset" from 0.
            songPlayInfoLoader.applyBaseInfo(song, baseInfoModel)
        }

        item.optJSONObject("cylevel_song_info")?.let { cylevelSongInfoJson ->
            val cylevelSongInfo = SongPlayInfoLoader.CylevelSongInfo(
                workType = cylevelSongInfoJson.optInt("work_type"),
                adaptionType = cylevelSongInfoJson.optInt("adaption_type"),
                supportMv = cylevelSongInfoJson.optInt("support_mv")
            )
            // The work type is written to the song directly as well as through
            // applyCylevelSongInfo.
            song.setWorkType(cylevelSongInfo.workType)
            songPlayInfoLoader.applyCylevelSongInfo(song, cylevelSongInfo)
        }

        // The display fields fall back to "" or 0 when base_info or stats_info is missing, so the
        // item always gets built.
        val statsInfo = item.optJSONObject("stats_info")
        val baseInfo = item.optJSONObject("base_info")
        return VmTopicSongItem(
            song = song,
            coverUrl = baseInfo?.optString("cover") ?: "",
            title = baseInfo?.optString("song_name") ?: "",
            description = baseInfo?.optString("prompt") ?: "",
            userName = baseInfo?.optString("singer_name") ?: "",
            userAvatar = baseInfo?.optString("avatar") ?: "",
            playCount = statsInfo?.readInt("play_count") ?: 0,
            favCount = statsInfo?.readInt("like_count") ?: 0,
            commentCount = statsInfo?.readInt("comment_count") ?: 0
        )
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    private fun JSONObject.readInt(name: String): Int = optInt(name, 0)
}
