package app.search.model

/**
 * Follow state of a singer row in search results: not known yet, not followed (the button
 * follows), followed, or following not offered for this singer (the button is hidden).
 */
enum class FollowState {
    UNKNOWN,
    IDLE,
    FOLLOWED,
    UNSUPPORTED
}
