/*
 * Serves a video feed as pages addressed by index. A fixed initial list of videos is mapped once
 * into page items and cached, and an optional continuation provider supplies anything past its
 * end. loadCachedPage returns the whole initial list as one page. loadPages slices the initial
 * items and, when the range runs past them and more remote data is expected, asks the provider for
 * the rest using indices counted from the end of the initial list. Each continuation that comes
 * back updates hasMoreRemote and, when a sync key is set, publishes a PageLoadedEvent with global
 * indices.
 */
package com.norratra.cylevel.video.player

import android.content.Context
import com.norratra.cylevel.video.player.api.VideoContinuationProvider
import video.listdata.EmptyVideoListProvider
import model2.FeedPage
import app.cylevel.video.VideoPageContinuationRequest
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoPageInitialVideo
import videosync.PageLoadedEvent

internal class CylevelVideoPagingSource(
    private val initialList: VideoPageInitialList,
) : EmptyVideoListProvider() {

    private val continuationProvider: VideoContinuationProvider? = initialList.getContinuationProvider()
    /**
     * Starts true only when a provider exists and is then overwritten by each continuation's
     * getHasMore, so once it turns false loadPages stops calling the provider.
     */
    private var hasMoreRemote: Boolean = continuationProvider != null

    /**
     * Excluded from serialization; buildItems rebuilds it from initialList whenever it is null.
     */
    @Transient
    private var cachedItems: List<CylevelVideoPageItem>? = null

    /**
     * Returns null for an empty initial list; otherwise one page spanning the whole list, e.g. 5
     * videos give indices 0 to 4.
     */
    override fun loadCachedPage(context: Context?): FeedPage? {
        val items = buildItems()
        if (items.isEmpty()) return null
        return FeedPage(
            items,
            0,
            items.lastIndex,
            hasMoreRemote,
        )
    }

    fun getItemCount(): Int = 0

    override fun loadPages(
        context: Context?,
        fromIndex: Int,
        toIndex: Int,
    ): FeedPage {
        val items = buildItems()
        if (items.isEmpty()) {
            return emptyPage(
                fromIndex = fromIndex.coerceAtLeast(0),
                hasMore = hasMoreRemote,
            )
        }
        // A negative start is clamped to 0, and the end is never below the start, so the requested
        // range always covers at least one index.
        val safeFrom = fromIndex.coerceAtLeast(0)
        val safeTo = toIndex.coerceAtLeast(safeFrom)
        val result = ArrayList<CylevelVideoPageItem>()
        // subList's end is exclusive, so clamping to lastIndex + 1 keeps it in bounds: with 5
        // items, from 3 to 10 yields items 3 and 4.
        if (safeFrom < buildItems().size) {
            result += buildItems().subList(safeFrom, safeTo.coerceAtMost(buildItems().lastIndex) + 1)
        }
        if (safeTo >= buildItems().size && hasMoreRemote) {
            // Provider indices are relative to the end of the initial list: with 5 items, 3 to 10
            // maps to 0 to 5 with pageSize 6, and 7 to 9 maps to 2 to 4 with pageSize 3.
            val providerFrom = (safeFrom - buildItems().size).coerceAtLeast(0)
            val providerTo = safeTo - buildItems().size
            val continuation = continuationProvider?.createContinuation(
                context = context,
                request = VideoPageContinuationRequest(
                    from = providerFrom,
                    to = providerTo,
                    pageSize = (providerTo - providerFrom + 1).coerceAtLeast(1),
                ),
            )
            if (continuation != null) {
                hasMoreRemote = continuation.getHasMore()
                result += continuation.getVideos().map(::toPageItem)
                notifyPageLoaded(
                    videos = continuation.getVideos(),
                    hasMore = continuation.getHasMore(),
                    providerFrom = providerFrom,
                )
            }
        }
        // Treats the result as contiguous from safeFrom, and an empty result gives safeFrom - 1 as
        // an empty range: 2 initial plus 6 remote items from index 3 end at 10.
        val datasetLastIndex = if (result.isEmpty()) safeFrom - 1 else safeFrom + result.size - 1
        return FeedPage(
            result.toList(),
            safeFrom,
            datasetLastIndex,
            hasMoreRemote,
        )
    }


    private fun buildItems(): List<CylevelVideoPageItem> {
        // Maps on the first call and reuses the result afterwards; an empty mapping is cached too,
        // because it is non-null.
        return cachedItems ?: initialList.getVideos().map(::toPageItem).also { cachedItems = it }
    }

    private fun toPageItem(video: VideoPageInitialVideo): CylevelVideoPageItem {
        val model = CylevelVideoUiModel(
            videoId = video.videoId,
            title = video.title,
            coverUrl = video.coverUrl,
            playUrl = video.playUrl,
            mediaDuration = video.mediaDuration,
            firstFrameImg = video.firstFrameImg,
            authorName = video.authorName,
            evleLioId = video.evleLioId,
            authorKugouId = video.authorKugouId,
            authorVenusId = video.authorVenusId,
            authorAvatarUrl = video.authorAvatarUrl,
            isAiGenerated = video.isAiGenerated,
            likeCount = video.likeCount,
            commentCount = video.commentCount,
            commentCountRaw = video.commentCountRaw,
            isFollowed = video.isFollowed,
            isLiked = video.isLiked,
            status = video.status,
            userVideosStatus = video.userVideosStatus,
            isPregenerated = video.isPregenerated,
            algPath = video.algPath,
        )
        return CylevelVideoPageItem(
            model = model,
            authorId = video.authorId,
            algPath = video.algPath,
            playHash = video.playHash,
            playQuality = video.playQuality,
            hasLufs = video.hasLufs,
            mLufs = video.mLufs,
        )
    }

    private fun notifyPageLoaded(
        videos: List<VideoPageInitialVideo>,
        hasMore: Boolean,
        providerFrom: Int,
    ) {
        // With a blank sync key no event is published.
        if (initialList.getSyncKey().isBlank()) return
        // Shifts the provider index back into feed-wide terms: providerFrom 2 after 5 initial
        // items gives 7, and 3 videos give globalTo 9.
        val globalFrom = buildItems().size + providerFrom
        val globalTo = globalFrom + videos.size - 1
        EventBus2.publish(
            PageLoadedEvent(
                syncKey = initialList.getSyncKey(),
                videos = videos,
                hasMoreRemote = hasMore,
                globalFrom = globalFrom,
                globalTo = globalTo,
            )
        )
    }

    private fun emptyPage(
        fromIndex: Int,
        hasMore: Boolean,
    ): FeedPage {
        // Uses the same empty-range convention as loadPages, with the last index one below the
        // start.
        return FeedPage(
            emptyList(),
            fromIndex,
            fromIndex - 1,
            hasMore,
        )
    }
}
