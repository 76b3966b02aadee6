/*
 * Supplies a playback queue with topic songs, one fetched page per load request. Both override
 * loaders delegate to the private loader, which takes the next page from the cursor, fetches it,
 * stores the returned paging state and drops songs whose mixId was already delivered. When the
 * cursor yields no page, the cursor and seen-id set are reset and it is asked once more; a second
 * null gives an empty list.
 */
package app.topic

import app.playmode.RecommendCacheRestorer
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * 话题模块歌曲加载器
 *
 * 继承 RecommendCacheRestorer，持有话题页分页状态。
 */
class TopicSongSource(
    private val topicId: String,
    private val sortType: Int,
    loadedPage: Int,
    hasMore: Boolean,
    loadedMixIds: Set<Long>
) : RecommendCacheRestorer() {

    companion object {
        private const val TAG = "lsl_topic"
    }

    private val pageCursor = TopicPageState(loadedPage, hasMore)
    private val loadedMixIds = loadedMixIds.toMutableSet()

    init {
        setSceneArgs("topic")
    }

    override fun isActive(): Boolean = true

    override fun isEnabled(): Boolean = false

    override fun loadSongsByMixIds(
        defMixId: List<Long>?,
        sceneArgs: String,
        moduleId: Int,
        biInfo: Map<String, String>?,
        playMode: Int
    ): List<KGSong>? = loadSongs()

    override fun loadSongs(moduleId: Int, playMode: Int): List<KGSong>? = loadSongs()

    /**
     * Returns true when any non-null entry's source equals the topic-page label; a null array or
     * no match gives false.
     */
    override fun canPlay(list: Array<KGTalleRel?>?): Boolean {
        if (list == null) return false
        for (w in list) {
            if (w?.getSource() == "话题页") return true
        }
        return false
    }

    private fun loadSongs(): List<KGSong> {
        var page = pageCursor.nextPage()
        if (page == null) {
            pageCursor.reset()
            loadedMixIds.clear()
            DebugLog.logInfoWithStack(TAG, "topic queue loop reset topicId=$topicId")
            page = pageCursor.nextPage()
            if (page == null) return emptyList()
        }

        val result = TopicProtocol.fetchTopicSongs(topicId, page, sortType = sortType)
        // Records this page and its hasMore flag so the next nextPage call continues from here.
        pageCursor.setState(page, result.hasMore)
        setSceneArgs("topic")

        // Items with a null song are dropped after duplicate filtering.
        return filterNewSongs(result.songList)
            .mapNotNull { it.song }
    }

    private fun filterNewSongs(list: List<VmTopicSongItem>): List<VmTopicSongItem> {
        val out = mutableListOf<VmTopicSongItem>()
        for (item in list) {
            val mixId = item.song?.mixId ?: 0L
            // add returns false for a repeat, so an already-loaded mixId is skipped; null or
            // non-positive mixIds always pass and are never recorded.
            if (mixId > 0 && !loadedMixIds.add(mixId)) continue
            out.add(item)
        }
        return out
    }
}
