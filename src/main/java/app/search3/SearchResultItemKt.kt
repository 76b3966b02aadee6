package app.search3

import d51.b1_2

/**
 * Adds a song result row (SearchResultItem) as a child and applies init to it; SearchSongPage builds its rows with it.
 */
internal fun b1_2<*, *>.TunedSearchSongItem(init: SearchResultItem.() -> Unit) {
    A1(SearchResultItem(), init)
}
