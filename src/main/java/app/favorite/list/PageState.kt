package app.favorite.list

/**
 * What a favorite list page (songs, playlists, liked and recent videos) shows: the loading view,
 * the list, the empty view or the error view.
 */
enum class PageState {
    LOADING,
    NORMAL,
    EMPTY,
    ERROR
}
