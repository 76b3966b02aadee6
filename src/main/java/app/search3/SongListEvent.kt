/*
 * Registers song-list handlers for item taps, load-more and retry under string keys; the load-more
 * and retry handlers carry no data.
 */
package app.search3

import app.jalderel.core.BaseHolder
import app.search2.SongItem

class SongListEvent : BaseHolder() {
    fun setOnSongItemClick(handler: (SongItem) -> Unit) {
        registerEvent("onSongItemClick", handler)
    }

    fun setOnLoadMore(handler: (Unit) -> Unit) {
        registerEvent("onLoadMore", handler)
    }
    fun setOnRetry(handler: (Unit) -> Unit) {
        registerEvent("onRetry", handler)
    }

    companion object
}
