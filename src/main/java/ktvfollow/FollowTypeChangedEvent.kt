package ktvfollow

/**
 * EventBus event: a followed user's card type changed from oldType to newType in the KTV center
 * list of fromType, so the other lists showing playerId can follow. The no-argument form (fromType
 * -1, no player) names no change, and receivers skip it.
 */
class FollowTypeChangedEvent(
    val fromType: Int = -1,
    val playerId: Long = 0L,
    val oldType: Int = 0,
    val newType: Int = 0,
    val isNeedUpdate: Boolean = true,
)
