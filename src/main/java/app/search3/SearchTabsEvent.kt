/*
 * Registers handlers under string event names for tab changes, user and song item taps, and
 * separate load-more and retry requests for users and songs. Each setter stores one handler under
 * its key through registerEvent. The Unit-typed handlers carry only the signal and no data.
 */
package app.search3

import app.jalderel.core.BaseHolder
import app.search2.SongItem
import app.search2.UserItem

class SearchTabsEvent : BaseHolder() {
    fun setOnTabChanged(handler: (Int) -> Unit) {
        registerEvent("onTabChanged", handler)
    }

    fun setOnUserItemClick(handler: (UserItem) -> Unit) {
        registerEvent("onUserItemClick", handler)
    }

    fun setOnSongItemClick(handler: (SongItem) -> Unit) {
        registerEvent("onSongItemClick", handler)
    }

    fun setOnUserLoadMore(handler: (Unit) -> Unit) {
        registerEvent("onUserLoadMore", handler)
    }

    fun setOnSongLoadMore(handler: (Unit) -> Unit) {
        registerEvent("onSongLoadMore", handler)
    }

    fun setOnUserRetry(handler: (Unit) -> Unit) {
        registerEvent("onUserRetry", handler)
    }

    fun setOnSongRetry(handler: (Unit) -> Unit) {
        registerEvent("onSongRetry", handler)
    }

    companion object
}
