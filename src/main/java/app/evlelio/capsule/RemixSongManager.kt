/*
 * Remixed-song helpers. Each request method runs one blocking HTTP POST inside an RxJava chain on
 * the io scheduler, reads a JSON envelope whose "status" must be 1, and hands the result to the
 * given Callback on the Android main thread. Share counts are also kept in an in-memory cache:
 * requestShareCounts fills it and incrementShareCount bumps it, so bumps only affect ids that were
 * fetched before. updatePlaybackInfo pushes cover and name changes to the media session and
 * playback service, then writes them to the local music database on io threads.
 */
package app.evlelio.capsule

import android.text.TextUtils
import apm.ApmRecorder
import app.mediasession.CylevelSongInfoHelper
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.LocalMusicDao
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.norratra.cylevel.network.Callback
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A single object, so the share-count cache below is shared by every caller in the process and
 * outlives any one screen.
 */
object RemixSongManager {

    private var mixStatusCallback: Callback<Map<String, MixStatus>, Throwable>? = null
    private var pointsCallback: Callback<PointsInfo?, Throwable>? = null
    private var lyricsCallback: Callback<String?, Throwable>? = null
    private var pendingMap: MutableMap<Long, Any> = mutableMapOf()

    private var remixInfoLocker: String = "REMIX_INFO_LOCKER"


    /**
     * 创作方式分类枚举
     *
     */
    enum class CreationMode(val value: Int, val chineseName: String, val englishName: String) {
        /**
         * The first constructor argument is the numeric mode code. Codes must stay unique because
         * valueMap keys entries by it, and associateBy keeps only the last entry for a repeated
         * key.
         */
        UNCATEGORIZED(0, "未分类", "Uncategorized"),
        AI_INSPIRATION(1, "原生AI灵感做歌", "AiInspiration"),
        PROMPT_MODE_SHORT(2, "极速模式 - 片段", "PromptMode_Short"),
        LYRICS_MODE_SHORT(3, "歌词模式 - 片段", "LyricsMode_Short"),
        PROMPT_MODE_LONG(4, "极速模式 - 全曲", "PromptMode_Long"),
        LYRICS_MODE_LONG(5, "歌词模式 - 全曲", "LyricsMode_Long"),
        ACE_GEN(6, "Ace生成", "AceGen"),
        PIC2SONG_LONG(7, "图曲模式", "Pic2Song_Long"),
        QUEST_MODE_SHORT(8, "模板模式 - 片段", "QuestMode_Short"),
        QUEST_MODE_LONG(9, "模板模式 - 全曲", "QuestMode_Long"),
        ADAPTATION_IMPORT(10, "改编-导入", "Adaptation_Import"),
        ADAPTATION_USER_LOAD_DRAFT(11, "改编-用户上传草稿", "Adaptation_User_Load_Draft"),
        ADAPTATION_USER_LOAD_UNLOCK(12, "改编-用户上传已解锁", "Adaptation_User_Load_Unlock"),
        PROMPT_MODE_SOUNDTRACK(13, "一句话模式 - 纯音乐", "PromptMode_SoundTrack"),
        QUEST_MODE_SOUNDTRACK(14, "模板模式 - 纯音乐", "QuestMode_SoundTrack"),
        HUMMING_MODE(15, "哼唱模式", "HummingMode"),
        PIC2SONG_SOUNDTRACK(16, "图片模式 - 纯音乐", "Pic2Song_SoundTrack");

        companion object {
            private val valueMap = values().associateBy { it.value }
        }
    }

    /**
     * 点数信息数据类
     */
    class PointsInfo(
        var points: String = "",
        var isLimitedTimeFree: Int = 0,
        var dataOrigin: String = ""
    )

    /**
     * 下架状态数据类
     */
    data class SongOffShelf(
        /** 是否下架 */
        val isOffShelf: Boolean,
        /** 混音歌曲ID */
        val evleLioId: Long?,
        /** 下架提示信息 */
        val tips: String?
    )

    /**
     * 角标数据类：content 为角标文案，为空时不展示角标
     */
    class BadgeResult(
        val content: String?
    )

    /**
     * 混音状态数据类
     */
    class MixStatus(
        val mixId: String?,
        val releaseStatus: Int?,
        val songStatus: Int?,
        val workType: Int?,
        val isShareable: Boolean?
    )

    /**
     * Keyed by the mix id as a decimal string, holding the last known share count.
     * requestShareCounts writes it from an io thread and incrementShareCount updates it on the
     * caller's thread.
     */
    private val shareCountCache: MutableMap<String, Int> = mutableMapOf();

    /**
     * 是否可分享（根据status判断）
     * @param status 混音状态对象
     * @return 可分享返回true，否则返回false
     */
    @JvmStatic
    fun isShareable(status: MixStatus): Boolean {
        // A null flag from the server counts as not shareable.
        return status.isShareable ?: false
    }

    /**
     * 是否已发布（songStatus是否为3）
     * @param status 混音状态对象
     * @return 已发布返回true，否则返回false
     */
    @JvmStatic
    fun isPublished(status: MixStatus): Boolean {
        // A null songStatus or any value other than 3 gives false.
        return status.songStatus == 3
    }

    /**
     * 请求角标（scene 如 "publish_song"）。The badge service's address is not known here, so the
     * request answers with a failure through onError (callers then show no badge).
     */
    fun requestBadge(scene: String, callback: Callback<BadgeResult?, Throwable>?) {
        callback?.onError(IllegalStateException("badge service address unknown, scene=$scene"))
    }

    /**
     * 请求点数信息
     */
    fun requestPointsInfo(operation: String, callback: Callback<PointsInfo?, Throwable>?) {
        pointsCallback = callback

        // The seed value is ignored. It only starts the chain so that the map block runs on the io
        // scheduler instead of the caller's thread.
        Observable.just(0L)
            .observeOn(Schedulers.io())
            .map {
                val host = PrivateEnvConfig.getCylevelHost()
                val url = "https://${host}/v1/qmx_payment/get_consume_points"
                val request = MusicZoneRequest.postRequest(
                    arrayOf(url),
                    null,
                    emptyMap<String, String>(),
                    mapOf(
                        "account_type" to "qmx",
                        "user_id" to CommonEnvManager.getCachedVipTime(),
                        "operation" to operation
                    ),
                    "SongRelatedManager#forSongState",
                    false
                )

                // Stays null unless the body exists, status is 1 and a "data" object is present.
                // In those other cases the caller gets onResult(null), not onError.
                var pointsInfo: PointsInfo? = null
                val response = request.execute()
                val json = response.body()?.string()

                if (json != null) {
                    // A malformed body makes JSONObject throw here. Nothing in this block catches
                    // it, so it reaches the caller through onError, as do network failures from
                    // execute().
                    val data = JSONObject(json)

                    if (data.optInt("status") == 1) {
                        val songStateObj = data.optJSONObject("data")

                        if (songStateObj != null) {
                            pointsInfo = PointsInfo()
                            pointsInfo.points = songStateObj.optString("points")
                            pointsInfo.isLimitedTimeFree = songStateObj.optInt("isLimitedTimeFree")
                            // dataOrigin holds the whole raw response body, not just the "data"
                            // object.
                            pointsInfo.dataOrigin = json
                        }
                    }
                }
                pointsInfo
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pointsInfo ->
                    callback?.onResult(pointsInfo)
                },
                { error ->
                    error.printStackTrace()
                    callback?.onError(error)
                }
            )
    }

    /**
     * 请求分享数
     */
    fun requestShareCounts(mixIds: Array<Long>, callback: Callback<Map<String, Int>?, Throwable>?) {
        // Results come back on the main thread; a single cached id is answered without any network
        // call.
        Observable.just(mixIds)
            .observeOn(Schedulers.io())
            .map { songIds ->
                val result: Map<String, Int>? = synchronized("SHARE_COUNT_LOCKER") {
                    // 如果只有一个ID，直接检查缓存
                    if (mixIds.size == 1) {
                        val id = mixIds[0].toString()

                        // The cache shortcut applies only to a single-id request. For example, [5]
                        // with "5"->3 cached returns {"5":3} at once, while [5, 6] always posts
                        // both ids even if both are cached.
                        if (shareCountCache.containsKey(id)) {
                            // The !! cannot fail because containsKey was just checked.
                            // return@synchronized makes this map the block's result and skips the
                            // request.
                            return@synchronized mapOf(id to shareCountCache[id]!!)
                        }
                    }

                    // 处理请求逻辑
                    val queryString = Utils.getUrlsOrDefault(
                        ConfigKey("listen.share.url.get_share_count"),
                        "https://${PrivateEnvConfig.getCylevelHost()}/v1/sub_song/get_share_count"
                    )

                    // The whole id array goes out as "mixsongids", together with user id and token
                    // parameters.
                    val request = MusicZoneRequest.postRequest(
                        queryString,
                        emptyMap<String, String>(),
                        mapOf(
                            "userid" to CommonEnvManager.getUserId(),
                            "token" to CommonEnvManager.getUnicomAccountTokenOrName()
                        ),
                        mapOf("mixsongids" to songIds),
                        "SongRelatedManager#forShareCount",
                        false
                    )

                    // Stays null until at least one count is parsed. An empty "data" object, a
                    // non-1 status or a missing body therefore yields onResult(null) rather than
                    // an empty map.
                    var resultMap: MutableMap<String, Int>? = null
                    val response = request.execute()
                    val data = response.body()?.string()

                    try {
                        // 解析JSON响应
                        val dataJson = JSONObject(data!!)

                        if (dataJson.optInt("status") == 1) {
                            val countsJson = dataJson.optJSONObject("data")

                            if (countsJson != null) {
                                for (key in countsJson.keys()) {
                                    val count = countsJson.optInt(key)

                                    if (resultMap == null) {
                                        resultMap = mutableMapOf()
                                    }

                                    // Every count in the response is written to the cache,
                                    // overwriting any older value, whether or not that id was
                                    // requested.
                                    shareCountCache[key] = count
                                    resultMap[key] = count
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // If parsing fails partway, entries already added to resultMap and the
                        // cache are kept and returned.
                        e.printStackTrace()
                    }

                    resultMap
                }

                // Exceptions from execute() are outside the try above, so transport failures still
                // reach onError.
                result
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> callback?.onResult(result) },
                { error -> callback?.onError(error) }
            )
    }

    /**
     * 请求下架状态
     *
     * @param evleLioId 混音歌曲ID
     * @param callback 回调函数，用于返回请求结果
     */
    fun requestOffShelfStatus(evleLioId: Long, callback: Callback<SongOffShelf, Throwable>?) {
        Observable.just(evleLioId)
            .observeOn(Schedulers.io())
            .map { id ->
                val params = mapOf("mixsongid" to id)
                // The signed map comes from an empty base plus the mixsongid parameter. The raw
                // params are passed separately as the request's last map argument.
                val signedParams = RequestSigner.signWithBase(LinkedHashMap<String, Any?>(), params)
                val job = MusicZoneRequest.postRequest(
                    Utils.getUrlsOrDefault(
                        ConfigKey("listen.url.cylevel.check_user_song_off_shelf"),
                        "https://api.example/v1/qmx_user_song/check_user_song_off_shelf"
                    ),
                    RequestSigner.getCommonHeaders(),
                    signedParams,
                    params,
                    "SongRelatedManager#forSongOffShelf",
                    false
                )
                // Unlike the other requests, every failure here is thrown: an empty body, a non-1
                // status (using the server's errmsg when present) or a missing "data" object. All
                // of them arrive at onError rather than as a null result.
                val response = job.execute().body()?.string() ?: throw IllegalStateException("empty response")
                val root = JSONObject(response)
                if (root.optInt("status") != 1) {
                    throw IllegalStateException(root.optString("errmsg", "request failed"))
                }
                val data = root.optJSONObject("data") ?: throw IllegalStateException("empty data")
                SongOffShelf(
                    isOffShelf = data.optBoolean("is_off_shelf"),
                    evleLioId = data.optLong("mixsongid", id ?: 0L),
                    tips = data.optString("tips")
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    callback?.onResult(it)
                },
                { error ->
                    if (DebugLog.DEBUG) {
                        // The exception is logged only when DebugLog.DEBUG is set; the callback is
                        // notified either way.
                        DebugLog.logException("lsl_song", error)
                    }
                    callback?.onError(error)
                }
            )
    }

    /**
     * 请求混音状态
     */
    fun requestMixStatus(mixId: Long, callback: Callback<Map<String, MixStatus>, Throwable>?) {
        // The recorder is started before the request is scheduled. It is closed exactly once on
        // the main thread, by success, by the empty-result failure or by the error branch.
        val recorder = ApmRecorder(ApmDataEnum.APM_SHARE_SONG)

        recorder.start()
        mixStatusCallback = callback
        Observable.just(mixId)
            .observeOn(Schedulers.io())
            .map { mixId ->
                val requestParams = mapOf(
                    "user_id" to CommonEnvManager.getCachedVipTime(),
                    "mixsongids" to listOf(mixId.toString())
                )
                // Only one id is sent, as a single-element list of its string form. The signature
                // covers these same parameters.
                val signedParams = RequestSigner.signWithBase(LinkedHashMap<String, Any?>(), requestParams)
                val request = MusicZoneRequest.postRequest(
                    arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/get_user_song_status_by_mixsongids"),
                    emptyMap<String, String>(),
                    signedParams,
                    requestParams,
                    "SongRelatedManager#forSongState",
                    false
                )

                var resultMap: MutableMap<String, MixStatus>? = null
                val response = request.execute()
                val data = response.body()?.string()
                var songStatus: Int?
                var shareable: Boolean?
                var releaseStatus: Int?
                var evleLioId: String?
                var workType: Int?
                try {
                    var dataJson: JSONObject? = null

                    if (data != null) {
                        dataJson = JSONObject(data)
                    }

                    if (dataJson != null && dataJson.optInt("status") == 1) {
                        val dataObjs = dataJson.optJSONObject("data")

                        if (dataObjs != null) {
                            // The response "data" object is keyed by mix id, so only the entry for
                            // the requested id is read.
                            val dataObj = dataObjs.optJSONObject(mixId.toString())

                            if (dataObj != null) {
                                evleLioId = dataObj.optString("mixsongid")
                                releaseStatus = dataObj.optInt("release_status")
                                songStatus = dataObj.optInt("song_status")
                                // Absent fields fall back to optInt's 0 and optBoolean's false, so
                                // a MixStatus built here never holds nulls even though its fields
                                // are nullable.
                                workType = dataObj.optInt("work_type")
                                shareable = dataObj.optBoolean("is_share")

                                if (resultMap == null) {
                                    resultMap = mutableMapOf()
                                }

                                resultMap[mixId.toString()] = MixStatus(
                                    mixId = evleLioId,
                                    releaseStatus = releaseStatus,
                                    songStatus = songStatus,
                                    workType = workType,
                                    isShareable = shareable
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The result path never delivers null: an unparseable, failed or missing entry
                // becomes an empty map.
                resultMap ?: emptyMap()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // An empty map is still passed to onResult, but it is recorded as a failure
                    // with a fixed code.
                    if (!it.isNullOrEmpty()) {
                        recorder.success()
                    } else {
                        recorder.fail(1000182, null)
                    }
                    callback?.onResult(it)
                },
                {
                    // Transport or other thrown errors are recorded with code 0 and the throwable
                    // before onError is called.
                    recorder.fail(0, it)
                    it.printStackTrace()
                    callback?.onError(it)
                }
            )
    }

    /**
     * 请求歌词文本
     */
    fun requestLyrics(ugcId: String, callback: Callback<String?, Throwable>?) {
        lyricsCallback = callback
        Observable.just(ugcId)
            .observeOn(Schedulers.io())
            .map { ugcId ->
                val request = MusicZoneRequest.postRequest(
                    arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/get_lyrics_by_ugc_id"),
                    emptyMap<String, String>(),
                    RequestSigner.signWithBase(mutableMapOf<String, Any?>(), mapOf("ugc_id" to ugcId)),
                    mapOf("ugc_id" to ugcId),
                    "SongRelatedManager#forTxtLyric",
                    false
                )

                // Starts as "", so a non-1 status, a parse failure or a missing body (data!!
                // throws and is caught) yields an empty string. Status 1 without a "data" object
                // yields null, and a "data" object without "lyrics" yields "".
                var lyricsText: String? = ""
                val response = request.execute()
                val data = response.body()?.string()

                try {
                    val dataJson = JSONObject(data!!)

                    if (dataJson.optInt("status") == 1) {
                        val dataObj = dataJson.optJSONObject("data")

                        lyricsText = dataObj?.optString("lyrics")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                lyricsText
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { lyrics -> callback?.onResult(lyrics) },
                { error ->
                    error.printStackTrace()
                    callback?.onError(error)
                }
            )
    }

    /**
     * 更新歌曲信息并保存到本地
     */
    @Throws(JSONException::class)
    @JvmStatic
    fun updatePlaybackInfo(mixId: Long?, cover: String?, songName: String?, userName: String?, userAvatar: String?) {
        // Nothing happens unless at least one of the four strings is non-empty. With all of them
        // null or empty, nothing is sent and nothing is saved.
        if (!TextUtils.isEmpty(cover) || !TextUtils.isEmpty(songName) || !TextUtils.isEmpty(userName) || !TextUtils.isEmpty(userAvatar)) {
            // 构建封面信息JSON
            val coverInfo = JSONObject()
            // A null mixId is written as 0 in the JSON, while the helper and persistence calls
            // below still receive the null.
            coverInfo.put("mix_id", mixId ?: 0L)

            // These checks test for null, not emptiness, so an empty value is still written. For
            // example, cover "" with songName "A" puts both cover_url "" and song_name "A".
            if (cover != null) {
                coverInfo.put("cover_url", cover)
            }
            if (songName != null) {
                coverInfo.put("song_name", songName)
            }
            if (userName != null) {
                coverInfo.put("user_name", userName)
            }
            if (userAvatar != null) {
                coverInfo.put("user_avatar", userAvatar)
            }

            // The media-session helper gets only cover and song name. The playback service gets
            // the full JSON, including user name and avatar.
            CylevelSongInfoHelper.applyCoverAndSongNameByMixId(mixId, cover, songName)
            PlaybackServiceUtil.setPlaybackInfo(coverInfo.toString())

            // 保存到本地数据库
            persistMixInfo(mixId, cover, songName, userName)
        }
    }

    private fun persistMixInfo(mixId: Long?, coverUrl: String?, songName: String?, artistName: String?) {
        // The database write needs a mix id and is skipped when it is null. The artist-name update
        // below does not depend on it. The two run as separate io subscriptions with no ordering
        // between them.
        if (mixId != null) {
            Observable.just(mixId)
                .observeOn(Schedulers.io())
                .subscribe({ mixId ->
                    saveSongToLocalDb(songName, coverUrl, mixId)
                }) { error ->
                    error.printStackTrace()
                }
        }
        // The user name passed to updatePlaybackInfo ends up here as the artist name of owned
        // music, with no mix id involved.
        if (artistName != null) {
            Observable.just(artistName)
                .observeOn(Schedulers.io())
                .subscribe({ name ->
                    updateLocalUserName(name)
                }) { error ->
                    error.printStackTrace()
                }
        }
    }

    private fun saveSongToLocalDb(songName: String?, coverUrl: String?, mixId: Long) {
        // Null song name or cover URL are forwarded unchanged to the DAO.
        LocalMusicDao.updateMixInfo(mixId, songName, coverUrl)
    }

    private fun updateLocalUserName(artistName: String) {
        LocalMusicDao.updateOwnedMusicArtistName(artistName)
    }

    /**
     * 增加分享次数
     * @param mixId 混音歌曲ID
     */
    fun incrementShareCount(mixId: Long) {
        // Only ids already in the cache are bumped: cached "5"->3 becomes 4, while an uncached id
        // stays absent. A later single-id requestShareCounts for "5" then returns 4 from the cache
        // without asking the server.
        val key = mixId.toString()

        if (shareCountCache.containsKey(key)) {
            shareCountCache[key] = shareCountCache[key]!! + 1
        }
    }
}
