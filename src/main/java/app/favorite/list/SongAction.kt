package app.favorite.list

/**
 * The list a song's more-page is opened from (liked, local cache, recent, a playlist). The launcher
 * sends [pageName] as the player page's "page" parameter; only [PLAYLIST] also carries the
 * playlist's globalId and name.
 */
enum class SongAction(private val page: String) {
    LIKE("like"),
    LOCAL("local"),
    RECENT("recent"),
    PLAYLIST("playlist");

    fun pageName(): String = page
}
