/*
 * Serves successive pages of H5 page-play songs for one tab to the SceneEntriesSongLoader base
 * class, starting after the page the caller has already loaded. Both load entry points call
 * loadNextPage, which fetches through PagePlayFetcher and advances loadedPage. sceneArgs marks
 * whether more pages remain: it holds "page_play" while has_more is set and becomes empty once the
 * server reports the end. A song is dropped when its positive mixId was seen before, whether
 * passed in at construction or returned by an earlier page.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.norratra.cylevel.player.feeds.SceneEntriesSongLoader

/**
 * H5 页面出歌 - 歌单拉取器
 *
 * 直接包装 [PagePlayFetcher.fetchPage] 拿到的 KGSong 列表。
 *
 * sceneArgs 非空表示还有下一页，空表示接口返回 has_more=0。
 */
class PagePlaySongLoader(
    private val tabType: Int,
    private val tabName: String?,
    private var loadedPage: Int,
    private val pageSize: Int,
    loadedMixIds: Set<Long>
) : SceneEntriesSongLoader() {

    // H5 自行去重，已存在的 mixId 通过 add() 返回 false 直接过滤
    private val loadedMixIds: MutableSet<Long> =
        loadedMixIds.toMutableSet()

    private var exhausted = false

    init {
        // sceneArgs starts non-empty so the first load runs. Empty is the end-of-list signal read
        // by shouldRestore and loadNextPage.
        sceneArgs = "page_play"
    }

    override fun isEnabled(): Boolean = exhausted

    /**
     * True only after the last page has been reached.
     */
    override fun shouldRestore(): Boolean = sceneArgs.isEmpty()

    override fun canPlay(list: Array<KGTalleRel?>?): Boolean {
        if (list == null) return false

        for (kGTalleRel in list) {
            if (kGTalleRel == null) continue

            // Matches when an entry has source "H5" and a source type name equal to this tab
            // number as text; e.g. tabType 3 matches "3".
            if ("H5" == kGTalleRel.getSource() &&
                tabType.toString() == kGTalleRel.getSourceTypeName()
            ) {
                return true
            }
        }
        return false
    }

    override fun loadSongsByMixIds(
        defMixId: List<Long>?,
        sceneArgs: String,
        moduleId: Int,
        biInfo: Map<String, String>?,
        playMode: Int
    ): List<KGSong> = loadNextPage()

    override fun loadSongs(
        moduleId: Int,
        playMode: Int
    ): List<KGSong> = loadNextPage()

    /** 拉取下一页：page+1 起步，已加载过的 mixId 自动过滤 */
    private fun loadNextPage(): List<KGSong> {
        if (sceneArgs.isEmpty()) return emptyList()
        val nextPage = loadedPage + 1
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "loadNextPage request page=$nextPage size=$pageSize queryType=$tabType tabName=${tabName ?: ""}"
            )
        }

        val response = PagePlayFetcher.fetchPage(nextPage, pageSize, tabType)
        // loadedPage and sceneArgs change only after fetchPage returns; if it throws, the same
        // page is requested on the next call.
        loadedPage = nextPage
        sceneArgs = if (response.hasMore) "page_play" else ""

        if (DebugLog.isAnyLogEnabled && !response.hasMore) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "loadNextPage no more page=$loadedPage tabType=$tabType"
            )
        }

        val filtered = response.songs.filter { song ->
            val mixId = song.mixId
            // add returns false for an id already seen, which drops that song; songs with mixId 0
            // or below are always kept and never recorded. E.g. with {7} seen, ids 7, 9 and 0
            // yield 9 and 0.
            !(mixId > 0 && !loadedMixIds.add(mixId))
        }

        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "loadNextPage success page=$loadedPage received=${response.songs.size} new=${filtered.size} hasMore=${response.hasMore}"
            )
        }

        return filtered
    }

}
