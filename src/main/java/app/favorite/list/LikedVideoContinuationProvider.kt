package app.favorite.list

import android.content.Context
import app.cylevel.video.VideoPageContinuationRequest
import app.cylevel.video.VideoPageContinuationResult
import app.cylevel.video.VideoPageInitialVideo
import com.norratra.cylevel.video.player.api.VideoContinuationProvider
import java.io.Serializable

/**
 * 视频播放中向下翻页时，在原始分页顺序中补齐下一批视频项。
 *
 * [seenVideoIds] 用于跳过已有的视频，避免翻页重复；
 * [pageBoundaries] 保存已经消费过的分页边界，确保客户端按原始页顺序补齐目标下标。
 */
class LikedVideoContinuationProvider(
    private val sessionId: String,
    private val generation: Long,
    private val continuationStartPage: Int,
    initialSeenVideoIds: Collection<String>,
) : VideoContinuationProvider {
    // 分页缓存按会话与代数从注册表获取，会话或代数变化时重新获取。
    @Transient
    private var cache: LikedVideoPageCache? = null

    /**
     * Ids are trimmed, blank ids dropped and duplicates removed before they are used to skip
     * videos.
     */
    private val seenVideoIds = ArrayList(initialSeenVideoIds.map { it.trim() }.filter(String::isNotEmpty).distinct())

    /** Video items materialized from backend pages. */
    private val videos = ArrayList<VideoPageInitialVideo>()

    /** Materialized page boundaries used to continue without restarting from the loader. */
    private val pageBoundaries = ArrayList<MaterializedPageBoundary>()

    /** Whether more backend pages may still be loaded. */
    private var hasMore = true


    /** Loads pages until [targetIndex] is materialized or a page adds no new videos. */
    private fun fillUntil(targetIndex: Int) {
        // Rebuilt on each call from the seen ids plus every video already materialized, so a later
        // page never repeats an earlier item.
        val seenIds = seenVideoIds.toMutableSet().apply {
            addAll(videos.map { it.videoId })
        }
        while (videos.size <= targetIndex && hasMore) {
            // Continues after the last consumed page; the first load uses continuationStartPage,
            // raised to at least 1 (0 gives page 1).
            val nextPage = pageBoundaries.lastOrNull()?.page?.plus(1) ?: continuationStartPage.coerceAtLeast(1)
            val backendPage = getPageCache().getPage(nextPage)
            var appended = false
            backendPage.videos.forEach { item ->
                if (seenIds.add(item.getVideoId())) {
                    appended = true
                    videos += item.toVideoInfo()
                }
            }
            val endExclusive = videos.size
            pageBoundaries += MaterializedPageBoundary(
                page = backendPage.page,
                endExclusive = endExclusive,
                hasMore = appended,
            )
            // A page that adds no new id ends loading, even if the backend would offer more pages.
            hasMore = appended
        }
    }

    private fun getPageCache(): LikedVideoPageCache {
        val current = cache
        // The cached instance is reused only while session and generation match; a null cache is
        // fetched from the registry.
        return if (current?.sessionId == sessionId && current.generation == generation) {
            current
        } else {
            SessionRegistry.getOrCreate(sessionId, generation).also { cache = it }
        }
    }

    /**
     * Serialized per instance because fillUntil appends to videos and pageBoundaries.
     */
    @Synchronized
    override fun createContinuation(
        context: Context?,
        request: VideoPageContinuationRequest,
    ): VideoPageContinuationResult {
        var from = request.getFrom().coerceAtLeast(0)
        // Negative bounds are clamped: from=-3, to=-5 becomes from=0, to=0.
        val to = request.getTo().coerceAtLeast(from)
        fillUntil(to)
        // With no videos lastIndex is -1, so the range is empty and an empty list is returned.
        val endInclusive = to.coerceAtMost(videos.lastIndex)
        val nextVideos = if (from <= endInclusive) {
            ArrayList(videos.subList(from, endInclusive + 1))
        } else {
            arrayListOf()
        }
        // More items lie beyond the requested range, or further pages may still follow.
        val nextHasMore = videos.lastIndex > to || hasMore
        return VideoPageContinuationResult(nextVideos, nextHasMore)
    }

    /** Backend page plus number of materialized videos after applying that page. */
    private data class MaterializedPageBoundary(
        val page: Int,
        val endExclusive: Int,
        val hasMore: Boolean,
    ) : Serializable

}
