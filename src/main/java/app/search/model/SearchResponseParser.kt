/*
 * Turns JSON responses from the search endpoints into SearchResult values for hot searches, song
 * search, user search and query completion. Each public parse method maps a null input to status 0
 * with errCode -1. It then checks the response code and reads the payload only on success. Song,
 * user and completion results come from the first niche of the first shelf under data. The private
 * list helpers build their lists entry by entry, skipping entries that are not objects or lack
 * required text, and they return an empty list when the array is missing. The object keeps no
 * state, so its methods can be called in any order.
 */
package app.search.model

import org.json.JSONArray
import org.json.JSONObject

object SearchResponseParser {
    
    fun parseHotSearch(json: JSONObject?): SearchResult {
        if (json == null) {
            return SearchResult(status = 0, errCode = -1)
        }
        
        // Both fields fall back to -1 when absent or not numeric, so a body that has neither field
        // fails the check below.
        val code = json.optInt("code", -1)
        val status = json.optInt("status", -1)
        
        // 成功条件：code==0 或 status==1
        if (code != 0 && status != 1) {
            // errcode is used when present. Otherwise code is reported, unless it was absent, in
            // which case status is reported. For example {"code":5} gives errCode 5, while
            // {"status":0} reads code as -1 and so gives errCode 0.
            val err = json.optInt("errcode", if (code != -1) code else status)
            return SearchResult(status = 0, errCode = err)
        }
        // data may arrive as a nested object or as a JSON-encoded string. If neither yields an
        // object, the call still succeeds but has no hot words or topics.
        val dataObj = json.optJSONObject("data") ?: json.optString("data").let { parseJsonSafely(it) } ?: return SearchResult(
            status = 1
        )

        // hot_search.words
        val hotSearch = dataObj.optJSONObject("hot_search")
        val wordsArr = hotSearch?.optJSONArray("words")
        val hotWords = parseHotWords(wordsArr)

        // hot_topic_list (is_operation 项的 index 为 0，其余按序设置 index)
        val topicArr = dataObj.optJSONArray("hot_topic_list")
        val hotTopics = parseTopics(topicArr)
        
        // The updated flags count raw array entries, so an array whose entries were all filtered
        // out still reports true while its list is empty.
        return SearchResult(
            status = 1,
            hotKeywords = hotWords,
            hotTopics = hotTopics,
            hotKeywordsUpdated = (wordsArr?.length() ?: 0) > 0,
            hotTopicsUpdated = (topicArr?.length() ?: 0) > 0
        )
    }
    
    /**
     * Entries that are not objects or have an empty title are dropped without using up an index.
     * Operation entries get index 0 and the others are numbered from 1 in order, so [op, normal,
     * op, normal] yields indexes 0, 1, 0, 2.
     */
    private fun parseTopics(arr: JSONArray?): List<HotTopic> {
        val topics = mutableListOf<HotTopic>()
        if (arr == null) return topics
        var cnt = 0
        for (j in 0 until arr.length()) {
            val obj = arr.optJSONObject(j) ?: continue
            val title = obj.optString("title", "")
            if (title.isEmpty()) continue
            var index = 0
            val isOp = isOperation(obj)
            if (!isOp) { cnt++; index = cnt }
            // total_play_count is preferred, and play_count is used only when the former is
            // missing or empty.
            val count = obj.optString("total_play_count").ifEmpty { obj.optString("play_count", "") }
            val topicId = obj.optString("topic_id", "")
            topics.add(HotTopic(index, title, count, topicId, isOp))
        }
        return topics
    }
    
    /**
     * Only true, 1, "true" in any letter case, or "1" count as an operation. Anything else,
     * including a missing key, gives false.
     */
    private fun isOperation(json: JSONObject): Boolean {
        if (!json.has("is_operation")) return false
        val v = json.opt("is_operation")
        return when (v) {
            is Boolean -> v
            is Number -> v.toInt() == 1
            is String -> v.equals("true", true) || v == "1"
            else -> (json.optBoolean("is_operation", false) || json.optInt("is_operation", 0) == 1)
        }
    }

    private fun parseHotWords(arr: JSONArray?): List<String> {
        val words = mutableListOf<String>()
        if (arr == null) return words
        for (j in 0 until arr.length()) {
            // org.json's optString returns an empty string for a null or missing entry, so those
            // entries are skipped along with empty strings. Non-string values are kept in their
            // string form.
            val w = arr.optString(j)
            if (w.isNotEmpty()) words.add(w)
        }
        return words
    }
    
    fun parseSongSearch(json: JSONObject?): SearchResult {
        if (json == null) {
            return SearchResult(status = 0, errCode = -1)
        }
        
        // With no fallback, optInt returns 0 when code is missing, so here, unlike in
        // parseHotSearch, a missing code counts as success.
        val code = json.optInt("code")
        if (code != 0) {
            val err = json.optInt("errcode", code)
            return SearchResult(status = 0, errCode = err)
        }
        
        // A success without data or without the expected nested path gives status 1 with the
        // result's default fields.
        val data = json.optJSONObject("data") ?: return SearchResult(status = 1)
        val shelfList = data.optJSONArray("shelf_list")
        // Only the first shelf and its first niche are read, and later ones are ignored.
        val item0 = shelfList?.optJSONObject(0)
        val nicheList = item0?.optJSONArray("niche_list")
        val searchResult = nicheList?.optJSONObject(0)?.optJSONObject("search_result")
        val songsResult = searchResult?.optJSONObject("search_song_result")

        if (songsResult == null) {
            return SearchResult(status = 1)
        }
        
        val hasMore = songsResult.optBoolean("hasMore")
        val page = songsResult.optInt("page")
        val size = songsResult.optInt("size")
        val nextPage = songsResult.optInt("next_page")
        // A next_page below 1, including a missing key read as 0, becomes null.
        val nextPageValue = if (nextPage < 1) null else nextPage
        val songsArray = songsResult.optJSONArray("songs")

        val songs = parseSongs(songsArray)

        return SearchResult(
            status = 1,
            hasMore = hasMore,
            page = page,
            size = size,
            songs = songs,
            nextPage = nextPageValue
        )
    }
    
    private fun parseSongs(arr: JSONArray?): List<Song> {
        val songs = mutableListOf<Song>()
        if (arr == null) return songs
        for (j in 0 until arr.length()) {
            val s = arr.optJSONObject(j) ?: continue
            val id = s.optString("id")
            val name = s.optString("name")
            // A song is kept only when both its id and its name are non-blank.
            if (id.isBlank() || name.isBlank()) continue
            val cover = replaceSizeTemplate(s.optString("cover_pic"))
            val likeCnt = s.optInt("like_cnt")
            val playCnt = s.optInt("play_cnt")
            val prompt = s.optString("prompt")
            val authors = parseSingers(s.optJSONArray("authors"))
            val playCntText = s.optString("play_cnt_text")
            val likeCntText = s.optString("like_cnt_text")
            // viponly_tag is read as text and then parsed, so a missing or non-integer value gives
            // 0.
            val vipOnly = s.optString("viponly_tag").toIntOrNull() ?: 0
            // The arguments are positional, so their order must match Song's constructor.
            songs.add(Song(cover, id, likeCnt, name, playCnt, prompt, authors, playCntText, likeCntText, vipOnly))
        }
        return songs
    }

    private fun parseSingers(arr: JSONArray?): List<User> {
        val users = mutableListOf<User>()
        if (arr == null) return users
        for (k in 0 until arr.length()) {
            val a = arr.optJSONObject(k) ?: continue
            val nm = a.optString("name")
            // Authors without a name are dropped, but their id fields may still be empty strings.
            if (nm.isBlank()) continue
            val avatar = replaceSizeTemplate(a.optString("icon_pic"))
            val id = a.optString("id")
            val venusId = a.optString("venus_id")
            val singerId = a.optString("singer_id")
            // The song count stays a string and defaults to "0" when the key is missing.
            val publicSongCnt = a.optString("public_song_cnt", "0")
            users.add(
                User(
                    avatar = avatar,
                    id = id,
                    name = nm,
                    venusId = venusId,
                    singerId = singerId,
                    publicSongCnt = publicSongCnt
                )
            )
        }
        return users
    }
    
    fun parseUserSearch(json: JSONObject?): SearchResult {
        if (json == null) {
            return SearchResult(status = 0, errCode = -1)
        }
        
        val code = json.optInt("code")
        if (code != 0) {
            val err = json.optInt("errcode", code)
            return SearchResult(status = 0, errCode = err)
        }
        
        val data = json.optJSONObject("data") ?: return SearchResult(status = 1)
        val shelfList = data.optJSONArray("shelf_list")
        val item0 = shelfList?.optJSONObject(0)
        val nicheList = item0?.optJSONArray("niche_list")
        val searchResult = nicheList?.optJSONObject(0)?.optJSONObject("search_result")
        val usersResult = searchResult?.optJSONObject("search_user_result")

        if (usersResult == null) {
            return SearchResult(status = 1)
        }
        
        val hasMore = usersResult.optBoolean("hasMore")
        val page = usersResult.optInt("page")
        val size = usersResult.optInt("size")
        val nextPage = usersResult.optInt("next_page")
        val nextPageValue = if (nextPage < 1) null else nextPage
        val usersArray = usersResult.optJSONArray("users")

        val users = parseUsers(usersArray)

        return SearchResult(
            status = 1,
            hasMore = hasMore,
            page = page,
            size = size,
            users = users,
            nextPage = nextPageValue
        )
    }
    
    private fun parseUsers(arr: JSONArray?): List<User> {
        val users = mutableListOf<User>()
        if (arr == null) return users
        for (m in 0 until arr.length()) {
            val u = arr.optJSONObject(m) ?: continue
            val idVal = u.optString("id")
            val singerId = u.optString("singer_id")
            val nameVal = u.optString("name")
            // A user is kept when it has a name and at least one of id or singer_id.
            if ((idVal.isBlank() && singerId.isBlank()) || nameVal.isBlank()) continue
            val avatar = replaceSizeTemplate(u.optString("icon_pic"))
            val venusId = u.optString("venus_id")
            val cylevelUserName = u.optString("cylevel_username")
            val publicSongCnt = u.optString("public_song_cnt", "0")
            // The arguments are positional and put cylevel_username between venusId and singerId,
            // whereas parseSingers uses named arguments and does not pass that value.
            users.add(User(avatar, idVal, nameVal, venusId, cylevelUserName, singerId, publicSongCnt))
        }
        return users
    }
    
    fun parseCompletion(json: JSONObject?): SearchResult {
        if (json == null) {
            return SearchResult(status = 0, errCode = -1)
        }
        
        val code = json.optInt("code")
        if (code != 0) {
            val err = json.optInt("errcode", code)
            return SearchResult(status = 0, errCode = err)
        }

        // Any missing link in this chain gives null, which parseSuggestions turns into an empty
        // list, so a successful code always yields status 1.
        val arr = json.optJSONObject("data")
            ?.optJSONArray("shelf_list")
            ?.optJSONObject(0)
            ?.optJSONArray("niche_list")
            ?.optJSONObject(0)
            ?.optJSONObject("search_result")
            ?.optJSONObject("completion")
            ?.optJSONArray("suggestions")

        val list = parseSuggestions(arr)

        return SearchResult(
            status = 1,
            suggestions = list
        )
    }

    private fun parseSuggestions(arr: JSONArray?): List<String> {
        val out = ArrayList<String>()
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            // Trimming comes before the blank check, so surrounding whitespace never reaches the
            // list.
            val s = arr.optString(i).trim()
            if (s.isNotBlank()) out.add(s)
        }
        return out
    }

    /**
     * Blank or malformed text gives null instead of throwing, and the caller then returns a
     * success with no data.
     */
    private fun parseJsonSafely(s: String): JSONObject? {
        if (s.isBlank()) return null
        return runCatching { JSONObject(s) }.getOrNull()
    }
    
    /**
     * Every {size} in the URL is replaced, and all callers here use the default, so
     * ".../{size}/a.jpg" becomes ".../400/a.jpg".
     */
    private fun replaceSizeTemplate(url: String, size: Int = 400): String {
        return url.replace("{size}", size.toString())
    }
}
