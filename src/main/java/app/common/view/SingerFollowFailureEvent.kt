/*
 * Holds an event id and the desired follow state for a failed singer follow.
 */
package app.common.view

data class SingerFollowFailureEvent(
    val eventId: Int,
    val desiredFollowed: Boolean,
)
