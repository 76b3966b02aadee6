/*
 * Adapts raw JSON responses into parsed search results for caller callbacks. Each handler calls
 * its callback once: with the SearchParser result when a response exists, or with null when it
 * does not. The song and user handlers also pass the response's code, or -1 when there was no
 * response.
 */
package app.search2

import app.homepage.SongDisplayInfo
import json.JsonObject2

class SearchCallbacks {
    fun onSuggestions(resp: JsonObject2?, callback: (SearchResult?) -> Unit) {
        if (resp != null) {
            callback(SearchParser.parseSuggestions(resp))
        } else {
            callback(null)
        }
    }

    fun onSongSearch(resp: JsonObject2?, callback: (SearchResult?, Int) -> Unit) {
        if (resp != null) {
            // The second argument is the top-level code read from the response, so callers can
            // tell a server error from a missing response (-1).
            callback(SearchParser.parseSongSearch(resp), resp.optInt("code"))
        } else {
            callback(null, -1)
        }
    }

    fun onUserSearch(resp: JsonObject2?, callback: (SearchResult?, Int) -> Unit) {
        if (resp != null) {
            callback(SearchParser.parseUserSearch(resp), resp.optInt("code"))
        } else {
            callback(null, -1)
        }
    }

    suspend fun toPlayableSong(song: SongItem?, callback: (SongDisplayInfo?) -> Unit) {
        if (song != null) {
            // Missing song fields become empty strings, so the display object never has null text;
            // only a null song gives a null callback.
            val songDisplayInfo = SongDisplayInfo(
                mId = song.id ?: "",
                posterUrl = song.cover ?: "",
                songTitle = song.name ?: "",
                description = song.prompt ?: ""
            )
            callback(songDisplayInfo)
        } else {
            callback(null)
        }
    }
}
