package app.search.adapter

/**
 * The actions a search song row offers: like (favourite), insert to play next, and more.
 */
enum class FavoriteAction {
    LIKE,
    INSERT_PLAY,
    MORE
}
