/*
 * Keeps paging state for a custom interface scene and turns each load request into a fetch of the
 * next page. loadedPage, the mixId set and sceneArgs persist across calls: each successful fetch
 * advances loadedPage, clears sceneArgs when the server reports no more pages, and drops songs
 * whose positive mixId was already seen. Once sceneArgs is empty, every later load returns an
 * empty list without a request. Exceptions from the fetch reach the caller and leave the paging
 * state as it was.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.norratra.cylevel.player.feeds.SceneEntriesSongLoader
import org.json.JSONObject

/**
 * 自定义接口式场景的歌曲加载器。
 *
 * - [loadNextPage] 使用传入的 RequestUri/RequestBody 调用 [CustomPagePlayClient] 拉取下一页。
 * - 已加载的歌曲按 mixId 去重，重复返回的歌曲会被剔除。
 * - [loadSongs]/[loadSongsByMixIds] 均直接拉取下一页。
 *
 * @param requestUri  请求 URI 参数
 * @param requestBody 请求体，翻页时会写入 page 字段
 */
class CustomPagePlayLoader(
    private val tabType: Int,
    private val tabName: String?,
    loadedPage: Int,
    loadedMixIds: Set<Long>,
    interfaceUrl: String?,
    requestUri: JSONObject,
    requestBody: JSONObject?,
) : SceneEntriesSongLoader() {

    private var loadedPage: Int = loadedPage
    private var exhausted: Boolean = false
    /**
     * Seeded with mixIds loaded before this loader existed, so repeats of those songs are dropped
     * too; the caller's set is copied, not changed.
     */
    private val loadedMixIds = loadedMixIds.toMutableSet()
    private val interfaceUrl: String = interfaceUrl ?: ""
    /**
     * Rebuilding from toString gives the loader its own JSON objects, so later edits to the
     * caller's objects do not change the requests sent.
     */
    private val requestUri: JSONObject = JSONObject(requestUri.toString())
    private val requestBody: JSONObject = requestBody?.let { JSONObject(it.toString()) } ?: JSONObject()

    init {
        // A non-empty sceneArgs marks the loader as able to load more; loadNextPage clears it when
        // paging ends.
        sceneArgs = "custom_page_play"
    }

    override fun isEnabled(): Boolean = exhausted

    override fun shouldRestore(): Boolean = sceneArgs.isEmpty()

    override fun loadSongs(moduleId: Int, playMode: Int): List<KGSong> = loadNextPage()

    override fun loadSongsByMixIds(
        defMixId: List<Long>?,
        sceneArgs: String,
        moduleId: Int,
        biInfo: Map<String, String>?,
        playMode: Int,
    ): List<KGSong> = loadNextPage()

    /**
     * True when at least one non-null entry has source "H5" and a sourceTypeName equal to tabType
     * as decimal text, e.g. tabType 12 matches "12"; a null array gives false.
     */
    override fun canPlay(list: Array<KGTalleRel?>?): Boolean = list?.any { wrapper ->
        wrapper != null &&
            wrapper.source == "H5" &&
            wrapper.sourceTypeName == tabType.toString()
    } ?: false

    private fun loadNextPage(): List<KGSong> {
        if (sceneArgs.isEmpty()) return emptyList()

        // e.g. built with loadedPage 2, the first call requests page 3.
        val page = loadedPage + 1
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pageplay", "loadNextPage request page=$page tabType=$tabType tabName=${tabName.orEmpty()} requestUriKeys=${requestUri.length()} requestBodyKeys=${requestBody.length()}")
        }
        val response = CustomPagePlayClient.fetchPage(
            interfaceUrl = interfaceUrl,
            requestUri = requestUri,
            requestBody = requestBody,
            page = page,
            tabType = tabType,
        )
        // Set only after fetchPage returns, so a failed fetch leaves the same page to be requested
        // on the next call.
        loadedPage = page
        // hasMore 为 false 时写入 "" 表示没有更多，sceneArgs 非空即表示仍可继续加载。
        sceneArgs = if (response.hasMore) "custom_page_play" else ""
        if (DebugLog.anyLogEnabled && !response.hasMore) {
            DebugLog.logDebugPair("lsl_pageplay", "loadNextPage no more page=$loadedPage tabType=$tabType")
        }

        val result = response.songs.filter { song ->
            val mixId = song.mixId
            // Songs with mixId 0 or below always pass; others pass only when add reports a new id,
            // e.g. mixIds [5, 5, 0] against an empty set keep the first 5 and the 0.
            mixId <= 0 || loadedMixIds.add(mixId)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pageplay", "loadNextPage success page=$loadedPage received=${response.songs.size} new=${result.size} hasMore=${response.hasMore}")
        }
        return result
    }

    companion object {
    }
}
