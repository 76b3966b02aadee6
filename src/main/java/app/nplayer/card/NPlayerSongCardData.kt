/*
 * Holds the immutable data for one song card in the player, along with two checks that classify
 * the card by its numeric service type.
 */
package app.nplayer.card

import com.zaltatro.android.common.entity.KGSong

/**
 * Only mixId, tagsText and content are required. Every other field defaults to null, false, 0 or
 * AI_INTERPRETATION, so callers pass only what a card uses.
 */
data class NPlayerSongCardData(
    val mixId: Long,
    val tagsText: String,
    val content: String,
    val coverUrl: String? = null,
    val pageUrl: String? = null,
    val type: CardType = CardType.AI_INTERPRETATION,
    val title: String? = null,
    val actionText: String? = null,
    val activityId: String? = null,
    val showTitleIcon: Boolean = true,
    val topicInfo: TopicCardInfo? = null,
    val tipText: String? = null,
    val subtitleText: String? = null,
    val showCloseButton: Boolean = false,
    val song: KGSong? = null,
    val passThrough: String? = null,
    val cmdScene: Int = 0,
    val serviceType: Int = 0,
    val recommendKugouId: String? = null,
    val isLocalRecommendCard: Boolean = false,
    val recommendUserName: String? = null,
    val recommendUserAvatar: String? = null,
    val newUserSongGuideInfo: NPlayerNewUserSongGuideInfo? = null
) {
    // Service type 21, or 12 when guide info is present
    fun isNewUserGuideCard(): Boolean {
        // Because && binds tighter than ||, type 21 counts as a guide card even without guide
        // info. Type 12 with a null newUserSongGuideInfo returns false.
        return serviceType == 21 || serviceType == 12 && newUserSongGuideInfo != null
    }

    // Service types 19 and 20
    fun isSecondaryServiceType(): Boolean {
        return serviceType == 19 || serviceType == 20
    }

    /**
     * The companion object is empty.
     */
    companion object
}
