/*
 * Fetches a singer's page data over HTTP and turns the JSON into view models. getSingerInfo posts
 * to the header endpoint and calls the mixed-info endpoint only when the header gives no data;
 * buildSingerInfo then merges whatever came back. getSingerSongs posts to the songs endpoint, and
 * parseSongList builds each song with parseSong, then adds play info looked up by album audio id.
 * requestSingerApi signs and posts the request, and requestJson waits for it with an 8-second
 * limit, returning null on any failure. Every call is synchronous and blocks the caller's thread.
 */
package singer

import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SingerInfo
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest
import com.zaltatro.android.sv.search.util.SvSearchUtil
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import app.util.empty.PrivateEnvConfig
import app.user.CommonEnvManager
import app.realtime.ConfigManager2
import drabenor.DrabeNorDispatcher

import kotlin.jvm.JvmStatic

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call

object SingerPageProtocol {

    /**
     * Read once per page in parseSongList, defaulting to true. When on, parseSong uses union_cover
     * as the cover if the album cover is blank.
     */
    private val FALLBACK_SWITCH_KEY =
        ConfigKey("listen.switchparam.cylevel.singer_union_cover_fallback")

    /**
     * 填充播放信息到 KGSong。
     */
    private fun fillPlayInfo(song: KGSong, playInfo: JSONObject?, protocol: SongPlayInfoLoader) {
        // With no play-info entry, the song keeps only the fields parseSong set from the list
        // item.
        if (playInfo == null) return

        // If parseSongItem yields nothing the song is left untouched. Otherwise the base, song and
        // tracker parts are each applied only when present.
        val parsed = protocol.parseSongItem(playInfo, "歌手页", "605") ?: return
        parsed.baseInfo?.let { protocol.applyBaseInfo(song, it) }
        parsed.vmSongInfo?.let {
            song.setWorkType(it.workType)
            protocol.applyCylevelSongInfo(song, it)
        }
        parsed.trackerInfo?.let { tracker ->
            val extra = song.getExtraInfo() ?: ExtraInfo()
            extra.trackerInfo = tracker
            song.setExtraInfo(extra)
        }
    }

    /**
     * Runs the blocking call on a fresh single-thread executor so the wait can be capped at 8
     * seconds. A timeout cancels both the HTTP call and the future, then rethrows into the outer
     * catch. Any failure, including a timeout or a body that is not a JSON object, is logged and
     * becomes null. A null body also gives null. The executor is shut down in finally on every
     * path.
     */
    private fun requestJson(tag: String, call: Call<ResponseBody>): JSONObject? {
        val executor = Executors.newSingleThreadExecutor()
        return try {
            val future = executor.submit(Callable<String?> {
                call.execute().body()?.string()
            })
            val raw = try {
                future.get(8, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                call.cancel()
                future.cancel(true)
                throw e
            }
            raw?.let { JSONObject(it) }
        } catch (e: Exception) {
            DebugLog.log("VmSingerProtocol", "request $tag failed: ${e}")
            null
        } finally {
            executor.shutdownNow()
        }
    }

    /**
     * A null array is a no-op. Blank entries are skipped, so the consumer only ever sees non-blank
     * strings.
     */
    private fun forEachNonBlank(array: JSONArray?, consumer: (String) -> Unit) {
        if (array == null) return
        for (index in 0 until array.length()) {
            val value = array.optString(index)?.takeIf { it.isNotBlank() } ?: continue
            consumer(value)
        }
    }

    /**
     * A non-zero certification_type from the header wins. Otherwise the mixed info decides:
     * actor_status 1 gives 1, and star_status or tme_star_status 1 gives 2. For example, header 0
     * with actor_status 1 and star_status 1 gives 1, because the actor check comes first.
     */
    private fun parseCertificationType(
        top: JSONObject?,
        mixedInfo: JSONObject?
    ): Int {
        top?.optInt("certification_type", 0)?.takeIf { it != 0 }?.let { return it }
        mixedInfo?.let {
            if (it.optInt("actor_status") == 1) return 1
            if (it.optInt("star_status") == 1 || it.optInt("tme_star_status") == 1) return 2
        }
        return 0
    }

    /**
     * Returns null for a null item or a blank audio_name, and parseSongList drops those. Otherwise
     * it fills a KGSong from the item's nested objects. Each nested block is optional and is
     * skipped when absent.
     */
    private fun parseSong(item: JSONObject?, enableUnionCoverFallback: Boolean): VmSingerSongItem? {
        val source = item ?: return null
        val songName = source.optString("audio_name")
        if (songName.isBlank()) return null

        val singerName = source.optString("author_name")
        val albumInfo = source.optJSONObject("album_info")
        // Missing album_info or cover yields an empty string, which triggers the union_cover
        // fallback below when the switch is on.
        var coverUrl = albumInfo?.optString("cover").orEmpty()
        val copyright = source.optJSONObject("copyright")
        val transParam = copyright?.optJSONObject("trans_param_departed")
        // 专辑封面为空时用版权信息里的 union_cover 兜底
        if (enableUnionCoverFallback && coverUrl.isBlank()) {
            coverUrl = transParam?.optString("union_cover").orEmpty()
        }

        val song = KGSong("歌手页").apply {
            setSourceId(605)
            setSourceType(300)
            setSongType(1)
            setAlbumAudioId(source.optLong("album_audio_id"))
            setIdentity(source.optInt("identity"))
            setIsPublish(source.optInt("publish"))
            setAudioId(source.optLong("audio_id"))
            setSingerName(singerName)
            setTrackName(songName)
            // A missing author_name gives "" here, so the display name becomes " - " followed by
            // the song name.
            setDisplayName("$singerName - $songName")
            // The file name copies the display name just built, e.g. "A - B".
            setFileName(getDisplayName())
            setAlbumID(source.optInt("album_id").toLong())
            setAlbumIdString(source.optString("album_id"))
            setPublishDate(source.optString("publish_date"))
            setHasAccompany(source.optInt("has_obbligato"))
            setMvHashValue(source.optString("mvhash"))
            setServerTime(SystemUtils.getServerTime())

            SvSearchUtil.parseVideoData(this, source, "portrait_mv")
            SvSearchUtil.parseMvData(this, source)

            source.optJSONObject("audio_info")?.let { info ->
                setHashValue(info.optString("hash"))
                setBitrate(info.optInt("bitrate"))
                setExtName(info.optString("extname"))
                setDuration(info.optLong("timelength"))
                setFileSize(info.optLong("filesize"))
                setHash320(info.optString("hash_320"))
                setSize320(info.optInt("filesize_320").toLong())
                setHashFlac(info.optString("hash_flac"))
                setFileSizeFlac(info.optInt("filesize_flac"))
                setHashHigh(info.optString("hash_high"))
                setSizeHigh(info.optLong("filesize_high"))
                setDurationHigh(info.optLong("timelength_high"))
                setBitrateHigh(info.optLong("bitrate_high"))
                setHashSuper(info.optString("hash_super"))
                setSizeSuper(info.optLong("filesize_super"))
                setDurationSuper(info.optLong("timelength_super"))
                setBitrateSuper(info.optLong("bitrate_super"))
                setExtNameSuper(info.optString("extname_super"))
            }

            // Author entries without a base object are skipped, so the resulting array can be
            // shorter than authors. An empty authors array yields an empty array, not null.
            source.optJSONArray("authors")?.let { authors ->
                val singerList = ArrayList<SingerInfo>(authors.length())
                for (index in 0 until authors.length()) {
                    val base = authors.optJSONObject(index)?.optJSONObject("base") ?: continue
                    val singer = SingerInfo()
                    singer.singerId = base.optInt("author_id")
                    singer.singerName = base.optString("author_name")
                    singer.avatar = base.optString("avatar")
                    singerList.add(singer)
                }
                setSingerInfos(singerList.toTypedArray())
            }

            source.optJSONObject("goods_info")?.let { goodsInfo ->
                setCouldBuyType(goodsInfo.optString("could_buy_type"))
                // Picks album_pay_type when getRpType returns "album" in any letter case, and
                // audio_pay_type otherwise.
                setPayType(
                    if ("album".equals(getRpType(), ignoreCase = true)) {
                        goodsInfo.optInt("album_pay_type")
                    } else {
                        goodsInfo.optInt("audio_pay_type")
                    }
                )
            }

            source.optJSONObject("privilege_download")?.let { privilege ->
                val fee = privilege.optInt("privilege_128")
                setFailProcess(privilege.optInt("fail_process_128"))
                setPrivilege128(fee)
                // The privilege_128 value is used twice: as the 128 privilege and as the first of
                // the three tiers passed to setPrivileges.
                setPrivileges(fee, privilege.optInt("privilege_320"), privilege.optInt("privilege_flac"))
                setPrivilege(privilege.optInt("privilege"))
                setPrivilegeHigh(privilege.optLong("privilege_high"))
                setPrivilegeSuper(privilege.optLong("privilege_super"))
            }

            copyright?.let {
                // old_cpy defaults to -1 when missing, unlike the other fields, which default to
                // 0. cpy_attr0 is set only when trans_param_departed exists.
                setOldCpy(it.optInt("old_cpy", -1))
                transParam?.let { trans -> setCpyAttr0(trans.optInt("cpy_attr0")) }
            }

            albumInfo?.let { setAlbumName(it.optString("album_name")) }

            // The same resolved cover, possibly the union_cover fallback, goes to the image URL,
            // the album cover and the returned item.
            setImageUrl(coverUrl)
            setAlbumCover(coverUrl)

            // Wraps trans_param_departed under the key "trans_param", together with rp_type, for
            // applyTransParam.
            val transData = JSONObject().apply {
                if (transParam != null) put("trans_param", transParam)
                put("rp_type", getRpType())
            }
            MusicPkgFeeUtilsV3.applyTransParam(transData, this)
            // Runs last, so it sees every field set above.
            DrabeNorDispatcher.transformSong(this, source)
        }

        return VmSingerSongItem(song, coverUrl, songName, singerName)
    }

    /**
     * Either source may be null: top comes from the header endpoint and mixed from the fallback.
     * Background images and follow state come only from the header.
     */
    private fun buildSingerInfo(singerId: String, top: JSONObject?, mixed: JSONObject?): VmSingerInfo {
        // mixed 接口的 info/fans 若带 data 包装则取 data, 否则直接用本层
        val infoUnwrapped = mixed?.optJSONObject("info")?.let { it.optJSONObject("data") ?: it }
        val fansUnwrapped = mixed?.optJSONObject("fans")?.let { it.optJSONObject("data") ?: it }

        val bgList = mutableListOf<String>()
        top?.optJSONArray("background_images")?.let { array ->
            forEachNonBlank(array) { bgList.add(it) }
        }

        // A missing relation counts as 0. Only the values 1 and 3 mark the singer as followed.
        val relation = top?.optLong("relation", 0) ?: 0L
        // Takes the first positive count from the header fans, then mixed fans.fans_count, then
        // mixed info.fans. For example, 0, 25000 and 300 give 25000, shown as "2.5万". If none is
        // positive, the text is empty.
        val fans = sequenceOf(
            top?.optLong("fans", 0)?.toInt(),
            fansUnwrapped?.optInt("fans_count", 0),
            infoUnwrapped?.optInt("fans", 0)
        )
            .firstOrNull { it != null && it > 0 }

        // The name is the header's non-blank singer_name, else the mixed info's singer_name, else
        // "".
        return VmSingerInfo(
            singerId = singerId,
            singerName = top?.optString("singer_name")?.takeIf { it.isNotBlank() }
                ?: infoUnwrapped?.optString("singer_name")
                ?: "",
            authType = parseCertificationType(top, infoUnwrapped),
            fansCountText = fans?.let(::formatCount).orEmpty(),
            backgroundImages = bgList,
            isFollowed = relation == 1L || relation == 3L
        )
    }

    /**
     * Starts from RequestSigner's default params and adds userid and token only when asked. Both
     * callers pass false. It signs them together with the body and posts to the cylevel host plus
     * path. The response status is not checked here: getSingerInfo checks it itself, and
     * getSingerSongs leaves it to parseSongList.
     */
    private fun requestSingerApi(
        tag: String,
        path: String,
        params: Map<String, Any>,
        appendUserParams: Boolean
    ): JSONObject? {
        val baseParams = RequestSigner.getDefaultParams()
        if (appendUserParams) {
            baseParams["userid"] = CommonEnvManager.getUserId()
            baseParams["token"] = CommonEnvManager.getUnicomAccountTokenOrName()
        }
        val signature = RequestSigner.signBody(baseParams, params)
        return requestJson(
            tag,
            MusicZoneRequest.postRequest(
                arrayOf("https://${PrivateEnvConfig.getCylevelHost()}$path"),
                null,
                signature,
                params,
                "VmSingerProtocol#$tag",
                false
            )
        )
    }

    /**
     * 请求混合接口 /ocean/v5/singer/info_mixed, 返回其中的 data。
     *
     * 仅当 /cylevel/asset/activity/public/singer_page/header 没拿到 data 时用来兜底 info/fans。
     */
    private fun requestMixedInfo(singerId: String): JSONObject? {
        // A singer id that is not numeric returns null without sending any request.
        val sid = singerId.toLongOrNull() ?: return null

        val builder = ParamGenerator.create()
            .addAppId("appid")
            .addClientVer("clientver")
            .addParam("singer_id", sid.toString())
            .addParam("need_apis", "fans,info,entrance")
        val userId = CommonEnvManager.getUserId()
        val token = CommonEnvManager.getUnicomAccountTokenOrName()
        // User credentials are added only when logged in (user id above 0) and the token is
        // non-empty.
        if (userId > 0L && !token.isNullOrEmpty()) {
            builder.addParam("userid", userId.toString()).addParam("token", token)
        }
        builder.build()

        val headBuilder = ParamGenerator.create()
            .addClientTime("clienttime")
            .addMid("mid")
            .addDfid("dfid")

        // Unlike requestJson, this call runs directly on the caller's thread, with no timeout of
        // its own here. Any exception is logged and gives null.
        return try {
            val baseUrl = Utils.getUrlsOrDefault(
                ConfigKey("listen.singermodule.singer_mixed_info"),
                "https://gateway.zaltatro.com/ocean/v5/singer/info_mixed"
            )
            val call = RetrofitHttpRequest.getSyncWithHeaders(
                baseUrl,
                builder.toMapParams().toMutableMap<String, Any>(),
                headBuilder.toMapParams(),
                "VmSingerMixedInfo"
            )
            val raw = call.execute().body()?.string()
            val root = raw?.let { JSONObject(it) } ?: return null
            // A status other than 1 gives null, which makes getSingerInfo throw when the header
            // also had no data.
            if (root.optInt("status") != 1) return null
            root.optJSONObject("data")
        } catch (e: Exception) {
            DebugLog.log("VmSingerProtocol", "requestMixedInfo failed: ${e}")
            null
        }
    }

    /**
     * 聚合歌手头部信息。
     */
    @JvmStatic
    fun getSingerInfo(cylevelId: String?, singerId: String): VmSingerInfo {
        // A null cylevelId becomes "" after trimming.
        val normalizedCylevelId = cylevelId?.trim().orEmpty()
        val headerJson = requestSingerApi(
            tag = "singerHeader",
            path = "/cylevel/asset/activity/public/singer_page/header",
            params = buildMap {
                // The trimmed cylevel id goes in as "userid". The current user's id is added only
                // when logged in.
                put("userid", normalizedCylevelId)
                CommonEnvManager.getUserId().takeIf { it > 0L }?.let { put("cur_kugouid", it) }
            },
            appendUserParams = false
        )?.takeIf { it.optInt("status") == 1 }

        val headerData = headerJson?.optJSONObject("data")
        // 头部接口连基础信息都没拿到才用 mixed 兜底
        val mixedJson = if (headerData == null) requestMixedInfo(singerId) else null

        // 两者都为空时抛异常给调用方
        if (headerData == null && mixedJson == null) {
            // Thrown only when both sources are empty. A partial header still produces a result.
            throw CodedProtocolException("singer info empty response")
        }

        return buildSingerInfo(singerId, headerData, mixedJson)
    }

    /**
     * 歌手歌曲列表，pageIndex 从 0 开始，服务端 page 从 1 起
     */
    @JvmStatic
    fun getSingerSongs(singerId: String, pageIndex: Int, pageSize: Int = 20): VmSingerSongsResponse {
        // pageIndex 0 is sent as page 1. A failed request throws here, while a non-1 status is
        // reported by parseSongList.
        val json = requestSingerApi(
            tag = "singerSongs",
            path = "/cylevel/asset/activity/public/singer_page/songs",
            params = linkedMapOf(
                "userid" to singerId,
                "area_code" to "1",
                "sort" to 1,
                "identity" to 0,
                "module_id" to 79,
                "page" to (pageIndex + 1),
                "pagesize" to pageSize,
                "replace_need" to 1,
                "show_audio_tag" to 1
            ),
            appendUserParams = false
        ) ?: throw CodedProtocolException("singer songs empty response")

        return parseSongList(json, pageIndex, pageSize)
    }

    /**
     * Counts below 10000 are printed as they are, including negative ones. Larger counts are
     * divided by 10000, cut down to one decimal and given the 万 suffix, e.g. 25999 → "2.5万" and
     * 30000 → "3万".
     */
    fun formatCount(count: Int): String {
        if (count < 10000) return count.toString()
        val df = DecimalFormat("#.#").apply {
            roundingMode = RoundingMode.DOWN
        }
        return "${df.format(count / 10000.0)}万"
    }

    // 解析歌曲列表
    fun parseSongList(root: JSONObject, pageIndex: Int, pageSize: Int): VmSingerSongsResponse {
        // A non-1 status throws with the server's errmsg and errcode.
        if (root.optInt("status") != 1) {
            throw CodedProtocolException(root.optString("errmsg"), root.optInt("errcode"))
        }
        val data = root.optJSONObject("data") ?: throw CodedProtocolException("data is null")
        val songData = data.optJSONObject("song_data") ?: throw CodedProtocolException("song_data is null")
        val songPlayInfoData = data.optJSONObject("song_play_info_data")
        // One loader is shared by every song on the page.
        val playInfoProtocol = SongPlayInfoLoader()

        val items = ArrayList<VmSingerSongItem>()
        val songsArray = songData.optJSONArray("songs")
        // 缺省值 true
        val enableUnionCoverFallback = ConfigManager2.getInstance().getBoolean(FALLBACK_SWITCH_KEY, true)

        if (songsArray != null) {
            for (index in 0 until songsArray.length()) {
                val item = parseSong(
                    songsArray.optJSONObject(index),
                    enableUnionCoverFallback
                ) ?: continue
                // Play info is looked up only for a positive album_audio_id, using its decimal
                // string as the key into song_play_info_data.
                val targetSong = item.song?.takeIf { it.getAlbumAudioId() > 0 }
                if (targetSong != null) {
                    fillPlayInfo(
                        targetSong,
                        songPlayInfoData?.optJSONObject(targetSong.getAlbumAudioId().toString()),
                        playInfoProtocol
                    )
                }
                items.add(item)
            }
        }

        // When total is missing, the number of parsed items is used instead.
        val total = songData.optInt("total", items.size)
        // No more pages once the pages so far reach total, or the page is empty. With pageSize 20
        // and total 45, pageIndex 1 gives 40 < 45, so true. pageIndex 2 gives 60 ≥ 45, so false.
        val hasMore = !((pageIndex + 1) * pageSize >= total || items.isEmpty())
        return VmSingerSongsResponse(total, items, hasMore)
    }
}
