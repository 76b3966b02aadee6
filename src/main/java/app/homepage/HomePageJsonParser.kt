/*
 * Turns the home page JSON response into the homepage model tree, walking it top-down:
 * parseResponse reads the envelope, parseShelf the data object, parseNicheList each shelf,
 * parseNiche each niche and parseSongList each card. Each card then hands its songs, users, ranks,
 * MVs, actions and topics to their own extension readers. Every reader depends only on its JSON
 * node and fills absent keys with defaults, so the object holds no state and calls need no set
 * order. Array loops skip entries that are not objects. Image URL fields pass through toSizedUrl,
 * which fills the "{size}" placeholder and logs through logDebug.
 */
package app.homepage

import app.bridge.modules.LogLevel
import app.bridge.modules.KkLogger
import app.bridge.modules.ModuleName
import json.JsonArray2
import json.JsonObject2

object HomePageJsonParser {

    // ──────────────────── 手写 JSON 解析函数 ────────────────────

    fun logDebug(msg: String) {
        // Public because toSizedUrl logs every URL it rewrites through here; messages go to the
        // TING module at DEBUG level, tagged with this object's name.
        KkLogger.printLog(ModuleName.TING, LogLevel.DEBUG, "HomePageJsonParser", msg)
    }

    /**
     * Missing strings become empty. jump_action_list stays null when the key is absent, but gives
     * an empty list when it is present with no objects.
     */
    private fun JsonObject2.parseActivity(): ActivityFeedCard = ActivityFeedCard(
        title = optString("title", ""), subtitle = optString("subtitle", ""), coverpic = optString("coverpic", "").toSizedUrl(), jumpActionList = optJsonArray("jump_action_list")?.parseActions()
    )

    /**
     * Every user field is a string, including id. icon_pic goes through toSizedUrl, so
     * "a_{size}.jpg" becomes "a_400.jpg".
     */
    private fun JsonObject2.parseUser(): AuthorInfo2 = AuthorInfo2(
        id = optString("id", ""), name = optString("name", ""), iconPic = optString("icon_pic", "").toSizedUrl(), venusId = optString("venus_id", "")
    )

    /**
     * Shared by song authors, MV authors, card users and search results. Non-object entries are
     * dropped, so the list can be shorter than the array.
     */
    private fun JsonArray2.parseUsers(): List<AuthorInfo2> {
        val users = mutableListOf<AuthorInfo2>()
        for (idx in 0 until length()) {
            val json = optJsonObject(idx) ?: continue
            users.add(json.parseUser())
        }
        return users
    }

    /**
     * Sentinel values become null: an empty rank_type, rank_delta or icon_type gives null, and a
     * rank_sort of 0 or below gives null. So rank_sort 3 stays 3, while a missing rank_sort reads
     * as 0 and becomes null. card_type defaults to 1 rather than 0.
     */
    private fun JsonObject2.parseSongList(): CardItem = CardItem(
        id = optInt("id", 0), title = optString("title", ""), subtitle = optString("subtitle", ""), content = optString("content", ""), coverpic = optString("coverpic", "").toSizedUrl(), bgpic = optString("bgpic", "").toSizedUrl(), cardType = optInt("card_type", 1), jumpActionList = optJsonArray("jump_action_list")?.parseActions(), extInfo = optJsonObject("ext_info")?.let { it.parseExtInfo() }, coverText = optJsonObject("cover_text")?.parseCoverText(), songs = optJsonArray("songs")?.let { parseSongs(it) }, templateInfo = optJsonArray("template_info")?.parseTopics(), rankType = optStringOrEmpty("rank_type").let { if (it.isNotEmpty()) it else null }, rankSort = optInt("rank_sort", 0).let { if (it > 0) it else null }, rankDelta = optStringOrEmpty("rank_delta").let { if (it.isNotEmpty()) it else null }, iconType = optStringOrEmpty("icon_type").let { if (it.isNotEmpty()) it else null }, users = optJsonArray("users")?.parseUsers(), style = optInt("style", 0), activityList = optJsonArray("activity_list")?.let { arr ->
            if (arr.length() > 0) {
                // activity_list, rank_list and mv_list become null when the array is empty. This
                // differs from jump_action_list, users or template_info, which yield an empty list
                // for [].
                val list = mutableListOf<ActivityFeedCard>()
                for (idx in 0 until arr.length()) {
                    arr.optJsonObject(idx)?.let { list.add(it.parseActivity()) }
                }
                // ifEmpty also turns a list whose entries were all skipped into null, so [1, 2]
                // gives null rather than an empty list.
                list.ifEmpty { null }
            } else null
        }, rankList = optJsonArray("rank_list")?.let { arr ->
            if (arr.length() > 0) {
                // Follows the same collapse-to-null rule as the activity list, with each object
                // read by parseRank.
                val list = mutableListOf<RankFeedCard>()
                for (idx in 0 until arr.length()) {
                    arr.optJsonObject(idx)?.let { list.add(it.parseRank()) }
                }
                list.ifEmpty { null }
            } else null
        }, mvList = optJsonArray("mv_list")?.let { arr ->
            if (arr.length() > 0) {
                // Follows the same rule for MVs, with each object read by parseMv.
                val list = mutableListOf<MvInfo>()
                for (idx in 0 until arr.length()) {
                    arr.optJsonObject(idx)?.let { list.add(it.parseMv()) }
                }
                list.ifEmpty { null }
            } else null
        })

    private fun JsonObject2.parseCoverText(): CoverText = CoverText(
        text = optString("text", ""), style = optInt("style", 0), color = optString("color", ""), bgcolor = optString("bgcolor", "")
    )

    /**
     * Reads the data object. A missing shelf_list yields an empty shelf list rather than null,
     * while ext_info stays null when it is absent or empty.
     */
    private fun JsonObject2.parseShelf(): HomePageData = HomePageData(
        shelfList = (optJsonArray("shelf_list") ?: JsonArray2()).let { arr ->
            val items = mutableListOf<ShelfItem>()
            for (idx in 0 until arr.length()) {
                val json = arr.optJsonObject(idx) ?: continue
                items.add(json.parseNicheList())
            }
            items
        }, ext_info = optJsonObject("ext_info")?.parseExtInfo()
    )

    /**
     * A missing words array gives an empty list. Each position is read with optString, and only
     * non-null results are kept.
     */
    private fun JsonObject2.parseHotWords(): HotSearch = HotSearch(
        words = (optJsonArray("words") ?: JsonArray2()).let { arr ->
            val list = mutableListOf<String>()
            for (idx in 0 until arr.length()) {
                arr.optString(idx)?.let { list.add(it) }
            }
            list
        })

    /**
     * The type is read from the key "jumptype", with no underscore, while button_type and
     * button_title use underscores. Missing numbers default to 0.
     */
    private fun JsonObject2.parseButton(): JumpAction2 = JumpAction2(
        id = optInt("id", 0), jumpType = optInt("jumptype", 0), scheme = optString("scheme", ""), buttonType = optInt("button_type", 0), buttonTitle = optString("button_title", ""), extInfo = optJsonObject("ext_info")?.parseExtInfo()
    )

    /**
     * Keeps array order and drops non-object entries. An input of [] yields an empty list, not
     * null.
     */
    private fun JsonArray2.parseActions(): List<JumpAction2> {
        val items = mutableListOf<JumpAction2>()
        for (idx in 0 until length()) {
            optJsonObject(idx)?.let { items.add(it.parseButton()) }
        }
        return items
    }

    /**
     * Copies each key whose opt value is not null into an insertion-ordered map, keeping values as
     * opt returns them. An empty map is returned as null, so {"a": 1} gives {a=1}, while {} gives
     * null, just as an absent ext_info does.
     */
    private fun JsonObject2?.parseExtInfo(): Map<String, Any?>? {
        if (this == null) return null
        val map = LinkedHashMap<String, Any?>()
        val iter = keys()
        while (iter.hasNext()) {
            val key = iter.next()
            opt(key)?.let { map[key] = it }
        }
        return map.ifEmpty { null }
    }

    /**
     * mixsongid is stored in evleLioId, and duration is read as a Long. Missing authors give an
     * empty list, but stats stays null when absent, and its counts stay strings.
     */
    private fun JsonObject2.parseMv(): MvInfo = MvInfo(
        mvId = optInt("mv_id", 0), evleLioId = optInt("mixsongid", 0), name = optString("name", ""), coverPic = optString("cover_pic", "").toSizedUrl(), duration = optLong("duration", 0L), authors = (optJsonArray("authors") ?: JsonArray2()).parseUsers(), stats = optJsonObject("stats")?.let {
            MvStats(
                play_count = it.optString("play_count", ""), collect_count = it.optString("collect_count", ""), like_count = it.optString("like_count", "")
            )
        }, desc = optString("desc", "")
    )

    /**
     * style defaults to "SONG_LIST". Each card_list object is read with parseSongList, and a
     * missing card_list gives an empty list. search_result and subrank_list stay null when absent.
     */
    private fun JsonObject2.parseNiche(): NicheItem = NicheItem(
        id = optInt("id", 0), title = optString("title", ""), subtitle = optString("subtitle", ""), bgpic = optString("bgpic", "").toSizedUrl(), style = optString("style", "SONG_LIST"), cardList = (optJsonArray("card_list") ?: JsonArray2()).let { arr ->
            val list = mutableListOf<CardItem>()
            for (idx in 0 until arr.length()) {
                arr.optJsonObject(idx)?.let { list.add(it.parseSongList()) }
            }
            list
        }, jumpActionList = optJsonArray("jump_action_list")?.parseActions(), extInfo = optJsonObject("ext_info")?.parseExtInfo(), searchResult = optJsonObject("search_result")?.parseSearchResult(), uiCtrl = optInt("ui_ctrl", 0), subrankList = optJsonArray("subrank_list")?.parseSubRanks(), subrankStyle = optString("subrank_style", "")
    )

    /**
     * jumpType is filled from the "rank_type" key, read as an Int. Songs go through the shared
     * parseSongs, so their URLs are sized like other songs.
     */
    private fun JsonObject2.parseRank(): RankFeedCard = RankFeedCard(
        title = optString("title", ""), jumpType = optInt("rank_type", 0), jumpActionList = optJsonArray("jump_action_list")?.parseActions(), songs = optJsonArray("songs")?.let { parseSongs(it) }
    )

    /**
     * Paging fields default to 0 and has_more defaults to false, so a result without them reads as
     * no further pages. "users" and "search_user_result" are parsed separately into two fields.
     */
    private fun JsonObject2.parseSearchResult(): SearchResult = SearchResult(
        hotSearch = optJsonObject("hot_search")?.parseHotWords(), searchSongResult = optJsonArray("search_song_result")?.let { parseSongs(it) }, searchUserResult = optJsonArray("search_user_result")?.parseUsers(), page = optInt("page", 0), size = optInt("size", 0), total = optInt("total", 0), hasMore = optBoolean("has_more", false), nextPage = optInt("next_page", 0), users = optJsonArray("users")?.parseUsers()
    )

    /**
     * Reads one shelf. layout defaults to "SINGLE", and a missing niche_list gives an empty list.
     * ocs_version stays a string, while recommend_expire and tab_group default to 0.
     */
    private fun JsonObject2.parseNicheList(): ShelfItem = ShelfItem(
        id = optInt("id", 0), layout = optString("layout", "SINGLE"), title = optString("title", ""), subtitle = optString("subtitle", ""), nicheList = (optJsonArray("niche_list") ?: JsonArray2()).let { arr ->
            val list = mutableListOf<NicheItem>()
            for (idx in 0 until arr.length()) {
                arr.optJsonObject(idx)?.let { list.add(it.parseNiche()) }
            }
            list
        }, recommendExpire = optInt("recommend_expire", 0), ext_info = optJsonObject("ext_info")?.parseExtInfo(), ocsVersion = optString("ocs_version", ""), tabGroup = optInt("tab_group", 0)
    )

    /**
     * Counts such as play_cnt and like_cnt and all the *_text fields are kept as strings. authors
     * and tags fall back to empty lists when missing.
     */
    private fun JsonObject2.parseSongInfo(): SongInfo2 = SongInfo2(
        id = optString("id", ""), name = optString("name", ""), hot = optString("hot", ""), coverPic = optString("cover_pic", "").toSizedUrl(), prompt = optString("prompt", ""), playCount = optString("play_cnt", ""), likeCount = optString("like_cnt", ""), authors = (optJsonArray("authors") ?: JsonArray2()).parseUsers(), tags = (optJsonArray("tags") ?: JsonArray2()).parseTags(), playCntText = optString("play_cnt_text", ""), shareCntText = optString("share_cnt_text", ""), commentCntText = optString("comment_cnt_text", ""), likeCntText = optString("like_cnt_text", ""), adaptionCntText = optString("adaption_cnt_text", ""), adaptionPerm = optString("adaption_perm", "")
    )

    /**
     * Only the name of each tag object is read, and a missing name becomes an empty string.
     */
    private fun JsonArray2.parseTags(): List<SongTag> {
        val tags = mutableListOf<SongTag>()
        for (idx in 0 until length()) {
            optJsonObject(idx)?.let {
                tags.add(SongTag(name = it.optString("name", "")))
            }
        }
        return tags
    }

    /**
     * rank_type is read as a string here, as in parseSongList, whereas parseRank reads the same
     * key as an Int. scene_args becomes null when it is absent or empty.
     */
    private fun JsonObject2.parseSubRank(): SubRankItem = SubRankItem(
        id = optInt("id", 0), rank_type = optString("rank_type", ""), title = optString("title", ""), desc = optString("desc", ""), update_time = optString("update_time", ""), update_tips = optString("update_tips", ""), sceneArgs = optStringOrEmpty("scene_args").takeIf { it.isNotEmpty() }
    )

    private fun JsonArray2.parseSubRanks(): List<SubRankItem> {
        val items = mutableListOf<SubRankItem>()
        for (idx in 0 until length()) {
            optJsonObject(idx)?.let { items.add(it.parseSubRank()) }
        }
        return items
    }

    /**
     * Reads one template_info entry. cover_pic is sized like the other image fields.
     */
    private fun JsonObject2.parseTopic(): TemplateInfo = TemplateInfo(
        id = optString("id", ""), name = optString("name", ""), cover_pic = optString("cover_pic", "").toSizedUrl(), hot = optString("hot", "")
    )

    private fun JsonArray2.parseTopics(): List<TemplateInfo> {
        val items = mutableListOf<TemplateInfo>()
        for (idx in 0 until length()) {
            optJsonObject(idx)?.let { items.add(it.parseTopic()) }
        }
        return items
    }

    /**
     * Reads status, errcode and errmsg with 0 and empty defaults. data stays null when the
     * response has no data object, so callers must handle a null data.
     */
    fun parseResponse(json: JsonObject2): HomePageResponse = HomePageResponse(
        status = json.optInt("status", 0), errcode = json.optInt("errcode", 0), errmsg = json.optString("errmsg", ""), data = json.optJsonObject("data")?.let { it.parseShelf() }
    )

    /**
     * Public reader for a bare song array. It is also used inside this object for card, rank and
     * search songs, and it keeps order while skipping non-object entries.
     */
    fun parseSongs(json: JsonArray2): List<SongInfo2> {
        val songs = mutableListOf<SongInfo2>()
        for (idx in 0 until json.length()) {
            json.optJsonObject(idx)?.let { songs.add(it.parseSongInfo()) }
        }
        return songs
    }
}
