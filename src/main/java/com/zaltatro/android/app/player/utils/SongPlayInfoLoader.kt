/*
 * Requests per-song play information for a batch of mix ids through a signed POST, parses the
 * song_play_info_data object of a status-1 reply into InfoItem records, and copies their fields
 * onto KGSong or KGTalleRel objects. Data moves from requestPlayInfoJson through
 * requestPlayInfoMap (or the KMR and tracker variants) into parseSongInfoMap and parseSongItem,
 * and each parsed map passes through TalleRelCache.applyCachedInfo before callers see it.
 * fetchSongs splits long id lists into pages and uses a new loader for each page. Full parses
 * record each id's ugc id in an LRU cache shared by all instances, which getCachedEntry reads.
 * Each instance stores the scene-entries key taken when its last request began, and scene entries
 * are attached only while that key still matches.
 */
package com.zaltatro.android.app.player.utils

import android.text.TextUtils
import android.util.LruCache
import app.artist.CollectionUtils as ArtistCollectionUtils
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.app.nplayer.protocol.NPlayerSceneEntriesProtocol
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.valrenix.entity.TransParamUser
import com.zaltatro.framework.service.entity.KGTalleRel
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.ceil

/**
 * Each instance holds its own sceneEntriesKey, and requestPlayInfoJson overwrites it, so
 * overlapping requests on one instance share that key. The page size and the ugc id cache live in
 * the companion and are shared by every instance.
 */
class SongPlayInfoLoader {

    /** 缓存最近一次请求的情绪入口key */
    private var sceneEntriesKey: String = NPlayerSceneEntriesProtocol.getAccountKey()

    companion object {
        // Read once when the companion is first initialised, with 20 as the fallback; later
        // changes to the config value do not reach this field.
        private val pageSize = ConfigManager2.getInstance()
            .getInt(ConfigKey("listen.param.cylevel.songinfo_pagesize"), 20)

        // 静态缓存，K-V: mixId -> ugc_id
        private val pageCache = LruCache<Long, String>(200)

        /**
         * 静态方法：根据 mixId 查找缓存的 ugc_id
         */
        @JvmStatic
        fun getCachedEntry(mixId: Long): String? {
            // Returns null for an id never cached or already evicted from the 200-entry LRU; an
            // empty string means the id was parsed with body data but carried no ugc id.
            return pageCache.get(mixId)
        }

        // fetchSongs calls this for every size calculation, so all pages use the one value read at
        // initialisation.
        fun getPageSize(): Int = pageSize

        /**
         * 静态辅助函数：批量获取 KGSong 数据，自动处理分页
         */
        @JvmStatic
        fun fetchSongs(
            source: String?,
            sourceType: String?,
            mixIds: List<Long>?,
            moduleId: Int
        ): List<KGSong> {
            // Ids are split into consecutive slices of getPageSize(): with 45 ids and a page size
            // of 20, totalPages is ceil(45 / 20.0) = 3 and the slices are [0,20), [20,40) and
            // [40,45). The result is an empty list, never null, when mixIds is null or empty or no
            // page yields songs.
            val result = ArrayList<KGSong>()
            if (mixIds.isNullOrEmpty()) return result

            val totalCount = mixIds.size
            // The size check gives exactly one page to a list of up to one page; for longer lists
            // the ceiling keeps a short last page.
            val totalPages =
                if (totalCount > getPageSize()) ceil(totalCount.toDouble() / getPageSize()).toInt() else 1

            for (page in 0 until totalPages) {
                val fromIndex = page * getPageSize()
                // minOf clamps the last slice to the list end, so subList never runs past
                // totalCount.
                val toIndex = minOf(fromIndex + getPageSize(), totalCount)
                // subList is a view over mixIds, so mixIds must not be changed while this loop
                // runs.
                val pageMixIds = mixIds.subList(fromIndex, toIndex)

                // A fresh loader per page gives each request its own sceneEntriesKey; pages are
                // requested one after another.
                val loader = SongPlayInfoLoader()
                val fetchedSongs = loader.fetchSongsByMixIds(pageMixIds, source, sourceType, moduleId)

                if (!CollectionUtils.isEmpty(fetchedSongs)) {
                    fetchedSongs.forEach { song ->
                        if (song.getMixId() > 0) {
                            result.add(song)
                        }
                    }
                }
            }
            return result
        }

        /**
         * 将 [BaseInfo] 的字段写入 [KGTalleRel]，包括用户信息、歌名、简介、
         * CylevelUser 等。
         */
        fun applyBaseInfoToWrapper(kgWrapper: KGTalleRel, baseInfo: BaseInfo) {
            // Follows the same steps as applyBaseInfo but on a KGTalleRel, and it also writes the
            // singer ids onto the wrapped music and puts the AI flags on that inner music rather
            // than on the wrapper. A missing musicTransParam is created first, because the later
            // accesses through kgWrapper.musicTransParam expect it to be set.
            var musicTransParamEnenty = kgWrapper.musicTransParam
            if (musicTransParamEnenty == null) {
                musicTransParamEnenty = MusicTransParamEnenty()
                kgWrapper.musicTransParam = musicTransParamEnenty
            }
            musicTransParamEnenty.setIsReleased(baseInfo.isRelease)

            // Only the first existing user survives: its picture, singer id, nickname and user id
            // are copied into a new TransParamUser, the list is cleared, and the copy becomes its
            // only entry. Otherwise a new list holds just the fresh user.
            val transParamIsEmpty = CollectionUtils.isEmpty(kgWrapper.musicTransParam.users)

            val user = TransParamUser()
            if (!transParamIsEmpty) {
                val currentUser = kgWrapper.musicTransParam.users[0]
                kgWrapper.musicTransParam.users.clear()
                user.picUrl = currentUser.picUrl
                user.singerId = currentUser.singerId
                user.nickname = currentUser.nickname
                user.userId = currentUser.userId
            } else {
                kgWrapper.musicTransParam.users = ArrayList()
            }
            // The user is added before the overrides below; because the list holds this same
            // object, the later field writes still reach it.
            kgWrapper.musicTransParam.users.add(user)
            // Avatar and cover replace existing values only when they start with "http"; the empty
            // strings produced for missing keys leave the copied values in place.
            if (!TextUtils.isEmpty(baseInfo.avatar) && baseInfo.avatar?.startsWith("http") == true) {
                user.picUrl = baseInfo.avatar
            }
            if (!TextUtils.isEmpty(baseInfo.singerName)) {
                user.nickname = baseInfo.singerName
            }
            // Only a positive id overrides userId; a null cylevelUser or an id of 0 keeps the id
            // copied from the first existing user.
            if ((baseInfo.cylevelUser?.kugouId ?: 0) > 0) {
                user.userId = baseInfo.cylevelUser?.kugouId ?: 0
            }
            if (!TextUtils.isEmpty(baseInfo.songName)) {
                kgWrapper.setTrackName(baseInfo.songName)
            }
            if (!TextUtils.isEmpty(baseInfo.prompt)) {
                kgWrapper.setIntro(baseInfo.prompt)
            }
            // A null result leaves the wrapper's CylevelUser as it was.
            val vu = baseInfo.buildCylevelUser()
            if (vu != null) kgWrapper.setCylevelUser(vu)
            baseInfo.singerIds?.takeIf { it.isNotEmpty() }?.let { ids ->
                val singerIds = ids.joinToString(",")
                kgWrapper.setSingerIds(singerIds)
                kgWrapper.music?.setSingerIds(singerIds)
            }
            if (ArtistCollectionUtils.isNotEmpty(baseInfo.hashTags)) kgWrapper.setHashTags(JSONArray(baseInfo.hashTags!!.map { it.toJson() }).toString())
            // Unlike the guarded fields, song tags and interpret are written unconditionally, so a
            // null songTag passes null to setSongTags and an empty interpret replaces the previous
            // value.
            kgWrapper.setSongTags(baseInfo.songTag?.let { JSONArray(it).toString() })
            kgWrapper.setInterpret(baseInfo.interpret)

            if (!TextUtils.isEmpty(baseInfo.cover) && baseInfo.cover?.startsWith("http") == true) {
                kgWrapper.setImgUrl(baseInfo.cover)
                kgWrapper.musicTransParam.setUnionCover(baseInfo.cover)
            }

            // AI 生成标识写入内部 KGMusic
            val music = kgWrapper.music
            // A flag missing from the reply, held as null in BaseInfo, is written as 0; nothing is
            // written when the wrapper has no inner music.
            music?.setAiBizType(baseInfo.aiBizType ?: 0)
            music?.setAiSingEnable(baseInfo.aiSingEnable ?: 0)
        }
    }

    /** 获取歌曲的补充数据 */
    fun fetchPlayInfoMap(
        mixIds: List<Long>,
        needKmrData: Boolean = false,
        source: String = "",
        sourceType: String = ""
    ): Map<String, InfoItem>? {
        // Passes moduleId -1, so no module_id is sent. Any exception from parsing or building
        // items is printed and becomes a null result, the same value returned for a failed request
        // or a status other than 1.
        try {
            return requestPlayInfoMap(mixIds, needKmrData, source, sourceType,-1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /** 获取包含 KMR 数据的补充数据 */
    fun fetchKmrPlayInfo(mixIds: List<Long>, moduleId: Int): Map<String, InfoItem>? {
        // Unlike fetchPlayInfoMap, this has no try/catch, so a reply that is not valid JSON throws
        // from the JSONObject constructor to the caller. Items are parsed with source and
        // sourceType left at their empty defaults, and the full map, with ugc id caching, goes
        // through TalleRelCache.applyCachedInfo.
        val strJson = requestPlayInfoJson(mixIds, needKmrData = true,moduleId) ?: return null
        val resJson = JSONObject(strJson)
        if (resJson.optInt("status") == 1) {
            val dataJson = resJson.optJSONObject("data")
            return TalleRelCache.applyCachedInfo(parseSongInfoMap(dataJson?.optJSONObject("song_play_info_data")))
        }
        return null
    }

    /** 批量请求数据*/
    fun fetchSongsByMixIds(
        mixIds: List<Long>,
        source: String?,
        sourceType: String?,
        moduleId: Int
    ): List<KGSong> {
        // Walks the requested ids, not the reply keys, so output order follows mixIds, and ids
        // absent from the reply or without a parsed song are skipped. Base info is applied before
        // the cylevel song info. An exception partway through is printed, and the songs built so
        // far are still returned.
        val songs = ArrayList<KGSong>()
        try {
            val infoMap = requestPlayInfoMap(mixIds, needKmrData = true, source, sourceType,moduleId)
            for (id in mixIds) {
                val item = infoMap?.get(id.toString())
                val song = item?.song ?: continue

                item.baseInfo?.let { baseInfo ->
                    applyBaseInfo(song, baseInfo)
                }
                item.vmSongInfo?.let { vmSongInfo ->
                    applyCylevelSongInfo(song, vmSongInfo)
                }
                songs.add(song)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return songs
    }

    /** 仅获取带 TrackerInfo 的补充数据 */
    fun fetchTrackerPlayInfo(mixIds: List<Long>, moduleId: Int): Map<String, InfoItem>? {
        // Requests without KMR data and keeps only items that carry a TrackerInfo, so this path
        // never writes the ugc id cache. As in fetchKmrPlayInfo, a reply that is not valid JSON
        // throws to the caller.
        val strJson = requestPlayInfoJson(mixIds, needKmrData = false, moduleId) ?: return null
        val resJson = JSONObject(strJson)
        if (resJson.optInt("status") == 1) {
            val dataJson = resJson.optJSONObject("data")
            return TalleRelCache.applyCachedInfo(
                parseSongInfoMap(dataJson?.optJSONObject("song_play_info_data"), onlyTrackerInfo = true)
            )
        }
        return null
    }

    // KG music - song_play_info_data 单曲信息解析
    fun parseSongItem(
        jObjSingleItem: JSONObject?,
        source: String?,
        sourceType: String?
    ): InfoItem? {
        // Each section of the single-item object is optional and parsed on its own. A null input
        // still yields an empty InfoItem, and an exception anywhere makes the whole item null,
        // which parseSongInfoMap then skips.
        return try {
            val item = InfoItem()
            if (jObjSingleItem != null) {
                val audioRsp = jObjSingleItem.optJSONObject("audio_rsp")
                if (audioRsp != null) {
                    // The scene and ticket sections below write onto the song through item.song,
                    // so when buildSong returns null their data is kept only on the item.
                    val song = GetSongProtocol.buildSong(audioRsp, source, sourceType)
                    if (song != null) {
                        item.song = song
                    }
                }

                // 情绪入口解析
                val rawEntries = jObjSingleItem.opt("scene_entries")
                val entriesArray = rawEntries as? JSONArray
                // Entries are used only when scene_entries is a non-empty array and the key read
                // now still equals the one this loader stored when its last request began; if the
                // keys differ, the item gets no SceneEntries and no URLs are set on the song.
                if (entriesArray != null && entriesArray.length() > 0 && sceneEntriesKey == NPlayerSceneEntriesProtocol.getAccountKey()) {
                    // is_owner is passed as null when the key is absent, so a missing field is not
                    // read as false.
                    val isOwner = if (jObjSingleItem.has("is_owner")) jObjSingleItem.optBoolean("is_owner") else null
                    val parsed = NPlayerSceneEntriesProtocol.fromEntries(entriesArray, isOwner)
                    val entries = parsed.entries.orEmpty()
                    // When several entries share an action, the last one wins; an action that is
                    // not present gives an empty URL.
                    val entryMap = entries.associateBy { it.action }
                    val makeSameUrl = entryMap["cylevel_make_same"]?.jumpUrl.orEmpty()
                    val singSameUrl = entryMap["cylevel_sing_same"]?.jumpUrl.orEmpty()
                    val sceneJson = NPlayerSceneEntriesProtocol.buildAccountJson(parsed, sceneEntriesKey)

                    // The two URLs and the account JSON are stored on the item and also on the
                    // song, when one was built.
                    val sceneEntries = SceneEntries(makeSameUrl = makeSameUrl, singSameUrl = singSameUrl, sceneEntriesJson = sceneJson)
                    item.sceneEntries = sceneEntries
                    item.song?.apply {
                        setMakeSameUrl(sceneEntries.makeSameUrl)
                        setSingSameUrl(sceneEntries.singSameUrl)
                        setSceneEntriesJson(sceneEntries.sceneEntriesJson)
                    }
                }

                // ticket_info 解析
                val ticketInfo = jObjSingleItem.optJSONObject("ticket_info")
                if (ticketInfo != null) {
                    val trackerInfo = GetSongProtocol.buildTrackerInfo(ticketInfo)
                    if (trackerInfo != null) {
                        item.song?.apply {
                            // A fresh ExtraInfo replaces whatever the song carried before and then
                            // receives the tracker info. The item keeps the tracker info even when
                            // no song was built, and that field is what the tracker-only filter
                            // tests.
                            setExtraInfo(ExtraInfo())
                            getExtraInfo().trackerInfo = trackerInfo
                        }
                        item.trackerInfo = trackerInfo
                    }
                }

                // base_info 解析
                val baseInfoJson = jObjSingleItem.optJSONObject("base_info")
                if (baseInfoJson != null) {
                    val hashTagList = mutableListOf<HashTag>()
                    val jArrayHashTags = baseInfoJson.optJSONArray("hash_tags")
                    if (jArrayHashTags != null) {
                        // Array elements that are not objects are skipped; missing tag fields
                        // become empty strings or 0 through optString and optInt.
                        for (i in 0 until jArrayHashTags.length()) {
                            val jObjHashTag = jArrayHashTags.optJSONObject(i)
                            if (jObjHashTag != null) {
                                val tag = jObjHashTag.optString("tag")
                                val url = jObjHashTag.optString("url")
                                val bizType = jObjHashTag.optInt("biz_type")
                                val bizId = jObjHashTag.optString("biz_id")
                                hashTagList.add(HashTag(tag, url, bizType, bizId))
                            }
                        }
                    }

                    val songTagList = mutableListOf<String>()
                    val jArraySongTag = baseInfoJson.optJSONArray("song_tag")
                    if (jArraySongTag != null) {
                        for (i in 0 until jArraySongTag.length()) {
                            val txt = jArraySongTag.optString(i)
                            // Blank tags are dropped, so song_tag ["a", " ", ""] gives the
                            // one-element list ["a"].
                            if (!txt.isBlank()) songTagList.add(txt)
                        }
                    }

                    // optString returns an empty string, not null, for a missing key, so these
                    // fields are never null here, and the emptiness checks in the apply methods
                    // decide whether they are used.
                    val avatar = baseInfoJson.optString("avatar")
                    val cover = baseInfoJson.optString("cover")
                    val prompt = baseInfoJson.optString("prompt")
                    val singerName = baseInfoJson.optString("singer_name")
                    val songName = baseInfoJson.optString("song_name")
                    val songStatus = baseInfoJson.optInt("song_status")

                    val cylevelUserJson = baseInfoJson.optJSONObject("cylevel_user")
                    val cylevelUser = cylevelUserJson?.let { CylevelUser(
                        it.optLong("kugou_id"),
                        it.optString("user_id"),
                    )}

                    val isRelease = baseInfoJson.optInt("is_released")
                    // The two AI flags use has(), so a missing key stays null instead of becoming
                    // 0, and the apply methods later map null to 0.
                    val aiBizType = if (baseInfoJson.has("ai_biz_type")) baseInfoJson.optInt("ai_biz_type") else null
                    val aiSingEnable = if (baseInfoJson.has("ai_sing_enable")) baseInfoJson.optInt("ai_sing_enable") else null
                    val interpret = baseInfoJson.optString("interpret")
                    val singerIds = parseSingerIds(baseInfoJson)
                    val singerType = baseInfoJson.optInt("singer_type", 0)

                    item.baseInfo = BaseInfo(
                        avatar = avatar,
                        cover = cover,
                        prompt = prompt,
                        singerName = singerName,
                        songName = songName,
                        songStatus = songStatus,
                        cylevelUser = cylevelUser,
                        isRelease = isRelease,
                        hashTags = hashTagList,
                        aiBizType = aiBizType,
                        aiSingEnable = aiSingEnable,
                        songTag = songTagList,
                        interpret = interpret,
                        singerIds = singerIds,
                        singerType = singerType
                    )
                }

                // CylevelSongInfo 解析
                val cylevelSongJson = jObjSingleItem.optJSONObject("cylevel_song_info")
                if (cylevelSongJson != null) {
                    val workType = cylevelSongJson.optInt("work_type")
                    val adaptionType = cylevelSongJson.optInt("adaption_type")
                    val supportMv = cylevelSongJson.optInt("support_mv")
                    // A blank ugc_id is stored as null; parseSongInfoMap then caches it as an
                    // empty string.
                    val ugcId = cylevelSongJson.optString("ugc_id")
                    item.vmSongInfo = CylevelSongInfo(
                        workType = workType,
                        adaptionType = adaptionType,
                        supportMv = supportMv,
                        ugcId = if (ugcId.isBlank()) null else ugcId
                    )
                }
            }
            item
        } catch (e: Exception) {
            null
        }
    }

    /** 解析 song_play_info_data 中的全部单曲 */
    fun parseSongInfoMap(
        jObjInfo: JSONObject?,
        source: String? = "",
        sourceType: String? = "",
        onlyTrackerInfo: Boolean = false
    ): Map<String, InfoItem> {
        // Keys come from the reply object itself, so the map holds whatever ids the reply lists,
        // as strings. A value that is not an object still produces an empty InfoItem through
        // parseSongItem.
        val infoMap = mutableMapOf<String, InfoItem>()
        if (jObjInfo != null) {
            val keys = jObjInfo.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val jObjSingleItem = jObjInfo.optJSONObject(key)

                // 解析单条数据
                val item = parseSongItem(jObjSingleItem, source, sourceType)
                if (item == null) continue

                // 根据传入标记控制数据持有
                if (onlyTrackerInfo) {
                    // 只关注 TrackerInfo：没有则数据不纳入返回结果
                    if (item.trackerInfo != null) {
                        infoMap[key] = item
                    }
                } else {
                    // Full mode stores every parsed item, empty ones included, before deciding
                    // whether to touch the cache.
                    infoMap[key] = item

                    // 有主体数据时更新 ugc_id 缓存
                    if (item.song == null
                        && item.baseInfo == null
                        && item.vmSongInfo == null) continue

                    // Only keys that parse to a positive Long are cached. Key "123" with ugc id
                    // "u1" stores 123 -> "u1"; with no ugc id it stores 123 -> ""; key "abc" is
                    // not cached.
                    val cylevelId = key.toLongOrNull()?.takeIf { it > 0 } ?: continue
                    val displayEntry = item.vmSongInfo?.ugcId ?: ""
                    // A later reply overwrites the value for the same id, and once more than 200
                    // ids are held the least recently used one is evicted.
                    pageCache.put(cylevelId, displayEntry)
                }
            }
        }
        return infoMap
    }

    /**
     * 原始接口调用逻辑，返回原始报文内容
     */
    fun requestPlayInfoJson(mixIds: List<Long>, needKmrData: Boolean, moduleId: Int): String? {
        // 开启新请求前重置情绪入口key
        sceneEntriesKey = NPlayerSceneEntriesProtocol.getAccountKey()
        // The reset has to come before the reply is parsed, because parseSongItem compares this
        // stored key with the current one; apart from its initial value, this is the only place
        // the field is written.
        val baseParams = RequestSigner.getDefaultParams()

        val bodyMap = HashMap<String, Any>()
        bodyMap["need_statistics"] = 0
        bodyMap["need_kmr_data"] = if (needKmrData) 1 else 0
        bodyMap["mixsongids"] = mixIds

        val sceneOption = HashMap<String, Any>()
        val sceneKey = "cylevel_play_page"
        sceneOption["scene"] = sceneKey
        // The user fields are added only for a logged-in user, so signed-out requests send just
        // the scene name.
        if (CommonEnvManager.isLoggedIn()) {
            sceneOption["userid"] = CommonEnvManager.getUserId()
            sceneOption["cylevel_id"] = CommonEnvManager.getCachedVipTime()
        }
        bodyMap["scene_option"] = sceneOption
        // moduleId > 0 时附加 module_id
        if (moduleId > 0) {
            bodyMap["module_id"] = moduleId
        }

        // The signature is computed over bodyMap as it stands, so every body field has to be added
        // before this call.
        val params = RequestSigner.signBody(baseParams, bodyMap)
        val requestUrl = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/public/get_song_play_info_list"
        var jsonStr: String? = null
        try {
            // Any exception is swallowed, so the caller receives null both for a failed call and
            // for a reply with no body.
            jsonStr = MusicZoneRequest.postRequest(
                arrayOf(requestUrl),
                null,
                params,
                bodyMap,
                "",
                false
            ).execute().body()?.string()
        } catch (e: Exception) {}
        return jsonStr
    }

    /**
     * 解析请求到的报文返回带有实体类的 Map
     */
    fun requestPlayInfoMap(
        mixIds: List<Long>,
        needKmrData: Boolean,
        source: String?,
        sourceType: String?,
        moduleId: Int
    ): Map<String, InfoItem>? {
        // A null reply or a status other than 1 gives null. A reply that is not valid JSON throws
        // from JSONObject, and fetchPlayInfoMap and fetchSongsByMixIds catch that.
        val jsonStr = requestPlayInfoJson(mixIds, needKmrData, moduleId)
        if (jsonStr != null) {
            val resJson = JSONObject(jsonStr)
            if (resJson.optInt("status") == 1) {
                val dataJson = resJson.optJSONObject("data")
                return TalleRelCache.applyCachedInfo(
                    parseSongInfoMap(dataJson?.optJSONObject("song_play_info_data"), source, sourceType)
                )
            }
        }
        return null
    }

    /**
     * 将 [BaseInfo] 的字段写入 [KGSong]，包括用户信息、歌名、简介、CylevelUser 等。
     */
    fun applyBaseInfo(kgSong: KGSong, baseInfo: BaseInfo) {
        // Same steps as applyBaseInfoToWrapper, applied to the KGSong itself: singer ids are set
        // only on the song, and the AI flags go straight onto it.
        var musicTransParamEnenty = kgSong.getMusicTransParamEnenty()
        if (musicTransParamEnenty == null) {
            musicTransParamEnenty = MusicTransParamEnenty()
            kgSong.setMusicTransParamEnenty(musicTransParamEnenty)
        }
        musicTransParamEnenty.setIsReleased(baseInfo.isRelease)

        val transParamIsEmpty =
            CollectionUtils.isEmpty(kgSong.getMusicTransParamEnenty().users)

        val user = TransParamUser()
        if (!transParamIsEmpty) {
            // The first user's fields are copied into a new TransParamUser and every other user is
            // dropped, leaving one user in the list.
            val currentUser = kgSong.getMusicTransParamEnenty().users[0]
            kgSong.getMusicTransParamEnenty().users.clear()
            user.picUrl = currentUser.picUrl
            user.singerId = currentUser.singerId
            user.nickname = currentUser.nickname
            user.userId = currentUser.userId
        } else {
            kgSong.getMusicTransParamEnenty().users = ArrayList<TransParamUser?>()
        }
        kgSong.getMusicTransParamEnenty().users.add(user)
        // Only an avatar starting with "http" replaces the picture copied from the previous first
        // user.
        if (!TextUtils.isEmpty(baseInfo.avatar) && baseInfo.avatar?.startsWith("http") == true) {
            user.picUrl = baseInfo.avatar
        }
        if (!TextUtils.isEmpty(baseInfo.singerName)) {
            user.nickname = baseInfo.singerName
        }
        // Only a positive id overrides userId; otherwise the copied value stays.
        if ((baseInfo.cylevelUser?.kugouId ?: 0) > 0) {
            user.userId = baseInfo.cylevelUser?.kugouId ?: 0
        }
        if (!TextUtils.isEmpty(baseInfo.songName)) {
            kgSong.setTrackName(baseInfo.songName)
        }
        if (!TextUtils.isEmpty(baseInfo.prompt)) {
            kgSong.setIntro(baseInfo.prompt)
        }
        val vu = baseInfo.buildCylevelUser()
        if (vu != null) kgSong.setCylevelUser(vu)
        baseInfo.singerIds?.takeIf { it.isNotEmpty() }?.let { ids ->
            kgSong.setSingerIds(ids.joinToString(","))
        }
        if (ArtistCollectionUtils.isNotEmpty(baseInfo.hashTags)) kgSong.setHashTags(JSONArray(baseInfo.hashTags!!.map { it.toJson() }).toString())
        // Written even when songTag is null, and interpret is written even when it is empty.
        kgSong.setSongTags(baseInfo.songTag?.let { JSONArray(it).toString() })
        kgSong.setInterpret(baseInfo.interpret)

        if (!TextUtils.isEmpty(baseInfo.cover) && baseInfo.cover?.startsWith("http") == true) {
            kgSong.setImgUrl(baseInfo.cover)
            kgSong.getMusicTransParamEnenty().setUnionCover(baseInfo.cover)
        }
        // Flags absent from the reply are written as 0.
        kgSong.setAiBizType(baseInfo.aiBizType ?: 0)
        kgSong.setAiSingEnable(baseInfo.aiSingEnable ?: 0)
    }

    /**
     * Only adaption type and MV support reach the song; workType stays in CylevelSongInfo, and
     * ugcId is used only for the pageCache in parseSongInfoMap.
     */
    fun applyCylevelSongInfo(kgSong: KGSong, vmSongInfo: CylevelSongInfo) {
        kgSong.setAdaptionType(vmSongInfo.adaptionType)
        kgSong.setSupportMv(vmSongInfo.supportMv)
    }

    /** 解析 base_info.singer_ids 字段，缺失返回 null */
    private fun parseSingerIds(jBaseInfo: JSONObject): List<Long>? {
        // Non-numeric, zero or negative entries read as 0 through the optLong default and are
        // dropped: [5, 0, "x", 7] gives [5, 7], and an array with no positive ids returns null,
        // the same as a missing key.
        val arr = jBaseInfo.optJSONArray("singer_ids") ?: return null
        val out = ArrayList<Long>(arr.length())
        for (i in 0 until arr.length()) {
            val v = arr.optLong(i, 0L)
            if (v > 0) out.add(v)
        }
        return if (out.isEmpty()) null else out
    }

    // ── 各模块数据结构 ──
    data class BaseInfo(
        val avatar: String? = null,
        val cover: String? = null,
        val prompt: String? = null,
        val singerName: String? = null,
        val songName: String? = null,
        val songStatus: Int = 0,
        val cylevelUser: CylevelUser? = null,
        val isRelease: Int = 0,
        val hashTags: List<HashTag>? = null,
        /** AI 业务类型，接口未下发时为 null */
        val aiBizType: Int? = null,
        /** AI 演唱开关，接口未下发时为 null */
        val aiSingEnable: Int? = null,
        val songTag: List<String>? = null,
        val interpret: String? = null,
        /** 歌手 id 列表 */
        val singerIds: List<Long>? = null,
        /** 歌手类型，非 0 时写入 CylevelUser */
        val singerType: Int = 0
    ) {
        /**
         * Both apply methods pass a non-null result to setCylevelUser; with cylevelUser null and
         * singerType 3, a new CylevelUser carrying only singerType 3 is returned.
         */
        fun buildCylevelUser(): CylevelUser? {
            // Writes singerType onto the existing CylevelUser instance itself, so anyone else
            // holding that object sees the change.
            cylevelUser?.let { u ->
                if (singerType != 0) u.singerType = singerType
                return u
            }
            val st = if (singerType != 0) singerType else null
            // Without a cylevelUser and with singerType 0 this returns null, and the callers then
            // leave the song's user untouched.
            return st?.let { CylevelUser(singerType = it) }
        }
    }

    /** cylevel_song_info 数据 */
    data class CylevelSongInfo(
        val workType: Int = 0,
        val adaptionType: Int = 0,
        val supportMv: Int = 0,
        /** UGC 标识 ID，空白时为 null */
        val ugcId: String? = null
    )


    /**
     * Built in parseSongItem only when the scene entries pass the key check; missing actions leave
     * the URLs as empty strings rather than null.
     */
    data class SceneEntries(
        val makeSameUrl: String = "",
        val singSameUrl: String = "",
        /** 账号级情绪入口 JSON */
        val sceneEntriesJson: String? = null
    )

    class StatInfo

    /** 接口返回的单曲数据 */
    data class InfoItem(
        var song: KGSong? = null,
        var baseInfo: BaseInfo? = null,
        var statInfo: StatInfo? = null,
        var trackerInfo: TrackerInfo? = null,
        var vmSongInfo: CylevelSongInfo? = null,
        var sceneEntries: SceneEntries? = null
    )
}
