/*
 * Fetches further secondary-page videos by paging a user's video list with a cursor, then looking
 * up details for the new ids. Each createContinuation call blocks on two requests in turn, the
 * list and then the details. It keeps cursor, hasMore and the seen-id set across calls, so calls
 * must not overlap. A failure or an exhausted cursor ends paging for good by returning an empty
 * result with hasMore false.
 */
package com.norratra.cylevel.video.player

import android.content.Context
import app.user.CommonEnvManager
import app.cylevel.video.VideoPageContinuationRequest
import app.cylevel.video.VideoPageContinuationResult
import app.cylevel.video.VideoPageInitialVideo
import com.norratra.cylevel.video.player.api.VideoContinuationProvider
import com.norratra.cylevel.video.player.feed.CylevelUserVideoListData
import com.norratra.cylevel.video.player.feed.CylevelUserVideoListItem
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailData
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailOptions
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedConverter
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedResult

/**
 * 短视频二级页续播提供器实现。
 *
 * 根据 cursor 游标拉取用户视频列表，去重后批量查询视频详情，
 * 并按列表顺序转换为 [VideoPageInitialVideo]。
 */
class VideoContinuationProviderImpl(
    initialCursor: String,
    private val targetVenusId: String,
    initialSeenIds: Collection<Long>,
) : VideoContinuationProvider {
    private var cursor: String = initialCursor
    /**
     * A blank starting cursor means there is nothing to page from the start.
     */
    private var hasMore: Boolean = !cursor.isNullOrBlank()
    /**
     * Ids of zero or below are dropped. The set keeps videos already shown from being returned
     * again on later pages.
     */
    private val seenIds = initialSeenIds.filterTo(mutableSetOf()) { it > 0L }

    override fun createContinuation(
        context: Context?,
        request: VideoPageContinuationRequest
    ): VideoPageContinuationResult {
        // Once hasMore is false, no request is made, and every later call returns an empty result.
        if (!hasMore || cursor.isNullOrBlank()) {
            return emptyResult()
        }
        return runCatching {
            // A page size of zero or less is raised to 1.
            val pageSize = request.getPageSize().coerceAtLeast(1)
            // isCurrentUser is set only when the target id is non-blank and equals the value
            // cached in CommonEnvManager.
            val useAnonymousEnv = targetVenusId.isNotBlank() &&
                targetVenusId == CommonEnvManager.getCachedVipTime()
            val userVideoResponse = CylevelVideoFeedProtocol
                .getUserVideoList(cursor, pageSize, targetVenusId = targetVenusId, isCurrentUser = useAnonymousEnv)
                .toBlocking().single() as CylevelVideoFeedResult<*>
            if (!userVideoResponse.isSuccess()) {
                // error throws, and runCatching routes it to the failure path below.
                error(
                    "status=${userVideoResponse.status}, " +
                        "code=${userVideoResponse.errcode}, " +
                        "msg=${userVideoResponse.errmsg}"
                )
            }
            val userVideoData = userVideoResponse.data as CylevelUserVideoListData?
            cursor = userVideoData?.getNextCursor().orEmpty()
            hasMore = userVideoData?.getHasMore() == 1 && !cursor.isNullOrBlank()
            // Items that are already seen or have an id of zero or less are skipped. Because the
            // sequence is lazy, take stops marking ids once the page is full. For example, ids 5,
            // 5, 0, 7 with page size 2 give [5, 7].
            val ids = userVideoData?.items().orEmpty()
                .asSequence()
                .map { it.extractMvId() }
                .filter { markSeen(it) }
                .take(pageSize)
                .toList()
            // An empty page keeps hasMore, so the caller can ask again with the advanced cursor.
            if (ids.isEmpty()) {
                return VideoPageContinuationResult(hasMore = hasMore)
            }
            val detailResponse = CylevelVideoFeedProtocol
                .getVideoDetails(ids, CylevelVideoDetailOptions(1, 1, 1, 1))
                .toBlocking().single() as CylevelVideoFeedResult<*>
            if (!detailResponse.isSuccess()) {
                error(
                    "status=${detailResponse.status}, " +
                        "code=${detailResponse.errcode}, " +
                        "msg=${detailResponse.errmsg}"
                )
            }
            val detailData = detailResponse.data as CylevelVideoDetailData?
            val detailedById = detailData?.items().orEmpty()
                .asSequence()
                .mapNotNull(CylevelVideoFeedConverter::toPageItem)
                .map { it.toVenusIdPair() }
                .filter { it.first != null }
                .associate { it.first!! to it.second }
            // Results follow the order of ids, not the order of the detail response. Ids with no
            // usable detail are left out.
            VideoPageContinuationResult(ArrayList(ids.mapNotNull { detailedById[it] }), hasMore)
        }.getOrElse { error ->
            VideoDebugLogger.logInfo(
                "secondary.continuation.failed",
                "cursor=${cursor.take(16)}, reason=${error.message}"
            )
            // Any exception ends paging. The cursor keeps its last value but is never used again.
            hasMore = false
            emptyResult()
        }
    }

    private fun CylevelUserVideoListItem.extractMvId(): Long = getMvId()

    /**
     * Returns true only for a positive id not seen before, and records it as seen.
     */
    private fun markSeen(mvId: Long): Boolean = mvId > 0L && seenIds.add(mvId)

    private fun emptyResult(): VideoPageContinuationResult {
        return VideoPageContinuationResult(
            hasMore = false
        )
    }

    private fun CylevelVideoPageItem.toVenusIdPair(): Pair<Long?, VideoPageInitialVideo?> {
        return model.videoId.toLongOrNull() to VideoContextUtils.toVideoInfo(this)
    }
}
