/*
 * Turns search API JSON into SearchResult, SongItem and UserItem values. Each response parser
 * first checks the top-level code. It then walks data → shelf_list[0] → niche_list[0] →
 * search_result, reading only the first shelf and first niche, and finally picks its own
 * sub-object. Item parsers drop entries missing required fields, and list parsers return null
 * rather than an empty list. status is 1 for a zero code even when the expected path is absent,
 * and 0 otherwise.
 */
package app.search2

import app.homepage.toSizedUrl
import json.JsonArray2
import json.JsonObject2

object SearchParser {
    /**
     * Trims each string and skips null or blank ones; returns null for a null array or when
     * nothing remains. For example, [" x ", "  "] yields [x] and [""] yields null.
     */
    private fun parseStringList(jsonArray2: JsonArray2?): List<String>? {
        if (jsonArray2 != null) {
            val count = jsonArray2.length()
            val list = ArrayList<String>()
            // For a zero-length array the range 0..-1 is empty, so the loop body never runs.
            for (i in 0..count - 1) {
                val string = jsonArray2.optString(i)
                if (string != null) {
                    val trim = string.trim()
                    if (trim != "") {
                        list.add(trim)
                    }
                }
            }
            if (!list.isEmpty()) {
                return list
            }
        }
        return null
    }

    fun parseSuggestions(jsonObject2: JsonObject2): SearchResult {
        // Any non-zero code short-circuits to status 0 carrying errcode, and no data fields are
        // read.
        if (jsonObject2.optInt("code") != 0) {
            return SearchResult(status = 0, errCode = jsonObject2.optInt("errcode"))
        }
        val data = jsonObject2.optJsonObject("data")
        if (data != null) {
            val shelfList = data.optJsonArray("shelf_list")
            if (shelfList != null) {
                val shelf = shelfList.optJsonObject(0)
                if (shelf != null) {
                    val nicheList = shelf.optJsonArray("niche_list")
                    if (nicheList != null) {
                        val niche = nicheList.optJsonObject(0)
                        if (niche != null) {
                            val searchResult = niche.optJsonObject("search_result")
                            if (searchResult != null) {
                                val completion = searchResult.optJsonObject("completion")
                                if (completion != null) {
                                    val suggestions = completion.optJsonArray("suggestions")
                                    if (suggestions != null) {
                                        val parseStringList = parseStringList(suggestions)
                                        // suggestions can still be null here if every entry was
                                        // blank, while status stays 1.
                                        return SearchResult(status = 1, suggestions = parseStringList)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any level of the path is missing, giving a successful but empty result that
        // differs from the status 0 error case.
        return SearchResult(status = 1)
    }

    fun parseSongSearch(jsonObject2: JsonObject2): SearchResult {
        if (jsonObject2.optInt("code") != 0) {
            return SearchResult(status = 0, errCode = jsonObject2.optInt("errcode"))
        }
        val data = jsonObject2.optJsonObject("data")
        if (data != null) {
            val shelfList = data.optJsonArray("shelf_list")
            if (shelfList != null) {
                val shelf = shelfList.optJsonObject(0)
                if (shelf != null) {
                    val nicheList = shelf.optJsonArray("niche_list")
                    if (nicheList != null) {
                        val niche = nicheList.optJsonObject(0)
                        if (niche != null) {
                            val searchResult = niche.optJsonObject("search_result")
                            if (searchResult != null) {
                                val songResult = searchResult.optJsonObject("search_song_result")
                                if (songResult != null) {
                                    // Paging fields are copied as read from search_song_result,
                                    // and the next-page cursor comes from next_page.
                                    val hasMore = songResult.optBoolean("hasMore")
                                    val page = songResult.optInt("page")
                                    val size = songResult.optInt("size")
                                    val nextPage = songResult.optInt("next_page")
                                    // Invalid songs are filtered out, so songs may hold fewer
                                    // entries than size, or be null.
                                    val songs = parseSongs(songResult.optJsonArray("songs"))
                                    return SearchResult(
                                        status = 1,
                                        hasMore = hasMore,
                                        page = page,
                                        size = size,
                                        songs = songs,
                                        nextPage = nextPage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same empty-success fallback as parseSuggestions when the song path is missing.
        return SearchResult(status = 1)
    }

    fun parseUserSearch(jsonObject2: JsonObject2): SearchResult {
        if (jsonObject2.optInt("code") != 0) {
            return SearchResult(status = 0, errCode = jsonObject2.optInt("errcode"))
        }
        val data = jsonObject2.optJsonObject("data")
        if (data != null) {
            val shelfList = data.optJsonArray("shelf_list")
            if (shelfList != null) {
                val shelf = shelfList.optJsonObject(0)
                if (shelf != null) {
                    val nicheList = shelf.optJsonArray("niche_list")
                    if (nicheList != null) {
                        val niche = nicheList.optJsonObject(0)
                        if (niche != null) {
                            val searchResult = niche.optJsonObject("search_result")
                            if (searchResult != null) {
                                // Mirrors parseSongSearch but reads search_user_result and its
                                // users array.
                                val userResult = searchResult.optJsonObject("search_user_result")
                                if (userResult != null) {
                                    val hasMore = userResult.optBoolean("hasMore")
                                    val page = userResult.optInt("page")
                                    val size = userResult.optInt("size")
                                    val nextPage = userResult.optInt("next_page")
                                    val users = parseUsers(userResult.optJsonArray("users"))
                                    return SearchResult(
                                        status = 1,
                                        hasMore = hasMore,
                                        page = page,
                                        size = size,
                                        users = users,
                                        nextPage = nextPage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        return SearchResult(status = 1)
    }

    fun parseSong(jsonObject2: JsonObject2?): SongItem? {
        if (jsonObject2 != null) {
            // cover_pic goes through toSizedUrl before it is stored, and authors reuse parseUsers,
            // so a song with no valid authors gets null. viponly_tag arrives as a string and is
            // converted to an Int: "1" becomes 1, while a missing or non-numeric value such as
            // "abc" becomes 0.
            val songItem = SongItem(
                cover = jsonObject2.optString("cover_pic").toSizedUrl(),
                id = jsonObject2.optString("id"),
                likeCount = jsonObject2.optInt("like_cnt"),
                name = jsonObject2.optString("name"),
                playCount = jsonObject2.optInt("play_cnt"),
                prompt = jsonObject2.optString("prompt"),
                authors = parseUsers(jsonObject2.optJsonArray("authors")),
                playCountText = jsonObject2.optString("play_cnt_text"),
                likeCountText = jsonObject2.optString("like_cnt_text"),
                vipOnlyTag = jsonObject2.optString("viponly_tag")?.toIntOrNull() ?: 0
            )
            // A song is kept only when both id and name are non-empty; play and like counts are
            // not checked.
            if (songItem.id != null && songItem.id != "" && songItem.name != null && songItem.name != "") {
                return songItem
            }
        }
        return null
    }

    fun parseSongs(jsonArray2: JsonArray2?): List<SongItem>? {
        if (jsonArray2 != null) {
            val list = ArrayList<SongItem>()
            val count = jsonArray2.length()
            var i = 0
            while (i < count) {
                // parseSong returns null for a null or incomplete entry, which is skipped, so
                // valid songs keep their array order.
                val songItem = parseSong(jsonArray2.optJsonObject(i))
                if (songItem != null) {
                    list.add(songItem)
                }
                i++
            }
            // An array with no valid songs gives null, not an empty list.
            if (list.size > 0) {
                return list
            }
        }
        return null
    }

    fun parseUser(jsonObject2: JsonObject2?): UserItem? {
        if (jsonObject2 != null) {
            // public_song_cnt falls back to the string "0" through optStringOrDefault; the other
            // fields are stored as read.
            val userItem = UserItem(
                avatar = jsonObject2.optString("icon_pic"),
                id = jsonObject2.optString("id"),
                name = jsonObject2.optString("name"),
                venusId = jsonObject2.optString("venus_id"),
                singerId = jsonObject2.optString("singer_id"),
                publicSongCnt = jsonObject2.optStringOrDefault("public_song_cnt", "0")
            )
            // A user needs a non-empty name and at least one non-empty id or singerId. For
            // example, id "", singerId "42" and name "X" is kept, while the same entry with an
            // empty name is dropped.
            if (((userItem.id != null) && (userItem.id != "")
                    || ((userItem.singerId != null) && (userItem.singerId != "")))
                && ((userItem.name != null) && (userItem.name != ""))
            ) {
                return userItem
            }
        }
        return null
    }

    fun parseUsers(jsonArray2: JsonArray2?): List<UserItem>? {
        if (jsonArray2 != null) {
            val count = jsonArray2.length()
            val list = ArrayList<UserItem>()
            for (i in 0..count - 1) {
                val userItem = parseUser(jsonArray2.optJsonObject(i))
                if (userItem != null) {
                    list.add(userItem)
                }
            }
            // As with parseSongs, null means no valid users rather than an empty list.
            if (!list.isEmpty()) {
                return list
            }
        }
        return null
    }
}
