/*
 * Converts JSON responses from a SearchProtocol into UI models for the mixed suggestion list and
 * the paged singer search. Each public method first passes the raw response through unwrapData,
 * and any rejection there, or a missing "lists" array, becomes UiResult.Failure. searchSuggestions
 * sorts the "lists" groups by type into songs, singers and one direct singer. It then fills
 * missing ids from a map of singer id to kugou ids built from the song groups' nested singers.
 * Song items that carry play info are also resolved, through the shared SongPlayInfoLoader, into
 * ResolvedSong entries keyed by mix id.
 */
package app.common.view

import app.search.model.FollowState
import app.search.model.ItemType
import app.search.model.MixedResult
import app.search.model.SingerSearchPage
import app.search.model.SingerUiModel
import app.search.model.Song
import app.search.model.SongUiModel
import app.search.model.User
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.utils.StringUtils2
import com.norratra.cylevel.search.ui.SearchUiDataSource
import org.json.JSONArray
import org.json.JSONObject
import search.api.SearchProtocol

/**
 * Each group's "type" is compared against these values, and searchSuggestions ignores groups of
 * any other type.
 */
private const val SEARCH_TYPE_SINGER = "singer"
private const val SEARCH_TYPE_DIRECT_SINGER = "direct_singer"
private const val SEARCH_TYPE_SONG = "song"

class SearchJsonDataSource(
    private val protocol: SearchProtocol
) : SearchUiDataSource {

    /**
     * One loader instance is reused for every resolveSong call made by this data source.
     */
    private val songPlayInfoLoader = SongPlayInfoLoader()

    /**
     * Returns Success even when every group is empty or unparsable; Failure comes only from a
     * rejected response or a missing top-level "lists".
     */
    override fun searchSuggestions(keyword: String): UiResult<MixedResultData> {
        val payload = unwrapData(protocol.searchSuggestions(keyword))
            ?: return UiResult.Failure()
        val lists = payload.optJSONArray("lists")
            ?: return UiResult.Failure()

        val songs = ArrayList<SongUiModel>()
        val singers = ArrayList<SingerUiModel>()
        // Keyed by mix id in insertion order, so a later song with the same mix id replaces the
        // value but keeps the first position.
        val resolvedSongs = LinkedHashMap<Long, ResolvedSong>()
        // Only the first direct_singer group whose items yield a parsable singer is used, because
        // the null check below skips every later group once one has matched.
        var directSinger: SingerUiModel? = null

        for (i in 0 until lists.length()) {
            val group = lists.optJSONObject(i) ?: continue
            val type = group.optString("type")
            val groupLists = group.optJSONArray("lists") ?: continue
            when (type) {
                SEARCH_TYPE_SONG -> parseSongItems(groupLists, songs, resolvedSongs)
                SEARCH_TYPE_SINGER -> parseSingerItems(groupLists, singers)
                SEARCH_TYPE_DIRECT_SINGER -> {
                    if (directSinger == null) {
                        directSinger = findDirectSinger(groupLists)
                    }
                }
            }
        }

        // Built after the loop from the same raw lists, so it covers every song group whatever
        // order the groups arrive in.
        val kugouIdsBySingerId = collectKugouUserIds(lists)

        if (directSinger != null) {
            var resolvedCylevelId = directSinger.cylevelId
            // A blank cylevel id is looked up across all groups, not just song groups. If nothing
            // matches it stays empty.
            if (resolvedCylevelId.isBlank()) {
                resolvedCylevelId = findCylevelIdInGroups(lists, directSinger.singerId).orEmpty()
            }
            // A kugou id already on the singer wins; otherwise the first one recorded for its
            // numeric singer id is used, or null when that id is not a positive number.
            val kugouId = directSinger.kugouUserId ?: findKugouUserId(kugouIdsBySingerId, directSinger.singerId)
            directSinger = directSinger.copy(cylevelId = resolvedCylevelId, kugouUserId = kugouId)
        }

        // Plain singers get the same kugou id fill-in, but no cylevel id lookup.
        val enrichedSingers = singers.map { singer ->
            if (singer.kugouUserId != null) {
                singer
            } else {
                val kugouId = findKugouUserId(kugouIdsBySingerId, singer.singerId)
                singer.copy(kugouUserId = kugouId)
            }
        }

        return UiResult.Success(MixedResultData(MixedResult(directSinger, songs, enrichedSingers), resolvedSongs))
    }

    override fun searchPage(keyword: String, from: Int, size: Int): UiResult<SingerSearchPage> {
        val payload = unwrapData(protocol.searchPage(keyword, from, size))
            ?: return UiResult.Failure()
        val lists = payload.optJSONArray("lists")
            ?: return UiResult.Failure()
        val singers = ArrayList<SingerUiModel>()
        parseSingerItems(lists, singers)

        // A missing "from" falls back to the requested offset and negatives clamp to 0; a missing
        // "total" reads as 0, which makes the next offset null.
        val responseFrom = payload.optInt("from", from).coerceAtLeast(0)
        val total = payload.optInt("total", 0).coerceAtLeast(0)
        val nextFrom = responseFrom + lists.length()
        // Example: requested from=20, response from=20, 10 items, total=45 gives nextFrom 30,
        // which is returned. With total=30 the check 30 < 30 fails, so null marks the last page,
        // and an empty page always ends paging.
        val nextFromValue = nextFrom.takeIf { lists.length() > 0 && it > from && it < total }

        return UiResult.Success(SingerSearchPage(singers, nextFromValue))
    }

    /**
     * A missing status reads as 0 and is rejected, while a missing error_code reads as 0 and
     * passes; the "data" object must also be present.
     */
    private fun unwrapData(response: JSONObject?): JSONObject? {
        if (response == null) {
            return null
        }
        val status = response.optInt("status")
        val errorCode = response.optInt("error_code")
        if (status != 1 || errorCode != 0) {
            return null
        }
        return response.optJSONObject("data")
    }

    /**
     * Non-object items and items rejected by parseSinger are dropped silently, so the target can
     * grow by fewer entries than the array holds.
     */
    private fun parseSingerItems(lists: JSONArray, target: MutableList<SingerUiModel>) {
        for (i in 0 until lists.length()) {
            val singer = parseSinger(lists.optJSONObject(i)) ?: continue
            target.add(singer)
        }
    }

    /**
     * Every parsed song is added to target, but only those that also resolve enter resolvedSongs,
     * so the map can hold fewer entries than the list.
     */
    private fun parseSongItems(
        lists: JSONArray,
        target: MutableList<SongUiModel>,
        resolvedSongs: MutableMap<Long, ResolvedSong>
    ) {
        for (i in 0 until lists.length()) {
            val item = lists.optJSONObject(i) ?: continue
            val song = parseSearchItem(item) ?: continue
            target.add(song)
            // Songs with a valid mix id are also resolved into playable entries
            val mixId = song.song.copyrightId?.toLongOrNull()?.takeIf { it > 0 } ?: continue
            val resolved = resolveSong(item, mixId) ?: continue
            resolvedSongs[mixId] = resolved
        }
    }

    /**
     * Extra info and then detail info are applied to the parsed song before its mix id is
     * compared. The KGMusic built from it must carry the same mix id and a non-blank hash and
     * display name, or the item yields null.
     */
    private fun resolveSong(item: JSONObject, expectedMixId: Long): ResolvedSong? {
        return try {
            val info = songPlayInfoLoader.parseSongPlayInfo(
                item.optJSONObject("song_play_info"),
                "Cylevel\u672a\u97f3",
                "100"
            ) ?: return null
            val song = info.song ?: return null
            info.extraInfo?.let { songPlayInfoLoader.applyExtraInfo(song, it) }
            info.detailInfo?.let { songPlayInfoLoader.applyDetailInfo(song, it) }
            if (song.mixId != expectedMixId) {
                return null
            }
            val music = KGMusic.fromKgSong(song)
                ?.takeIf {
                    it.mixId == expectedMixId &&
                        !it.hashValue.isNullOrBlank() &&
                        !it.displayName.isNullOrBlank()
                }
                ?: return null
            // A description that is blank after trimming becomes null.
            val description = info.detailInfo
                ?.description
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            ResolvedSong(music, description, song)
        } catch (e: Exception) {
            // Items whose play info cannot be resolved are skipped
            null
        }
    }

    /**
     * Requires a non-blank author_id other than "0" and a non-blank author_name. A blank
     * cylevel_id is kept, which lets searchSuggestions look it up later. A negative audio_count
     * clamps to 0, and follow state starts as UNKNOWN.
     */
    private fun parseSinger(item: JSONObject?): SingerUiModel? {
        if (item == null) {
            return null
        }
        val singerId = item.optString("author_id").trim()
        if (singerId.isBlank() || singerId == "0") {
            return null
        }
        val name = item.optString("author_name").trim()
        if (name.isBlank()) {
            return null
        }
        val cylevelId = item.optString("cylevel_id").trim()
        val avatar = item.optString("avatar").trim().takeIf { it.isNotBlank() }
        val songCount = item.optInt("audio_count", 0).coerceAtLeast(0)
        val kugouUserId = item.optLongValue("cylevel_kugou_id")
        return SingerUiModel(
            singerId,
            cylevelId,
            name,
            avatar,
            songCount,
            null,
            FollowState.UNKNOWN,
            kugouUserId
        )
    }

    private fun parseSearchItem(item: JSONObject?): SongUiModel? {
        if (item == null) {
            return null
        }
        // Both checks below use this id and the chosen name; base_info's song_name is preferred,
        // with the item's own songname as the fallback.
        val evlelioId = item.optString("mixsongid").trim()
        val songPlayInfo = item.optJSONObject("song_play_info")
        val basePlayInfo = songPlayInfo?.optJSONObject("base_info")
        val songName = basePlayInfo
            ?.optString("song_name")
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: item.optString("songname").trim()
        if (evlelioId.isBlank() || evlelioId == "0" || songName.isBlank()) {
            return null
        }
        val singerName = item.optString("singername").trim()
        // Only a JSON number is read, so a string "0" gives null and no avatar; the avatar is kept
        // only when is_singer is exactly 0.
        val isSinger = (item.opt("is_singer") as? Number)?.toInt()
        val avatarUrl = if (isSinger == 0) {
            val avatar = StringUtils2.resizeUrl(item.optString("avatar").trim(), 200)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            avatar
        } else {
            null
        }
        val tagDetails = item.optJSONArray("tag_details")
        // Only the first tag_details entry counts, and only when its content is a non-blank
        // string.
        val tagText = tagDetails?.optJSONObject(0)
            ?.opt("content")
            ?.let { it as? String }
            ?.trim()
            ?.takeIf { it.isNotBlank() }

        val singersMeta = parseArtists(item.optJSONArray("singers"))
        // Structured singers are preferred; otherwise a single User built from the singername text
        // alone is used, or an empty list when that is blank too.
        val finalArtists = if (singersMeta.isNotEmpty()) {
            singersMeta
        } else {
            val fallbackName = singerName.takeIf { it.isNotBlank() }
            if (fallbackName != null) {
                listOf(User(null, null, fallbackName, null))
            } else {
                emptyList()
            }
        }
        val coverUrl = parseCoverUrl(item)
        val song = Song(
            coverUrl,
            evlelioId,
            0,
            songName,
            0,
            singerName,
            finalArtists,
            null,
            null,
            0
        )
        return SongUiModel(
            song = song,
            type = ItemType.SINGER,
            tags = listOfNotNull(tagText),
            pelnoNo = avatarUrl
        )
    }

    /**
     * Entries with a blank name are skipped. singer_id is preferred over id and "0" counts as
     * absent; kugouid is kept only when positive and is stored as text.
     */
    private fun parseArtists(singers: JSONArray?): List<User> {
        if (singers == null) {
            return emptyList()
        }
        val artists = ArrayList<User>()
        for (i in 0 until singers.length()) {
            val singer = singers.optJSONObject(i) ?: continue
            val name = singer.optString("name").trim()
            if (name.isBlank()) {
                continue
            }
            val singerId = listOf("singer_id", "id")
                .map { key -> singer.optString(key).trim() }
                .firstOrNull { it.isNotBlank() && it != "0" }
            val kugouUserId = singer.optLongValue("kugouid")?.toString()
            val venusId = singer.optString("cylevel_id").trim().takeIf { it.isNotBlank() }
            artists.add(
                User(
                    null,
                    kugouUserId,
                    name,
                    venusId,
                    singerId = singerId
                )
            )
        }
        return artists
    }

    /**
     * Null unless song_play_info and base_info are both objects and cover is a non-blank string;
     * the "{size}" placeholder is filled with 400.
     */
    private fun parseCoverUrl(item: JSONObject): String? {
        val songPlayInfo = item.optJSONObject("song_play_info") ?: return null
        val basePlayInfo = songPlayInfo.optJSONObject("base_info") ?: return null
        return basePlayInfo.opt("cover")
            ?.let { it as? String }
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.replace("{size}", "400")
    }

    /**
     * Only song groups are scanned. Each nested singer with a positive kugouid is recorded under
     * each positive id or singer_id value it carries. Example: {id: 5, singer_id: "5", kugouid: 9}
     * yields 5 mapped to {9}. The ordered sets keep the first-seen kugou id first, which
     * findKugouUserId takes.
     */
    private fun collectKugouUserIds(lists: JSONArray): Map<Long, Set<Long>> {
        val result = LinkedHashMap<Long, MutableSet<Long>>()
        for (i in 0 until lists.length()) {
            val group = lists.optJSONObject(i) ?: continue
            val type = group.optString("type")
            if (type != SEARCH_TYPE_SONG) {
                continue
            }
            val groupLists = group.optJSONArray("lists") ?: continue
            for (j in 0 until groupLists.length()) {
                val item = groupLists.optJSONObject(j) ?: continue
                val singers = item.optJSONArray("singers") ?: continue
                for (k in 0 until singers.length()) {
                    val singer = singers.optJSONObject(k) ?: continue
                    val kugouId = singer.optLongValue("kugouid") ?: continue
                    val singerIds = listOf("id", "singer_id")
                        .mapNotNull { key -> singer.optLongValue(key) }
                        .distinct()
                    for (singerId in singerIds) {
                        result.getOrPut(singerId) { LinkedHashSet() }.add(kugouId)
                    }
                }
            }
        }
        return result
    }

    private fun findCylevelIdInGroups(lists: JSONArray, singerId: String): String? {
        for (i in 0 until lists.length()) {
            val group = lists.optJSONObject(i) ?: continue
            val groupLists = group.optJSONArray("lists") ?: continue
            for (j in 0 until groupLists.length()) {
                val item = groupLists.optJSONObject(j) ?: continue
                // The item's own ids are checked before its nested singers, and the first match in
                // document order wins. A match whose cylevel_id is blank does not stop the search.
                val direct = matchCylevelId(item, singerId)
                if (direct != null) {
                    return direct
                }
                val singers = item.optJSONArray("singers") ?: continue
                for (k in 0 until singers.length()) {
                    val singer = singers.optJSONObject(k) ?: continue
                    val cylevelId = matchCylevelId(singer, singerId)
                    if (cylevelId != null) {
                        return cylevelId
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the first item that parseSinger accepts; invalid entries before it are skipped.
     */
    private fun findDirectSinger(lists: JSONArray): SingerUiModel? {
        for (i in 0 until lists.length()) {
            val parsed = parseSinger(lists.optJSONObject(i)) ?: continue
            return parsed
        }
        return null
    }

    /**
     * Matching compares trimmed strings exactly, so "05" does not match "5". A match with a blank
     * cylevel_id returns null.
     */
    private fun matchCylevelId(item: JSONObject, singerId: String): String? {
        val itemSingerId = item.optString("author_id").trim()
        val itemSingerAlt1 = item.optString("singer_id").trim()
        val itemId = item.optString("id").trim()
        val match = itemSingerId == singerId || itemSingerAlt1 == singerId || itemId == singerId
        if (!match) {
            return null
        }
        return item.optString("cylevel_id").trim().takeIf { it.isNotBlank() }
    }

    private fun findKugouUserId(map: Map<Long, Set<Long>>, singerId: String): Long? {
        // Non-numeric or non-positive ids return null without consulting the map.
        val id = singerId.toLongOrNull()?.takeIf { it > 0 } ?: return null
        return map[id]?.firstOrNull()
    }

    /**
     * Numbers are truncated, so 12.5 becomes 12, while the string "12.5" fails to parse and gives
     * null. Zero and negative results also become null.
     */
    private fun JSONObject.optLongValue(key: String): Long? {
        val value = opt(key)
        val result = when (value) {
            is Number -> value.toLong()
            is String -> value.trim().toLongOrNull()
            else -> null
        }
        return result?.takeIf { it > 0 }
    }
}
