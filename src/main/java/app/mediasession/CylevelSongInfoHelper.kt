/*
 * Keeps song metadata for playback queue items in step. It writes detail fields into JSONObject
 * payloads, applies incoming changes to KGTalleRel wrappers and to their music and file objects,
 * and parses update broadcasts. The apply methods return whether anything actually changed, so
 * callers can skip a refresh when nothing did. handleSongInfoBroadcast finds matching wrappers on
 * an io thread, stores them in TalleRelCache and posts MixParams on EventBus. The read methods
 * then look up the cached wrapper by mix id before falling back to the object passed in.
 */
package app.mediasession

import android.content.Intent
import android.text.TextUtils
import app.mix.MixParams
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.player.utils.TalleRelCache
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import de.greenrobot.event.EventBus
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Singleton with no mutable state apart from the special-list switch, which is read lazily once.
 */
object CylevelSongInfoHelper {

    /**
     * Value produced by parseQueueItemInfo. Two instances with the same three fields are equal, so
     * repeated broadcasts carrying the same data compare equal.
     */
    class SongInfoChange(
        val mixId: Long?,
        val coverUrl: String?,
        val songName: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SongInfoChange) return false
            if (mixId != other.mixId) return false
            if (coverUrl != other.coverUrl) return false
            if (songName != other.songName) return false
            return true
        }

        /**
         * Uses the usual 31-multiplier combination and counts null fields as 0, which keeps it
         * consistent with equals.
         */
        override fun hashCode(): Int {
            var result = mixId?.hashCode() ?: 0
            result = 31 * result + (coverUrl?.hashCode() ?: 0)
            result = 31 * result + (songName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "InfoChanged(mixId=$mixId, coverUrl=$coverUrl, songName=$songName)"
        }
    }

    /**
     * Read through readSpecialListSwitch, which treats a missing value as true.
     */
    private val SPECIAL_LIST_SWITCH_KEY = ConfigKey("listen.switchparam.speciallist_full_play_close")

    /**
     * Computed on first access and then kept for the life of the object, so later config changes
     * are not seen by isSpecialListEnabled.
     */
    private val specialListEnabledLazy = lazy {
        readSpecialListSwitch()
    }

    // region ===== JSONObject 构建（put）=====

    @JvmStatic
    fun putSongDetail(
        detail: JSONObject,
        interpret: String?,
        songTag: List<String?>?,
        aiSingEnable: Int
    ) {
        // A null or blank interpret writes nothing, so any interpret already in detail stays as it
        // was.
        if (!interpret.isNullOrBlank()) {
            detail.put("interpret", interpret)
        }
        // Null and blank tags are dropped, but the array is still written even if every entry was
        // dropped. For example, ["pop", null, " "] becomes ["pop"], and [" "] becomes [].
        if (!songTag.isNullOrEmpty()) {
            val arr = JSONArray()
            for (tag in songTag) {
                if (!tag.isNullOrBlank()) {
                    arr.put(tag)
                }
            }
            detail.put("song_tag", arr)
        }
        // Written on every call, unlike the two optional fields above.
        detail.put("ai_sing_enable", aiSingEnable)
    }

    @JvmStatic
    fun putMusicPackAdvance(detail: JSONObject, transParam: MusicTransParamEnenty?) {
        // A null transParam leaves detail untouched.
        if (transParam == null) return
        detail.put("musicpack_advance", transParam.musicpackAdvance)
    }

    @JvmStatic
    @JvmOverloads
    fun putSameUrls(
        detail: JSONObject,
        makeSameUrl: String?,
        singSameUrl: String?,
        sceneEntriesJson: String? = null
    ) {
        // Null values are stored as JSONObject.NULL because org.json removes a key when it is put
        // with null. This way all three keys are present, with an explicit null.
        detail.put("make_same_url", makeSameUrl ?: JSONObject.NULL)
        detail.put("sing_same_url", singSameUrl ?: JSONObject.NULL)
        detail.put("scene_entries_json", sceneEntriesJson ?: JSONObject.NULL)
    }

    // endregion

    // region ===== 数据应用（apply）=====

    @JvmStatic
    fun applyInterpretAndTags(
        wrapper: KGTalleRel?,
        interpret: String?,
        songTag: List<String?>?
    ): Boolean {
        // Returns false for a null or whitespace-only interpret before the wrapper is even
        // checked, so tags are only applied together with a usable interpret.
        val trimmed = interpret?.trim() ?: return false
        if (trimmed.isEmpty()) return false

        val w = wrapper ?: return false
        w.interpret = trimmed
        // A null or empty tag list keeps the existing songTags; otherwise the tags are stored as
        // JSON array text.
        if (!songTag.isNullOrEmpty()) {
            w.songTags = JSONArray(songTag).toString()
        }
        return true
    }

    @JvmStatic
    fun applyAiSingEnable(wrapper: KGTalleRel?, aiSingEnable: Int): Boolean {
        // Returns true only when a music object exists and its value differed, so the caller can
        // tell a real change from a repeat.
        val m = wrapper?.music ?: return false
        if (m.aiSingEnable == aiSingEnable) return false
        m.aiSingEnable = aiSingEnable
        return true
    }

    @JvmStatic
    fun applyCoverAndSongName(
        wrapper: KGTalleRel,
        coverUrl: String?,
        songName: String?
    ): Boolean {
        // changed is set only after unionCover is written. If that write throws
        // NullPointerException, the image URL is already set but the cover alone does not make the
        // result true. With a cover but no usable trans param and no name, the method returns
        // false.
        var changed = false
        if (!coverUrl.isNullOrEmpty()) {
            wrapper.setImgUrl(coverUrl)
            try {
                wrapper.musicTransParam.unionCover = coverUrl
                changed = true
            } catch (ignored: NullPointerException) {
                ignored.printStackTrace()
            }
        }
        // Both track names are updated before getDisplayTitle runs, because that call rebuilds
        // displayName from the track name (taken from the cached wrapper for this mix id when one
        // exists).
        if (!songName.isNullOrEmpty()) {
            wrapper.music?.setTrackName(songName)
            wrapper.kgFile?.setTrackName(songName)
            wrapper.displayName = getDisplayTitle(wrapper)
            changed = true
        }
        return changed
    }

    @JvmStatic
    fun applyMusicPackAdvance(wrapper: KGTalleRel?, musicpackAdvance: Int): Boolean {
        val w = wrapper ?: return false
        var changed = false

        // The music object and the file object each hold their own trans param. A missing one is
        // created and attached so the value has somewhere to live, and either side differing makes
        // the result true.
        val music = w.music
        if (music != null) {
            val transParam = music.getMusicTransParamEnenty() ?: MusicTransParamEnenty().also {
                music.setMusicTransParamEnenty(it)
            }
            if (transParam.musicpackAdvance != musicpackAdvance) {
                transParam.musicpackAdvance = musicpackAdvance
                changed = true
            }
        }

        val file = w.getKgFileOrNull(false)
        if (file != null) {
            val transParamInFile = file.getMusicTransParamEnenty() ?: MusicTransParamEnenty().also {
                file.setMusicTransParamEnenty(it)
            }
            if (transParamInFile.musicpackAdvance != musicpackAdvance) {
                transParamInFile.musicpackAdvance = musicpackAdvance
                changed = true
            }
        }

        return changed
    }

    @JvmStatic
    @JvmOverloads
    fun applySameUrls(
        wrapper: KGTalleRel?,
        makeSameUrl: String?,
        singSameUrl: String?,
        sceneEntriesJson: String? = null
    ): Boolean {
        // TextUtils.equals treats two nulls as equal. If any one of the three differs, all three
        // are overwritten, nulls included. So a Java caller using the three-argument overload
        // clears an existing sceneEntriesJson.
        val music = wrapper?.music ?: return false
        if (TextUtils.equals(music.getMakeSameUrl(), makeSameUrl) &&
            TextUtils.equals(music.singSameUrl, singSameUrl) &&
            TextUtils.equals(music.sceneEntriesJson, sceneEntriesJson)
        ) {
            return false
        }
        music.makeSameUrl = makeSameUrl
        music.singSameUrl = singSameUrl
        music.sceneEntriesJson = sceneEntriesJson
        return true
    }

    @JvmStatic
    fun updateTransUser(
        wrapper: KGTalleRel,
        userName: String?,
        userAvatar: String?
    ): Boolean {
        // Acts only for a signed-in user (id of at least 1) whose id matches the first trans user.
        // The nickname is not changed when isReleased is 1, but the avatar still is.
        val selfId = CommonEnvManager.getUserId()
        if (selfId < 1) return false
        val users = wrapper.musicTransParam.users
        if (users != null && users.size > 0) {
            val user = users[0]
            if (user != null) {
                if (user.userId != selfId) return false

                var changed = false
                if (!TextUtils.isEmpty(userName) && (wrapper.musicTransParam == null || wrapper.musicTransParam.isReleased != 1)) {
                    user.nickname = userName
                    changed = true
                }
                if (!TextUtils.isEmpty(userAvatar)) {
                    user.picUrl = userAvatar
                    changed = true
                }
                return changed
            }
        }
        return false
    }

    @JvmStatic
    fun applyCoverAndSongNameByMixId(
        mixId: Long?,
        coverUrl: String?,
        songName: String?
    ): Boolean {
        // Null or non-positive ids return false, and only a wrapper already in TalleRelCache is
        // updated.
        if (mixId == null || mixId <= 0) return false
        val wrapper = TalleRelCache.getCachedWrapper(mixId) ?: return false
        return applyCoverAndSongName(wrapper, coverUrl, songName)
    }

    @JvmStatic
    fun handleSongInfoBroadcast(intent: Intent?) {
        if (intent == null) return
        // The intent comes in two forms: a positive mix_id names one item; otherwise
        // mixids_modified carries a list of ids as strings.
        val mixId = intent.getLongExtra("mix_id", 0L)
        if (mixId > 0) {
            val backfilled = intent.getBooleanExtra("ai_interpretation_backfilled", false)
            // The lookup runs on the io scheduler, and errors are only printed.
            Observable.just(mixId)
                .observeOn(Schedulers.io())
                .subscribe(Action1<Long> { _ ->
                    val wrapper = PlaybackServiceUtil.getCurrentWrapper()?.takeIf { it.getMixId() == mixId }
                        ?: PlaybackServiceUtil.getPlaylist()?.firstOrNull { it.getMixId() == mixId }
                    if (wrapper != null) {
                        TalleRelCache.cacheWrapper(wrapper)
                        // Only this single-item path passes the ai_interpretation_backfilled flag
                        // on to MixParams.
                        EventBus.getDefault().post(MixParams(mixId, backfilled))
                    }
                }, Action1<Throwable> { e ->
                    e.printStackTrace()
                })
        } else {
            val modifiedIds = intent.getStringArrayListExtra("mixids_modified")
            Observable.just(modifiedIds)
                .observeOn(Schedulers.io())
                .subscribe(Action1<ArrayList<String>?> { ids ->
                    if (ids == null) return@Action1
                    PlaybackServiceUtil.getPlaylist()?.forEach { wrapper ->
                        if (ids.contains(wrapper.getMixId().toString())) {
                            TalleRelCache.cacheWrapper(wrapper)
                            EventBus.getDefault().post(MixParams(wrapper.getMixId()))
                        }
                    }
                }, Action1<Throwable> { e ->
                    e.printStackTrace()
                })
        }
    }

    @JvmStatic
    fun applyCylevelSongInfo(
        wrapper: KGTalleRel?,
        patch: CylevelSongPatch?
    ): Boolean {
        val w = wrapper ?: return false
        val m = w.music ?: return false
        val p = patch ?: return false

        // The names of changed fields serve both for the log line and for the return value.
        val changedFields = mutableListOf<String>()

        // A null patch field means leave the field as it is, and equal values are not rewritten. A
        // patch with all fields null therefore returns false.
        p.workType?.let { v ->
            if (m.getWorkType() != v) {
                m.setWorkType(v)
                changedFields.add("work_type")
            }
        }
        p.adaptionType?.let { v ->
            if (m.getAdaptionType() != v) {
                m.setAdaptionType(v)
                changedFields.add("adaption_type")
            }
        }
        p.supportMv?.let { v ->
            if (m.getSupportMv() != v) {
                m.setSupportMv(v)
                changedFields.add("support_mv")
            }
        }

        // Logs only when logging is enabled and at least one field changed.
        if (DebugLog.anyLogEnabled && changedFields.isNotEmpty()) {
            DebugLog.logDebugPair(
                "lsl_cylevel_info",
                "applyCylevelSongInfo mixId=${w.getMixId()} changedFields=$changedFields"
            )
        }
        return changedFields.isNotEmpty()
    }

    // endregion

    // region ===== 数据读取（get）=====

    @JvmStatic
    fun getAiBizType(music: KGTalleRel?): Int {
        // Like the other readers below, it prefers the music of the cached wrapper for the same
        // mix id, then the passed wrapper's music, then 0.
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached != null && cached.music != null) {
            return cached.music.aiBizType
        }
        if (music != null && music.music != null) {
            return music.music.aiBizType
        }
        return 0
    }

    @JvmStatic
    fun getAiSingEnableValue(music: KGTalleRel?): Int {
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached != null && cached.music != null) {
            return cached.music.aiSingEnable
        }
        if (music != null && music.music != null) {
            return music.music.aiSingEnable
        }
        return 0
    }

    @JvmStatic
    fun getDisplayTitle(music: KGTalleRel?): String {
        // Builds "singer - name", taking the name from the cached wrapper and the singer from the
        // passed one. With no singer, the part before the first " - " of songDisplayName is used
        // instead. For example, "A - B" with track "C" gives "A - C", and an empty songDisplayName
        // gives " - C".
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        return when {
            cached != null -> {
                val cachedName = cached.trackName
                val cachedSinger = SingerNameHelper.getDisplaySinger(music)
                when {
                    TextUtils.isEmpty(cachedSinger) -> {
                        val parts = music?.songDisplayName.orEmpty().split(" - ")
                        if (parts.isNotEmpty()) "${parts[0]} - $cachedName" else cachedName
                    }
                    else -> "$cachedSinger - $cachedName"
                }
            }
            music != null -> {
                val trackName = music.trackName
                val singer = SingerNameHelper.getDisplaySinger(music)
                when {
                    TextUtils.isEmpty(singer) -> {
                        val parts = music.songDisplayName.orEmpty().split(" - ")
                        if (parts.isNotEmpty()) "${parts[0]} - $trackName" else trackName
                    }
                    else -> "$singer - $trackName"
                }
            }
            else -> ""
        }
    }

    @JvmStatic
    fun getFullTrackName(music: KGTalleRel?): String {
        // Puts the name first and uses two spaces on each side of the dash, for example "C  -  S".
        // In the cached branch, an empty singer returns the bare track name with no
        // songDisplayName fallback.
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        return when {
            cached != null -> {
                val trackName = cached.trackName
                val singer = SingerNameHelper.getDisplaySinger(music)
                when {
                    TextUtils.isEmpty(singer) -> trackName
                    else -> "$trackName  -  $singer"
                }
            }
            music != null -> {
                val trackName = music.trackName
                val singer = SingerNameHelper.getDisplaySinger(music)
                when {
                    TextUtils.isEmpty(singer) -> {
                        val parts = music.songDisplayName.orEmpty().split(" - ")
                        if (parts.isNotEmpty()) "$trackName  -  ${parts[0]}" else trackName
                    }
                    else -> "$trackName  -  $singer"
                }
            }
            else -> ""
        }
    }

    @JvmStatic
    fun isSceneEntriesOnly(intent: Intent?): Boolean {
        // A missing extra counts as false.
        return intent != null && intent.getBooleanExtra("scene_entries_only", false)
    }

    // endregion

    // region ===== 事件解析（parse）=====

    fun parseQueueItemInfo(intent: Intent?): SongInfoChange? {
        // The action comparison also returns null for a null intent, so the intent!! below only
        // runs with a non-null intent.
        if ("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED" != intent?.action) return null
        if (isSceneEntriesOnly(intent)) return null
        val mixId = intent!!.getLongExtra("mix_id", 0L)
        if (mixId < 1L) return null
        val detailJson = intent.getStringExtra("detail")
        if (TextUtils.isEmpty(detailJson)) return null

        return try {
            val json = JSONObject(detailJson)
            // optString gives "" for missing keys, so a change may carry empty strings;
            // applyCoverAndSongName ignores empty values. A malformed detail string makes the
            // method return null.
            val coverUrl = json.optString("cover_url")
            val songName = json.optString("song_name")
            SongInfoChange(mixId, coverUrl, songName)
        } catch (ignored: Exception) {
            null
        }
    }

    private fun readSpecialListSwitch(): Boolean {
        return ConfigManager2.getInstance().getBoolean(SPECIAL_LIST_SWITCH_KEY, true)
    }

    fun isSpecialListEnabled(): Boolean {
        return specialListEnabledLazy.value
    }

    fun getPelnoNo(music: KGMusic?): String? {
        // Lookup order: the picUrl of the first trans user in the cached wrapper (returned even if
        // null), then the first singer avatar if it is non-empty, then the first trans user on the
        // music itself.
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached?.musicTransParam?.users != null && cached.musicTransParam.users.isNotEmpty()) {
            return cached.musicTransParam.users[0]?.picUrl
        }
        music?.singerInfos?.let { infos ->
            if (infos.size != 0 && infos[0].avatar.isNotEmpty()) {
                return infos[0].avatar
            }
        }
        if (music?.musicTransParamEnenty?.users != null && music.musicTransParamEnenty.users.isNotEmpty()) {
            val masterUser = music.musicTransParamEnenty.users[0]
            if (masterUser != null) return masterUser.picUrl
        }
        return null
    }

    @JvmStatic
    fun getTransUserNickname(music: KGTalleRel?): String? {
        // Returns the picUrl of the first trans user, from the cached wrapper first and then from
        // the passed one, or null when there are no users.
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached?.musicTransParam?.users != null && cached.musicTransParam.users.isNotEmpty()) {
            return cached.musicTransParam.users[0]?.picUrl
        }
        if (music?.musicTransParam?.users != null && music.musicTransParam.users.isNotEmpty()) {
            val u = music.musicTransParam.users[0]
            if (u != null) return u.picUrl
        }
        return null
    }

    @JvmStatic
    fun getMusicIds(music: KGTalleRel?): LongArray? {
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        // Singer ids are kept as comma-separated text.
        val ids = cached?.singerIds ?: music?.singerIds
        // Pieces that are not numbers are dropped, so "12, 7,x" gives [12, 7]. Null text gives
        // null.
        return ids?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toLongArray()
    }

    @JvmStatic
    fun getArtistName(music: KGTalleRel?): String? {
        // Returns the first trans user's nickname, from the cache first. Without users, it falls
        // back to the part of songDisplayName before the first " - ", or "" when there is no
        // music.
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached?.musicTransParam?.users != null && cached.musicTransParam.users.isNotEmpty()) {
            return cached.musicTransParam.users[0]?.nickname
        }
        if (music?.musicTransParam?.users != null && music.musicTransParam.users.isNotEmpty()) {
            return music.musicTransParam.users[0]?.nickname
        }
        val parts = music?.songDisplayName.orEmpty().split(" - ")
        return if (parts.isNotEmpty()) parts[0] else ""
    }

    @JvmStatic
    fun getTransUserId(music: KGTalleRel?): Long? {
        // Returns null when neither wrapper has trans users, or when the passed wrapper's first
        // user is null.
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached?.musicTransParam?.users != null && cached.musicTransParam.users.isNotEmpty()) {
            return cached.musicTransParam.users[0]?.userId
        }
        if (music?.musicTransParam?.users != null && music.musicTransParam.users.isNotEmpty()) {
            val u = music.musicTransParam.users[0]
            if (u != null) return u.userId
        }
        return null
    }

    /**
     * 从 KGMusic 提取封面 URL：imgUrl → unionCover
     */
    @JvmStatic
    fun getCoverUrl(music: KGMusic?): String? {
        return music?.getImgUrl() ?: music?.getMusicTransParamEnenty()?.getUnionCover()
    }

    /** 获取封面 URL（多级回退） */
    @JvmStatic
    fun getCoverUrlFallback(music: KGTalleRel?): String? {
        // Skips empty strings at each level, in the order best image URL, image URL, union cover.
        // The cached wrapper is tried first, then the passed one.
        fun resolve(w: KGTalleRel): String? =
            w.getImgUrlBest()?.takeIf { it.isNotEmpty() }
                ?: w.getImgUrl()?.takeIf { it.isNotEmpty() }
                ?: w.getMusicTransParam()?.getUnionCover()?.takeIf { it.isNotEmpty() }

        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached != null) { resolve(cached)?.let { return it } }
        if (music != null) resolve(music)?.let { return it }
        return null
    }

    /** Work type of the song (the category PlayerUtils2.isSoundtrack tells apart); cached wrapper first, 0 without music. */
    @JvmStatic
    fun getMusicCategory(music: KGTalleRel?): Int {
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached != null && cached.music != null) {
            return cached.music.workType
        }
        if (music != null && music.music != null) {
            return music.music.workType
        }
        return 0
    }

    /** Source text of the wrapper; cached wrapper first, "" when none is set. */
    @JvmStatic
    fun getMusicSource(music: KGTalleRel?): String {
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        if (cached != null) cached.source?.let { return it }
        return music?.source ?: ""
    }

    /** 从 KGTalleRel 获取歌曲标题 */
    @JvmStatic
    fun getTrackName(music: KGTalleRel?): String {
        val cached = TalleRelCache.getCachedWrapper(music?.mixId)
        // A cached wrapper with a null track name falls through to the passed wrapper, and "" is
        // returned when both lack a name.
        if (cached != null) cached.trackName?.let { return it }
        return if (music != null) music.getTrackName() ?: "" else ""
    }

    // endregion
}
