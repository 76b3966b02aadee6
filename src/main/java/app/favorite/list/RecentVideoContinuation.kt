/*
 * Serves a page of recent videos for a continuation request. It looks up the video player feature
 * and sizes the page from the request and the configured cap. It then fetches one record beyond
 * that size, starting from a shifted offset, and maps the records to video info. The surplus
 * record is used only to set hasMore.
 */
package app.favorite.list

import android.content.Context
import app.cylevel.video.VideoPageContinuationRequest
import app.cylevel.video.VideoPageContinuationResult
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.norratra.cylevel.video.player.api.VideoContinuationProvider
import kotlin.math.max
import math.MathUtils2
import service.ServiceLocator

class RecentVideoContinuation(
    private val initialOffset: Int,
    private val pageSize: Int = 10,
) : VideoContinuationProvider {

    override fun createContinuation(
        context: Context?,
        request: VideoPageContinuationRequest,
    ): VideoPageContinuationResult {
        // When no feature is registered, an empty default result is returned without any query.
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)
            ?: return VideoPageContinuationResult()

        val requestedSize = calcPageSize(request)
        val effectiveSize = MathUtils2.atMost(requestedSize, pageSize)
        val offset = initialOffset + MathUtils2.atLeast(request.getFrom(), 0)

        // One extra record is fetched to find out whether more pages exist
        val records = feature.getRecentVideos(
            effectiveSize + 1,
            offset,
        ).toBlocking().firstOrDefault(emptyList())

        // Records the mapper rejects are dropped before the page is cut, so a page can be shorter
        // than effectiveSize while hasMore is still true.
        val videos = records.mapNotNull { RecentVideoMapper.toItem(it)?.toVideoInfo() }
        val page = videos.take(effectiveSize)
        return VideoPageContinuationResult(
            videos = ArrayList(page),
            hasMore = records.size > effectiveSize,
        )
    }

    /**
     * Takes the larger of the request's page size and its inclusive from-to span, floored at 1;
     * for example, from 5, to 14 and page size 4 give a span of 10 and a result of 10.
     */
    private fun calcPageSize(request: VideoPageContinuationRequest): Int {
        val requestRange = request.getTo() - request.getFrom() + 1
        return max(request.getPageSize(), max(requestRange, 1))
    }
}
