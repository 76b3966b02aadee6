package app.topic

/**
 * What a topic/singer song list page shows: the loading view, the list, the empty view or the
 * error view.
 */
enum class PageState {
    LOADING,
    NORMAL,
    EMPTY,
    ERROR
}
