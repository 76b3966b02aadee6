package app.nplayer.card

/**
 * The kind of a song card on the player page: AI interpretation of the song, an activity, a
 * topic, or an owner's new work release.
 */
enum class CardType {
    AI_INTERPRETATION,
    ACTIVITY,
    TOPIC,
    OWNER_WORK_RELEASE,
}
