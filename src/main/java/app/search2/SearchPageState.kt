/*
 * Holds the search page's paged song and user results, plus the cursors for fetching the next
 * page. Each mutator bumps one of the observable counters so observers on the page re-render. The
 * append counters signal new incremental batches, while dataRefresher and userReplaceRefresher
 * signal a full replacement. songs and users accumulate every loaded item, while displaySongs and
 * displayUsers hold only the most recently appended batch.
 */
package app.search2

import app.observable.observable
import reactive.ObservableMode
import com.tencent.kuikly.core.base.PagerScope

class SearchPageState(page: PagerScope) {
    var songs: MutableList<SongItem>? = null
        private set
    var users: MutableList<UserItem>? = null
        private set
    var nextSongPage: Int? = null
        private set
    var nextUserPage: Int? = null
        private set
    var keyword: String = ""
    var dataRefresher by page.observable(ObservableMode.defaultMode(), 0)
    var songAppendRefresher by page.observable(ObservableMode.defaultMode(), 0)
    var displaySongs: List<SongItem> = emptyList()
        private set
    var userAppendRefresher by page.observable(ObservableMode.defaultMode(), 0)
    var displayUsers: List<UserItem> = emptyList()
        private set
    var userReplaceRefresher by page.observable(ObservableMode.defaultMode(), 0)

    fun appendSongs(list: List<SongItem>?, nextPage: Int?) {
        if (list != null && list.isNotEmpty()) {
            if (songs == null) {
                songs = mutableListOf()
            }
            songs?.addAll(list)
            // displaySongs is set to just this batch while songs keeps the running total; an empty
            // or null list changes neither and bumps no counter.
            displaySongs = list
            songAppendRefresher++
        }
        // The cursor is stored even when the batch was empty or null, so it always reflects the
        // latest response.
        nextSongPage = nextPage
    }

    fun appendUsers(list: List<UserItem>?, nextPage: Int?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                if (users == null) {
                    users = mutableListOf()
                }
                users?.addAll(list)
                displayUsers = list
                userAppendRefresher++
            }
        }
        nextUserPage = nextPage
    }

    fun resetAll() {
        songs = null
        users = null
        nextSongPage = null
        nextUserPage = null
        displaySongs = emptyList()
        displayUsers = emptyList()
        dataRefresher++
    }

    /**
     * Clears song state as well as user state, but only userReplaceRefresher is bumped, so
     * observers of dataRefresher are not notified of the song reset.
     */
    fun resetUsers() {
        users = null
        nextUserPage = null
        displayUsers = emptyList()
        userReplaceRefresher++

        songs = null
        nextSongPage = null
        displaySongs = emptyList()
    }

    fun replaceSongs(list: List<SongItem>?, nextPage: Int?) {
        displaySongs = emptyList()
        if (list != null) {
            // Items are copied into a new list so later appends to songs do not modify the
            // caller's list; a null list clears the results instead.
            val arrayList = ArrayList<SongItem>()
            arrayList.addAll(list)
            songs = arrayList
        } else {
            songs = null
        }
        nextSongPage = nextPage
        dataRefresher++
    }

    fun replaceUsers(list: List<UserItem>?, nextPage: Int?) {
        displayUsers = emptyList()
        if (list != null) {
            val arrayList = ArrayList<UserItem>()
            arrayList.addAll(list)
            users = arrayList
        } else {
            users = null
        }
        nextUserPage = nextPage
        userReplaceRefresher++
    }
}
