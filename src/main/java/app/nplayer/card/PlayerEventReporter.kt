/*
 * Builds play-page analytics events and sends them through StarlinkReporter. Each @JvmStatic entry
 * point creates a StarlinkEvent of kind element_click, element_exposure or statistics, sets an
 * element_id and usually song fields taken from the KGTalleRel, then reports it in the same call
 * unless an early guard returns first. buildPlayClickEvent serves several click reports and
 * buildCapsuleEvent serves both capsule reports; both pick page_sn by whether the song belongs to
 * the current user. The AI interpretation reports add card-specific fields through
 * addCardTypeInfo. The object keeps no state, so calls may come in any order, and the only outside
 * input besides the arguments is the remote config read by isConfigEnabled.
 */
package app.nplayer.card

import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.entity.KGTalleRel
import org.json.JSONObject
import search.SearchParams

/**
 * 单例播放事件统计，封装 StarlinkEvent 上报逻辑。
 */
object PlayerEventReporter {

    /**
     * Reports a click on ai_interpretation_entry; the label comes from getActionLabel and type
     * fields come from the card.
     */
    @JvmStatic
    fun reportAiInterpretationClick(
        music: KGTalleRel?,
        cardData: NPlayerSongCardData?,
    ) {
        val serviceType = cardData?.serviceType
        val stage = cardData?.newUserSongGuideInfo?.stage
        // A non-null card with serviceType 21 is reported only at guide stage 4 or 5: serviceType
        // 21 with stage 3 returns here, while stage 4 goes on. A null card always reports.
        if (cardData != null && serviceType == 21 && stage != 4 && stage != 5) {
            return
        }
        // mixsongid is built by string interpolation, so a null music or mixId is sent as the text
        // "null".
        val event = StarlinkEvent.create("element_click")
            .putField("page_sn", "play")
            .putField("element_id", "ai_interpretation_entry")
            .putField("name", getActionLabel(cardData))
            .putField("mixsongid", "${music?.mixId}")
            .putField("", PlayerUtils2.getMusicExtra(music))
        // This runs after the base fields are set; a null card adds nothing.
        addCardTypeInfo(event, music, cardData)
        StarlinkReporter.report(event)
    }

    @JvmStatic
    fun reportAiInterpretationExposure(music: KGTalleRel?, cardData: NPlayerSongCardData?) {
        // Unlike the click, the exposure skips every serviceType 21 card, whatever its guide
        // stage.
        if (cardData?.serviceType == 21) return
        val event = StarlinkEvent.create("element_exposure")
            .putField("page_sn", "play")
            .putField("element_id", "ai_interpretation_entry")
            .putField("mixsongid", "${music?.mixId}")
            .putField("", PlayerUtils2.getMusicExtra(music))
        addCardTypeInfo(event, music, cardData)
        // This is put after any type that addCardTypeInfo wrote, for serviceType 12 cards that
        // carry guide info.
        if (cardData?.serviceType == 12 && cardData.newUserSongGuideInfo != null) {
            event.putField("type", "song_generation")
        }
        StarlinkReporter.report(event)
    }

    /**
     * Coin share click with fixed fields and no song data; the exposure below sends the same
     * fields.
     */
    @JvmStatic
    fun reportCoinShareClick() {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("element_id", "icon_coin_share")
                .putField("name", "")
                .putField("", """{"replaced_type":"coin"}""")
        )
    }

    @JvmStatic
    fun reportCoinShareExposure() {
        StarlinkReporter.report(
            StarlinkEvent.create("element_exposure")
                .putField("page_sn", "play")
                .putField("element_id", "icon_coin_share")
                .putField("name", "")
                .putField("", """{"replaced_type":"coin"}""")
        )
    }

    @JvmStatic
    fun reportSongListChange(songNum: Int, music: KGTalleRel?) {
        // Reports only when entry index 1 of the comma-separated config is "1".
        if (!isConfigEnabled(1)) return
        // parseWithFallback returns a pair that is destructured here; null parts become empty
        // strings in the JSON below.
        val (ffrom, source) = SearchParams.parseWithFallback(music?.musicBiData, music?.source)
        // The fields are packed into one JSON string, and songnum is sent as text, for example 12
        // becomes "12".
        StarlinkReporter.report(
            StarlinkEvent.create("statistics")
                .putField("element_id", "song_list_change")
                .putField(
                    "",
                    JSONObject()
                        .put("ffrom", ffrom.orEmpty())
                        .put("songnum", "$songNum")
                        .put("source", source.orEmpty())
                        .toString()
                )
        )
    }

    /**
     * Co-create task card exposure with an empty tab_id and the song's extra data.
     */
    @JvmStatic
    fun reportCoCreateExposure(music: KGTalleRel?) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_exposure")
                .putField("page_sn", "play")
                .putField("element_id", "co_create_task_card")
                .putField("tab_id", "")
                .putField("mixsongid", "${music?.mixId}")
                .putField("", PlayerUtils2.getMusicExtra(music))
        )
    }

    @JvmStatic
    fun reportCoCreateClick(music: KGTalleRel?, name: String, coCreateId: String?) {
        val event = StarlinkEvent.create("element_click")
            .putField("page_sn", "play")
            .putField("element_id", "co_create_task_card")
            .putField("name", name)
            .putField("tab_id", "")
            .putField("mixsongid", "${music?.mixId}")
        // The co_create_id JSON is attached only for a non-blank id; a null or whitespace id sends
        // the click without it.
        if (!coCreateId.isNullOrBlank()) {
            event.putField("", JSONObject().apply { put("co_create_id", coCreateId) }.toString())
        }
        StarlinkReporter.report(event)
    }

    @JvmStatic
    fun reportCoCreateNoExposure(music: KGTalleRel?) {
        // A statistics event for co_create_task_card_noexpoure that carries only the mixsongid.
        StarlinkReporter.report(
            StarlinkEvent.create("statistics")
                .putField("element_id", "co_create_task_card_noexpoure")
                .putField("mixsongid", "${music?.mixId}")
        )
    }

    @JvmStatic
    fun reportCapsuleExposure(music: KGTalleRel?, capsuleInfo: RecommendCapsuleTraceInfo) {
        StarlinkReporter.report(
            buildCapsuleEvent("element_exposure", music, capsuleInfo)
        )
    }

    @JvmStatic
    fun reportCapsuleClick(music: KGTalleRel?, capsuleInfo: RecommendCapsuleTraceInfo, name: String) {
        // The click is the shared capsule event plus the caller's name.
        StarlinkReporter.report(
            buildCapsuleEvent("element_click", music, capsuleInfo).putField("name", name)
        )
    }

    @JvmStatic
    fun reportSoundEffect(effectName: String, music: KGTalleRel?) {
        // A sound effect click carrying the chosen effect name next to the song fields.
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("element_id", "btn_sound_effect")
                .putField("mixsongid", "${music?.mixId}")
                .putField("", PlayerUtils2.getMusicExtra(music))
                .putField("effect", effectName)
        )
    }

    @JvmStatic
    fun reportCommentPopup(music: KGTalleRel?) {
        // A shared play click with an empty name, tagged with popup_id comment.
        StarlinkReporter.report(buildPlayClickEvent("", music).putField("popup_id", "comment"))
    }

    @JvmStatic
    fun reportNamedEvent(name: String, music: KGTalleRel?) {
        val event = buildPlayClickEvent(name, music)
        // Extra ext info is filled in only when the name is empty.
        if (name == "") PlayerUtils2.fillExtInfo(event, music)
        StarlinkReporter.report(event)
    }

    @JvmStatic
    fun reportCreatorId(music: KGTalleRel?) {
        val event = buildPlayClickEvent("", music)
        // creator_id is added only when getCylevelUserId returns non-null.
        PlayerUtils2.getCylevelUserId(music)?.let { event.putField("creator_id", "$it") }
        StarlinkReporter.report(event)
    }

    @JvmStatic
    fun reportAiCreatorExposure(music: KGTalleRel?) {
        // The creator variant of ai_interpretation_entry uses a fixed type creator and no card
        // data.
        StarlinkReporter.report(
            StarlinkEvent.create("element_exposure")
                .putField("page_sn", "play")
                .putField("element_id", "ai_interpretation_entry")
                .putField("type", "creator")
                .putField("mixsongid", "${music?.mixId}")
                .putField("", PlayerUtils2.getMusicExtra(music))
        )
    }

    @JvmStatic
    fun reportAiCreatorClick(music: KGTalleRel?) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("element_id", "ai_interpretation_entry")
                .putField("name", "")
                .putField("type", "creator")
                .putField("mixsongid", "${music?.mixId}")
                .putField("", PlayerUtils2.getMusicExtra(music))
        )
    }

    @JvmStatic
    fun reportIconPlayClick(name: String, music: KGTalleRel?) {
        val (ffrom, source) = SearchParams.parseWithFallback(music?.musicBiData, music?.source)
        // This has the same fields as buildPlayClickEvent, but page_sn is always play here and
        // never switches to edit_middle_creation.
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("element_id", "icon_play")
                .putField("name", name)
                .putField("tab_id", "")
                .putField("mixsongid", "${music?.mixId}")
                .putField("", PlayerUtils2.getMusicExtra(music))
                .putField("make_type", "${music?.sourceTypeName}")
                .putField("ffrom", ffrom)
                .putField("source", source)
                .putField("", PlayerUtils2.buildExtInfoJson(music))
        )
    }

    @JvmStatic
    fun reportPlayTaskRemindExposure() {
        // Task remind bar exposure and click carry only page and element ids.
        StarlinkReporter.report(
            StarlinkEvent.create("element_exposure")
                .putField("page_sn", "play")
                .putField("element_id", "play_task_remind_bar")
        )
    }

    @JvmStatic
    fun reportPlayTaskRemindClick() {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("element_id", "play_task_remind_bar")
        )
    }

    // ---- Internal ----

    private fun buildPlayClickEvent(name: String, music: KGTalleRel?): StarlinkEvent {
        // Shared by the comment popup, named and creator id reports; ffrom and source come from
        // the song's BI data, with the song's source as fallback.
        val (ffrom, source) = SearchParams.parseWithFallback(music?.musicBiData, music?.source)
        // Songs owned by the current user are reported under edit_middle_creation instead of play.
        val pageSn =
            if (PlayerUtils2.isOwnedByCurrentUser(music)) "edit_middle_creation" else "play"
        return StarlinkEvent.create("element_click")
            .putField("page_sn", pageSn)
            .putField("element_id", "icon_play")
            .putField("name", name)
            .putField("tab_id", "")
            .putField("mixsongid", "${music?.mixId}")
            .putField("", PlayerUtils2.getMusicExtra(music))
            .putField("make_type", "${music?.sourceTypeName}")
            .putField("ffrom", ffrom)
            .putField("source", source)
            .putField("", PlayerUtils2.buildExtInfoJson(music))
    }

    /** 共用 capsule exposure / click 的事件构建。 */
    private fun buildCapsuleEvent(
        eventId: String,
        music: KGTalleRel?,
        info: RecommendCapsuleTraceInfo,
    ): StarlinkEvent {
        val event = StarlinkEvent.create(eventId)
            .putField("page_sn", if (PlayerUtils2.isOwnedByCurrentUser(music)) "edit_middle_creation" else "play")
            .putField("element_id", "play_recommend_capsule")
            .putField("mixsongid", "${music?.mixId}")
            .putField("", PlayerUtils2.getMusicExtra(music))
            .putField(
                "",
                JSONObject().apply {
                    // scene_id is the capsule type as text, or empty when the type is null.
                    put("scene_id", info.type?.toString().orEmpty())
                    put("scene_type", getSceneType(info))
                    // has_recommend is "1" only for capsule type 2; every other type, including
                    // null, gives "0".
                    put("has_recommend", if (info.type == 2) "1" else "0")
                }.toString()
            )
        // creator_id is added last and only when the song yields one.
        addCreatorId(event, music)
        return event
    }

    private fun getSceneType(info: RecommendCapsuleTraceInfo): String {
        return when (info.type) {
            0, 7, 9, 8 -> ""
            2 -> if (info.recommendKugouId?.trim() == CommonEnvManager.getUserId().toString()) "" else ""
            else -> ""
        }
    }

    private fun isConfigEnabled(index: Int): Boolean {
        // A missing config becomes an empty string; splitting it gives one element, so index 1 is
        // absent and the result is false. With "0,1", index 1 is "1" and the result is true.
        val config = ConfigManager2.getInstance().getConfig(KGConfigKeys.tme_recover_bi).orEmpty()
        return config.split(",").getOrNull(index)?.trim().orEmpty() == "1"
    }

    private fun addCreatorId(event: StarlinkEvent, music: KGTalleRel?) {
        PlayerUtils2.getCylevelUserId(music)?.let { event.putField("creator_id", "$it") }
    }

    private fun addCardTypeInfo(
        event: StarlinkEvent,
        music: KGTalleRel?,
        cardData: NPlayerSongCardData?,
    ) {
        // Without card data no type fields are added.
        val data = cardData ?: return
        when (data.type) {
            CardType.ACTIVITY -> {
                // The secondary check runs first, so a secondary card that also has serviceType 21
                // is reported as recommendation.
                if (data.isSecondaryServiceType()) {
                    event.putField("type", "recommendation")
                    addCreatorId(event, music)
                } else if (data.serviceType == 21) {
                    event.putField("type", "song_generation")
                } else {
                    // activity_id is sent empty when the card has none.
                    event.putField("type", "activity").putField("activity_id", data.activityId.orEmpty())
                }
            }
            CardType.TOPIC -> {
                event.putField("type", "topic")
                // content_id is added only when getTopicId accepts the topic id.
                getTopicId(data)?.let { event.putField("content_id", it) }
            }
            CardType.AI_INTERPRETATION -> event.putField("type", "song")
            // These card types and a null type add no fields.
            CardType.OWNER_WORK_RELEASE, null -> {}
        }
    }

    private fun getActionLabel(cardData: NPlayerSongCardData?): String {
        // The first matching branch wins, so a secondary service card never reaches the stage
        // checks below it.
        return when {
            cardData?.isSecondaryServiceType() == true -> {
                if (cardData.recommendKugouId == CommonEnvManager.getUserId().toString()) "" else ""
            }
            cardData?.serviceType == 12 && cardData.newUserSongGuideInfo != null -> ""
            cardData?.newUserSongGuideInfo?.stage == 4 -> ""
            // Only guide stage 5 and the final fallback return non-empty labels here.
            cardData?.newUserSongGuideInfo?.stage == 5 -> "查看投稿活动"
            cardData?.type == CardType.ACTIVITY || cardData?.type == CardType.TOPIC -> ""
            else -> "复刻这首创作"
        }
    }

    private fun getTopicId(cardData: NPlayerSongCardData): String? {
        // The id is trimmed before validation; a missing topicInfo or topicId gives null.
        val id = cardData.topicInfo?.topicId?.trim() ?: return null
        return id.takeIf { isValidTopicId(it) }
    }

    private fun isValidTopicId(topicId: String): Boolean {
        if (topicId.isBlank() || topicId == "null") return false
        // Blank ids and the literal "null" are rejected, and numeric ids must be positive: "42"
        // passes, while "0" and "-3" fail. Non-numeric text such as "abc" passes.
        return topicId.toLongOrNull()?.let { it > 0 } ?: true
    }

    /**
     * Input for the capsule reports; type fills scene_id and sets has_recommend, and
     * recommendKugouId is compared with the current user id.
     */
    data class RecommendCapsuleTraceInfo(
        val type: Int?,
        val recommendKugouId: String?,
    )
}
