/*
 * Adds a SearchSongPage child to the page scope, configured by init.
 */
package app.search3

import app.jalderel.core.PageScope

fun PageScope<*, *>.SongListView(init: SearchSongPage.() -> Unit) {
    addChild(SearchSongPage(), init)
}
