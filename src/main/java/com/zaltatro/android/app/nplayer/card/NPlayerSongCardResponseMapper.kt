/*
 * Converts a popup response object into a list holding at most one song card for the player.
 * parseCards reads the pass_through block and builds a parse context. parsePopupInfo reads the
 * service type and the style's custom_data, lets topic and recommend types borrow the pass-through
 * mix id, and then routes the data to a parser. Types 11, 12 and 21 are routed inline, and the
 * rest are looked up in parsersByServiceType. Each parser returns null when a required field is
 * missing. The JSON helpers at the bottom treat missing, blank and non-positive values as absent,
 * so the parsers can chain fallbacks with the elvis operator.
 */
package com.zaltatro.android.app.nplayer.card

import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.KGSong
import org.json.JSONObject
import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData
import app.nplayer.card.NPlayerNewUserSongGuideInfo
import app.nplayer.card.TopicCardInfo
import app.nplayer.card.TopicWorkItem
import app.user.CommonEnvManager

object NPlayerSongCardResponseMapper {
    /**
     * A single shared loader, created once with the object, parses the nested song data for every
     * call.
     */
    private val songParser = SongPlayInfoLoader()

    /**
     * Returns an empty list when the data is null, popup_info is missing, or no parser produces a
     * card. Otherwise it returns one card, stamped with the pass-through text and the service
     * type.
     */
    fun parseCards(
        data: JSONObject?,
        requestMusicCoverUrl: String? = null,
        requestMixId: Long = 0L
    ): List<NPlayerSongCardData> {
        if (data == null) return emptyList()
        val popupInfo = data.optJSONObject("popup_info") ?: return emptyList()
        // Only a positive mixsongid counts; a missing, zero or negative value leaves the fallback
        // at 0, which every later check treats as "none".
        val fallbackMixId = data.optJSONObject("pass_through")?.getPositiveLong("mixsongid") ?: 0L
        // The raw pass_through object is kept as serialized text so that it can be attached to the
        // card unchanged.
        val passThrough = data.optJSONObject("pass_through")?.toString()
        val context = PopupInfoParseContext(
            fallbackMixId = fallbackMixId,
            requestMixId = requestMixId,
            requestMusicCoverUrl = requestMusicCoverUrl,
            passThrough = passThrough
        )
        // The pass-through text from this response replaces whatever passThrough value the parser
        // left on the card.
        return listOfNotNull(parsePopupInfo(popupInfo, context)?.copy(passThrough = passThrough))
    }

    private fun parsePopupInfo(popupInfo: JSONObject, context: PopupInfoParseContext): NPlayerSongCardData? {
        val serviceType = popupInfo.optInt("service_type", 0)
        // custom_data may be a nested object or a JSON-encoded string (see getJsonObject); a
        // string that fails to parse drops the card.
        val style = popupInfo.optJSONObject("style") ?: return null
        val customData = style.getJsonObject("custom_data") ?: return null
        // A missing service_type reads as 0 and is rejected here, as is an empty custom_data
        // object.
        if (serviceType <= 0 || customData.length() == 0) {
            return null
        }
        val rawCard = withFallbackMixId(
            serviceType = serviceType,
            customData = customData,
            context = context
        ).let { mixedCustomData ->
            when (serviceType) {
                SERVICE_TYPE_AI_INTERPRETATION -> parseAiInterpretationCard(
                    customData = mixedCustomData,
                    requestMusicCoverUrl = context.requestMusicCoverUrl
                )

                // A self_song_guide sub type only yields a card when random_inspiration carries a
                // non-blank prompt_text; any other sub type, including none, goes to the keyword
                // card.
                SERVICE_TYPE_CYLEVEL_GUIDANCE -> {
                    val subType = mixedCustomData.getNonBlankString("sub_type")
                    if (subType == SUB_TYPE_SELF_SONG_GUIDE) {
                        mixedCustomData.getJsonObject("random_inspiration")
                            ?.getNonBlankString("prompt_text")
                            ?.let { parseInspirationGuideCard(style, mixedCustomData, context) }
                    } else {
                        parseMatchKeywordCard(mixedCustomData)
                    }
                }

                SERVICE_TYPE_INSPIRATION_GUIDE -> {
                    parseInspirationGuideCard(
                        style = style,
                        customData = mixedCustomData,
                        context = context
                    )
                }

                else -> parsersByServiceType[serviceType]?.parse(mixedCustomData, context)
            }
        }?.copy(serviceType = serviceType)
        return rawCard
    }

    // Topic and recommend cards borrow the pass-through mix id when they carry none of their own.
    private fun withFallbackMixId(
        serviceType: Int,
        customData: JSONObject,
        context: PopupInfoParseContext
    ): JSONObject {
        // Only topic and recommend types are rewritten, and only when custom_data has no positive
        // mixsongid of its own and the pass-through id is positive; in every other case the
        // original object is returned as is.
        if ((serviceType != SERVICE_TYPE_TOPIC &&
                serviceType != SERVICE_TYPE_RECOMMEND &&
                serviceType != SERVICE_TYPE_RECOMMEND_NEW_USER) ||
            customData.getPositiveLong("mixsongid") > 0L ||
            context.fallbackMixId <= 0L
        ) {
            return customData
        }
        // The object is copied through its text form, so the caller's custom_data is never
        // changed. The id is stored as a string, which getPositiveLong later reads back through
        // optLong.
        return JSONObject(customData.toString()).apply {
            put("mixsongid", context.fallbackMixId.toString())
        }
    }

    private fun parseInspirationGuideCard(
        style: JSONObject,
        customData: JSONObject,
        context: PopupInfoParseContext
    ): NPlayerSongCardData? {
        // The mix id falls back in order: the card's own id, then the pass-through id, then the
        // request id. For example, with no mixsongid, a pass-through id of 0 and a request id of
        // 42, the result is 42. The request id may itself be 0.
        val mixId = customData.getPositiveLong("mixsongid")
            .takeIf { it > 0L }
            ?: context.fallbackMixId.takeIf { it > 0L }
            ?: context.requestMixId
        val randomInspiration = customData.getJsonObject("random_inspiration")
        val jumpUrl = customData.getNonBlankString("jump_url")
        val appreciationText = customData.getNonBlankString("appreciation_text")
        val lyrics = customData.getNonBlankString("lyrics")
        // The top-level prompt wins over random_inspiration.prompt_text.
        val prompt = customData.getNonBlankString("prompt")
            ?: randomInspiration?.getNonBlankString("prompt_text")
        val stage = customData.optInt("stage", 0)
        val isSelfSongGuide = customData.getNonBlankString("sub_type") == SUB_TYPE_SELF_SONG_GUIDE
        val activityId = customData.getNonBlankString("activity_id")
        val song = customData.optJSONObject("song_play_info")?.let { item ->
            parseSongFromItem(
                item = item,
                sourceType = SOURCE_TYPE_SELF_SONG_GUIDE
            )
        }
        // Stages 1 and 2 show only reward_text, with no fallback, so the action text can be null
        // there. Other stages try the style, then custom_data, then the default text for the
        // self-song guide.
        val actionText = if (stage == 1 || stage == 2) {
            customData.getNonBlankString("reward_text")
        } else {
            style.getNonBlankString("action_text")
                ?: customData.getNonBlankString("action_text")
                ?: if (isSelfSongGuide) {
                    DEFAULT_SELF_SONG_GUIDE_ACTION_TEXT
                } else {
                    null
                }
        }
        return NPlayerSongCardData(
            mixId = mixId,
            tagsText = style.getNonBlankString("sub_title")
                ?: customData.getNonBlankString("sub_title")
                ?: customData.getNonBlankString("activity_sub_title")
                ?: "",
            content = appreciationText
                ?: lyrics
                ?: customData.getNonBlankString("activity_introduction")
                ?: prompt
                ?: "",
            coverUrl = customData.getNonBlankString("activity_img")
                ?: customData.getNonBlankString("cover_url")
                ?: song?.coverUrl
                ?: context.requestMusicCoverUrl?.takeIf { it.isNotBlank() },
            pageUrl = jumpUrl,
            type = CardType.ACTIVITY,
            title = style.getNonBlankString("title")
                ?: customData.getNonBlankString("title")
                ?: customData.getNonBlankString("activity_title")
                ?: song?.songName,
            actionText = actionText,
            activityId = activityId,
            song = song,
            newUserSongGuideInfo = NPlayerNewUserSongGuideInfo(
                generationId = customData.getNonBlankString("generation_id"),
                stage = stage,
                progress = customData.optInt("progress", 0),
                prompt = prompt,
                clickable = if (customData.has("clickable")) {
                    // An explicit clickable flag always wins, even when it is false.
                    customData.optBoolean("clickable", false)
                } else {
                    // Without the flag, self-song guides are clickable, and so is any stage from 4
                    // to 6 inclusive; for example, stage 5 is clickable and stage 3 on another sub
                    // type is not.
                    isSelfSongGuide || stage in STAGE_IN_PROGRESS_MIN..STAGE_IN_PROGRESS_MAX
                },
                jumpUrl = jumpUrl,
                generatedMixId = song?.mixId?.takeIf { it > 0L }
                    ?: customData.getPositiveLong("mixsongid"),
                submittedActionText = customData.getNonBlankString("auto_submit_text")
            )
        )
    }

    /**
     * Requires a positive mixsongid. The tag and action texts are fixed, and the body text falls
     * back to a built-in sentence when interpret is blank.
     */
    private fun parseAiInterpretationCard(
        customData: JSONObject,
        requestMusicCoverUrl: String?
    ): NPlayerSongCardData? {
        val mixId = customData.getPositiveLong("mixsongid")
        if (mixId <= 0L) {
            return null
        }
        return NPlayerSongCardData(
            mixId = mixId,
            tagsText = "AI解读",
            content = customData.getNonBlankString("interpret")
                ?: "这首歌把日常灵感写成旋律，适合复刻成一首属于自己的创作。",
            coverUrl = requestMusicCoverUrl?.takeIf { it.isNotBlank() },
            type = CardType.AI_INTERPRETATION,
            title = customData.getNonBlankString("song_name"),
            actionText = "复刻这首创作",
            activityId = null,
        )
    }

    private fun parseMatchKeywordCard(customData: JSONObject): NPlayerSongCardData? {
        val mixId = customData.getPositiveLong("mixsongid")
        if (mixId <= 0L) {
            return null
        }
        // Each keyword is trimmed and empty entries are dropped; for example, [" a ", "", "b"]
        // becomes "a，b" after the join on the full-width comma.
        val keywords = customData.optJSONArray("match_keywords")
            ?.let { array ->
                buildList {
                    repeat(array.length()) { index ->
                        val word = array.optString(index).trim()
                        if (word.isNotEmpty()) {
                            add(word)
                        }
                    }
                }
            }
            .orEmpty()
        return NPlayerSongCardData(
            mixId = mixId,
            tagsText = keywords.joinToString("，"),
            content = customData.getNonBlankString("activity_introduction")
                ?: "你的作品命中创作活动，参与后可获得更多推荐机会。",
            coverUrl = customData.getNonBlankString("activity_img"),
            pageUrl = customData.getNonBlankString("url"),
            type = CardType.ACTIVITY,
            title = customData.getNonBlankString("activity_title"),
            actionText = "参加活动",
            activityId = customData.getNonBlankString("activity_id"),
        )
    }

    private fun parseTopicPopupInfoCard(customData: JSONObject): NPlayerSongCardData? {
        // A topic card needs both a topic title and a positive mix id, where the id may come from
        // the pass-through copy made in withFallbackMixId.
        val topicTitle = customData.getNonBlankString("topic_title") ?: return null
        val hashTitle = "#$topicTitle"
        val mixId = customData.getPositiveLong("mixsongid")
        if (mixId <= 0L) {
            return null
        }
        val jumpUrl = customData.getNonBlankString("share_url")
        // Both snake_case and camelCase keys are accepted, with snake_case checked first; this
        // also applies to isActivityTopic and expireAt below.
        val topicId = customData.getNonBlankString("topic_id")
            ?: customData.getNonBlankString("topicId")
            ?: ""
        val shareSubtitle = customData.getNonBlankString("share_subtitle").orEmpty()
        val shareTitle = customData.getNonBlankString("share_title").orEmpty()
        val subtitle = customData.getNonBlankString("subtitle").orEmpty()
        val discussCount = customData.getNonBlankString("discuss_count").orEmpty()
        val playCount = customData.getNonBlankString("play_count").orEmpty()
        val songCount = customData.getNonBlankString("song_count").orEmpty()
        // isActivityTopic defaults to true only when neither key is present; a present but
        // unreadable value yields false.
        val isActivityTopic = customData.getBooleanValue("is_activity_topic")
            ?: customData.getBooleanValue("isActivityTopic")
            ?: true
        val expireAt = customData.getPositiveLong("expire_at").takeIf { it > 0L }
            ?: customData.getPositiveLong("expireAt")
        // All songs are parsed first, and then only the first three valid ones are kept.
        val works = parseTopicSongs(customData).take(TOPIC_SONG_LIMIT)
        return NPlayerSongCardData(
            mixId = mixId,
            tagsText = shareSubtitle,
            content = shareTitle,
            pageUrl = jumpUrl,
            type = CardType.TOPIC,
            title = hashTitle,
            actionText = "立即参加",
            topicInfo = TopicCardInfo(
                topicId = topicId,
                topicName = hashTitle,
                subtitle = subtitle,
                discussCount = discussCount,
                browseCount = playCount,
                workCount = songCount,
                isActivityTopic = isActivityTopic,
                expireAt = expireAt,
                works = works
            )
        )
    }

    private fun parseRecommendPopupInfoCard(
        customData: JSONObject,
        context: PopupInfoParseContext
    ): NPlayerSongCardData? {
        val mixId = customData.getPositiveLong("mixsongid")
        val recommendText = customData.getNonBlankString("recommend_text")
        val userId = customData.getPositiveLong("kugou_id")
        val userName = customData.getNonBlankString("recommend_user_name")
        val recommendType = customData.optInt("type", 0)
        // All four conditions must hold: a positive mix id, a non-blank text, a positive user id,
        // and a type equal to 1. Because type defaults to 0, a missing type rejects the card.
        if (mixId <= 0L || recommendText == null || userId <= 0L || recommendType != RECOMMEND_CARD_TYPE) {
            return null
        }
        // Comparing the recommender with the current user switches the action text between editing
        // the recommendation and copying the song.
        val isFromSelf = userId == CommonEnvManager.getUserId()
        return NPlayerSongCardData(
            mixId = mixId,
            tagsText = "",
            content = recommendText,
            coverUrl = context.requestMusicCoverUrl?.takeIf { it.isNotBlank() },
            type = CardType.ACTIVITY,
            title = "${userName ?: "用户"} 推荐这首歌",
            actionText = if (isFromSelf) "编辑推荐语" else "复刻这首歌曲",
            activityId = customData.getNonBlankString("key"),
            recommendKugouId = userId.toString(),
            recommendUserName = userName,
            recommendUserAvatar = customData.getNonBlankString("recommend_user_avatar")
        )
    }

    /**
     * Types 13 and 14 use the defaults, which require jump_url and use scene 0. Type 16 passes its
     * own scene and allows a missing jump_url.
     */
    private fun parseHonorPopupInfoCard(
        customData: JSONObject,
        cmdScene: Int = 0,
        requireJumpUrl: Boolean = true
    ): NPlayerSongCardData? {
        val jumpUrl = customData.getNonBlankString("jump_url")
        if (requireJumpUrl && jumpUrl == null) return null
        val songPlayInfo = customData.optJSONObject("song_play_info")
        // Without a song_play_info object, custom_data itself is searched for the song.
        val song = parseSongFromItem(songPlayInfo ?: customData)
        val mixId = resolveMixId(customData, song)
        // The card is dropped when neither the parsed song nor custom_data supplies a positive mix
        // id.
        if (mixId <= 0L) return null
        val workTypeName = customData.getNonBlankString("work_type_name") ?: "灵感做歌"
        return NPlayerSongCardData(
            mixId = mixId,
            tagsText = workTypeName,
            content = customData.getNonBlankString("title")
                ?: "你的作品已进入Vemus未音推荐，去发行获得更多流量，还可以拿激励金",
            coverUrl = customData.getNonBlankString("song_cover") ?: song?.coverUrl,
            pageUrl = jumpUrl,
            type = CardType.OWNER_WORK_RELEASE,
            title = customData.getNonBlankString("song_name") ?: song?.songName,
            subtitleText = workTypeName,
            actionText = customData.getNonBlankString("button_text") ?: "去发行",
            song = song,
            cmdScene = cmdScene
        )
    }

    /**
     * Looks for a nested song, then song_info, and otherwise uses the item itself. Returns null
     * when the loader yields no item or song, or when the final song has no positive mixId.
     */
    private fun parseSongFromItem(item: JSONObject, sourceType: String = SOURCE_TYPE_OWNER_WORK_RELEASE): KGSong? {
        val songItemJson = item.optJSONObject("song")
            ?: item.optJSONObject("song_info")
            ?: item
        val songItem = songParser.parseSongItem(songItemJson, "Vemus未音", sourceType) ?: return null
        val song = songItem.song ?: return null
        // Base info is applied before the Cylevel info. The return values are ignored, and the same
        // song object is returned.
        songItem.baseInfo?.let { songParser.applyBaseInfo(song, it) }
        songItem.vmSongInfo?.let { songParser.applyCylevelSongInfo(song, it) }
        return song.takeIf { it.mixId > 0 }
    }

    private fun parseTopicSongs(customData: JSONObject): List<TopicWorkItem> {
        val songList = customData.optJSONArray("song_list") ?: return emptyList()
        val works = mutableListOf<TopicWorkItem>()
        // Entries that are not objects, or that have no song_name or title, are skipped silently,
        // so the result can be shorter than song_list.
        repeat(songList.length()) { index ->
            val item = songList.optJSONObject(index) ?: return@repeat
            val baseInfo = item.optJSONObject("base_info") ?: item.optJSONObject("song_info") ?: item
            val songName = baseInfo.getNonBlankString("song_name")
                ?: baseInfo.getNonBlankString("title")
                ?: return@repeat
            val statsInfo = item.optJSONObject("stats_info")
            // stats_info.play_count wins only when that key exists, even when its value is 0.
            // Otherwise the item's top-level play_count is used, and it is 0 when absent.
            val playCount = if (statsInfo?.has(KEY_PLAY_COUNT) == true) {
                statsInfo.getIntValue(KEY_PLAY_COUNT)
            } else {
                item.getIntValue(KEY_PLAY_COUNT)
            }
            works += TopicWorkItem(
                coverUrl = baseInfo.getNonBlankString("cover")
                    ?: baseInfo.getNonBlankString("song_cover")
                    ?: item.getNonBlankString("song_cover")
                    ?: item.getNonBlankString("cover")
                    ?: "",
                songName = songName,
                playCount = playCount
            )
        }
        return works
    }

    /**
     * The parsed song's positive mix id takes priority over custom_data's mixsongid; the result is
     * 0 when neither is positive.
     */
    private fun resolveMixId(customData: JSONObject, song: KGSong?): Long {
        return song?.mixId?.takeIf { it > 0 }
            ?: customData.getPositiveLong("mixsongid")
    }

    /**
     * Any parse failure yields null instead of throwing, so a malformed embedded JSON string makes
     * the caller drop that field.
     */
    private fun String.toJsonObject(): JSONObject? {
        return try {
            JSONObject(this)
        } catch (e: Exception) {
            null
        }
    }

    private fun JSONObject.getNonBlankString(key: String): String? {
        if (!has(key)) {
            return null
        }
        // A missing key, a blank value and the literal text "null" all return null.
        return optString(key).takeIf { it.isNotBlank() && it != "null" }
    }

    // Accepts the value either as a nested object or as a JSON-encoded string.
    private fun JSONObject.getJsonObject(key: String): JSONObject? {
        // A nested object is returned directly; otherwise a non-blank string value is parsed as
        // JSON.
        optJSONObject(key)?.let { return it }
        return getNonBlankString(key)?.toJsonObject()
    }

    /**
     * Missing, non-numeric and negative values all become 0.
     */
    private fun JSONObject.getIntValue(key: String): Int {
        if (!has(key)) {
            return 0
        }
        return optInt(key, 0).coerceAtLeast(0)
    }

    /**
     * Returns null only when the key is missing, which lets callers chain to an alternate key; a
     * present key yields optBoolean's result.
     */
    private fun JSONObject.getBooleanValue(key: String): Boolean? {
        if (!has(key)) {
            return null
        }
        return optBoolean(key)
    }

    /**
     * Returns 0 for a missing, zero, negative or unparsable value, so callers can use "> 0" as the
     * presence test.
     */
    private fun JSONObject.getPositiveLong(key: String): Long {
        if (!has(key)) {
            return 0L
        }
        val value = optLong(key, 0L)
        return if (value > 0L) value else 0L
    }

    /**
     * Service types routed inline by parsePopupInfo rather than through parsersByServiceType.
     */
    private const val SERVICE_TYPE_AI_INTERPRETATION = 11
    private const val SERVICE_TYPE_CYLEVEL_GUIDANCE = 12
    private const val SERVICE_TYPE_INSPIRATION_GUIDE = 21

    private const val SOURCE_TYPE_OWNER_WORK_RELEASE = "owner_work_release"
    private const val SOURCE_TYPE_SELF_SONG_GUIDE = "new_user_song_guide"

    private const val KEY_PLAY_COUNT = "play_count"

    /**
     * The maximum number of topic songs kept on a topic card.
     */
    private const val TOPIC_SONG_LIMIT = 3

    private const val RECOMMEND_CARD_TYPE = 1

    /**
     * An inclusive stage range used only for the default clickable value.
     */
    private const val STAGE_IN_PROGRESS_MIN = 4
    private const val STAGE_IN_PROGRESS_MAX = 6

    private const val SUB_TYPE_SELF_SONG_GUIDE = "self_song_guide"
    private const val DEFAULT_SELF_SONG_GUIDE_ACTION_TEXT = "给自己写歌"

    // Parsers for the service types that parsePopupInfo does not handle itself.
    private val parsersByServiceType: Map<Int, ServiceParserEntry> = listOf(
        ServiceParserEntry(SERVICE_TYPE_OWNER_WORK_RELEASE, ::parseHonorPopupInfoCard),
        ServiceParserEntry(SERVICE_TYPE_RELEASE_STRATEGY, ::parseHonorPopupInfoCard),
        ServiceParserEntry(SERVICE_TYPE_COMMAND_SCENE) { customData ->
            parseHonorPopupInfoCard(customData, customData.optInt("cylevel_client_cmd_scene", 0), false)
        },
        ServiceParserEntry(SERVICE_TYPE_TOPIC, ::parseTopicPopupInfoCard),
        ServiceParserEntry(SERVICE_TYPE_RECOMMEND, ::parseRecommendPopupInfoCard),
        ServiceParserEntry(SERVICE_TYPE_RECOMMEND_NEW_USER, ::parseRecommendPopupInfoCard)
    ).associateBy { it.serviceType }

    /**
     * The common contract for the map-based parsers: the service type the parser serves, and a
     * parse step that may return null to reject the data.
     */
    private interface PopupInfoCardParser {
        val serviceType: Int

        fun parse(customData: JSONObject, context: PopupInfoParseContext): NPlayerSongCardData?
    }

    /**
     * Wraps a parser function as a map entry; the primary constructor takes parsers that also read
     * the parse context.
     */
    private class ServiceParserEntry(
        override val serviceType: Int,
        private val parser: (JSONObject, PopupInfoParseContext) -> NPlayerSongCardData?
    ) : PopupInfoCardParser {
        /**
         * Adapts a one-argument parser by ignoring the context. Through this constructor,
         * parseHonorPopupInfoCard and parseTopicPopupInfoCard are used with their default
         * arguments.
         */
        constructor(
            serviceType: Int,
            parser: (JSONObject) -> NPlayerSongCardData?
        ) : this(serviceType, { customData, _ -> parser(customData) })

        override fun parse(customData: JSONObject, context: PopupInfoParseContext): NPlayerSongCardData? {
            return parser(customData, context)
        }
    }

    /**
     * Values derived once per response in parseCards and shared by every parser: the pass-through
     * mix id, the request mix id, the request cover URL and the pass-through text.
     */
    private data class PopupInfoParseContext(
        val fallbackMixId: Long,
        val requestMixId: Long,
        val requestMusicCoverUrl: String?,
        val passThrough: String?
    )

    /**
     * These are compile-time constants inlined at each use, so declaring them after
     * parsersByServiceType does not affect the map's keys.
     */
    private const val SERVICE_TYPE_OWNER_WORK_RELEASE = 13
    private const val SERVICE_TYPE_RELEASE_STRATEGY = 14
    private const val SERVICE_TYPE_COMMAND_SCENE = 16
    private const val SERVICE_TYPE_TOPIC = 15
    private const val SERVICE_TYPE_RECOMMEND = 19
    private const val SERVICE_TYPE_RECOMMEND_NEW_USER = 20
}
