/*
 * Turns NPlayerSongCardData into NPlayerCardSpec values. createCard derives the key, owner mix id,
 * legacy type string, priority and trace info from the data and its CardType. It always applies a
 * wrap-content, shrink-to-fit, cover-color layout policy. getCardData reads the song data back out
 * of a spec's payload. isLegacyType accepts exactly the four strings that getLegacyType emits. The
 * object keeps no state, so its calls need no ordering.
 */
package com.zaltatro.android.app.nplayer.card

import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData

object NPlayerCardMapper {
    /**
     * The match is exact and case-sensitive, so any other string returns false.
     */
    fun isLegacyType(type: String): Boolean {
        val LEGACY_AI_INTERPRETATION_KEY = "legacy_ai_interpretation"
        val LEGACY_ACTIVITY_KEY = "legacy_activity"
        val LEGACY_TOPIC_KEY = "legacy_topic"
        val LEGACY_OWNER_WORK_RELEASE_KEY = "legacy_owner_work_release"

        return type == LEGACY_AI_INTERPRETATION_KEY ||
                type == LEGACY_ACTIVITY_KEY ||
                type == LEGACY_TOPIC_KEY ||
                type == LEGACY_OWNER_WORK_RELEASE_KEY
    }

    /**
     * 将歌曲卡片数据转换为播放器卡片.
     */
    fun createCard(data: NPlayerSongCardData): NPlayerCardSpec = NPlayerCardSpec(
        key = buildCardKey(data),
        mixId = SongCardRepository.resolveOwnerMixId(data),
        type = getLegacyType(data.type),
        priority = getPriority(data),
        payload = data,
        traceInfo = buildActionInfo(data),
        layoutPolicy = NPlayerCardLayoutPolicy(
            sizingMode = SizeMode.WRAP_CONTENT,
            maxHeightPolicy = MaxHeightPolicy.SHRINK_CONTENT,
            backgroundPolicy = BackgroundPolicy.USE_COVER_MAIN_COLOR,
        )
    )

    /**
     * Returns null instead of throwing when the payload holds some other type.
     */
    fun getCardData(card: NPlayerCardSpec): NPlayerSongCardData? = card.payload as? NPlayerSongCardData

    private fun buildCardKey(data: NPlayerSongCardData): String {
        // Topic cards are identified by topic id and all others by page URL; a null value becomes
        // empty.
        val identity = when (data.type) {
            CardType.TOPIC -> data.topicInfo?.topicId.orEmpty()
            else -> data.pageUrl.orEmpty()
        }
        // Because the content hash is part of the key, the same page or topic with changed content
        // gets a new key.
        return "${SongCardRepository.resolveOwnerMixId(data)}:${data.type}:$identity:${data.content.hashCode()}"
    }

    private fun getLegacyType(type: CardType): String = when (type) {
        CardType.AI_INTERPRETATION -> "legacy_ai_interpretation"
        CardType.ACTIVITY -> "legacy_activity"
        CardType.TOPIC -> "legacy_topic"
        CardType.OWNER_WORK_RELEASE -> "legacy_owner_work_release"
    }

    /**
     * The first matching branch wins, so a new-user guide card scores 1000 whatever its type; for
     * example, a guide topic card gets 1000, not 600.
     */
    private fun getPriority(data: NPlayerSongCardData): Int = when {
        data.isNewUserGuideCard() -> 1000
        data.type == CardType.OWNER_WORK_RELEASE -> 900
        data.type == CardType.ACTIVITY -> 800
        data.type == CardType.TOPIC -> 600
        data.type == CardType.AI_INTERPRETATION -> 100
        else -> 100
    }

    private fun buildActionInfo(data: NPlayerSongCardData): NPlayerCardTraceInfo {
        // Owner work releases get a default-constructed trace info instead of the entry element
        // ids below.
        if (data.type == CardType.OWNER_WORK_RELEASE) {
            return NPlayerCardTraceInfo()
        }
        return NPlayerCardTraceInfo(
            exposureElementId = "ai_interpretation_entry",
            clickElementId = "ai_interpretation_entry",
            clickName = when (data.type) {
                CardType.AI_INTERPRETATION -> "复刻这首创作"
                CardType.ACTIVITY -> "参加活动"
                CardType.TOPIC -> "立即参加"
                CardType.OWNER_WORK_RELEASE -> null
            },
            businessId = when (data.type) {
                CardType.ACTIVITY -> data.activityId
                CardType.TOPIC -> data.topicInfo?.topicId
                CardType.AI_INTERPRETATION -> null
                CardType.OWNER_WORK_RELEASE -> null
            },
            extra = when (data.type) {
                CardType.AI_INTERPRETATION -> emptyMap()
                // The extra key stays present even when the id is null, while businessId keeps the
                // null.
                CardType.ACTIVITY -> mapOf("activity_id" to data.activityId.orEmpty())
                CardType.TOPIC -> mapOf("topic_id" to data.topicInfo?.topicId.orEmpty())
                CardType.OWNER_WORK_RELEASE -> emptyMap()
            },
        )
    }
}
