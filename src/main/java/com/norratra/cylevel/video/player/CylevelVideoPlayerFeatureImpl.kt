/*
 * Opens the video page and serves the player's other entry points: the share panel, the home video
 * tab, interaction observers, continuation sync listeners, recent-video records and unliking. The
 * longest path starts at startVideoPageByMvIds. It fetches details for a target mv id plus its
 * list on the IO scheduler, keeps them in request order, applies per-id statuses and picks a
 * continuation provider. It then hands the result to openVideoPage, which builds VideoParams and
 * calls startVideoPage. If the target is missing or the batch fetch fails, loadDetailThenOpen
 * fetches only the target and opens a one-video page. The only instance state is the observer map,
 * which pairs each caller observer with the wrapper registered in
 * CylevelVideoInteractionRepository.
 */
package com.norratra.cylevel.video.player

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import app.context2.AppState
import com.zaltatro.android.app.player.utils.ProgressDialogHelper
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.norratra.cylevel.video.player.api.CylevelVideoInteractionObserver
import com.norratra.cylevel.video.player.api.VideoContinuationProvider
import com.norratra.cylevel.video.player.api.sync.VideoContinuationSyncListener
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailData
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailOptions
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedConverter
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedResult
import com.lordaren.newbee.annotation.HiveImplFace
import app.user.CommonEnvManager
import java.util.Collections
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.cylevel.video.BiPageSource
import app.cylevel.video.ContinuationStrategy
import app.cylevel.video.CylevelRecentVideoRecord as RecentVideoRecord
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoByMvIdsRequest
import app.cylevel.video.CylevelVideoInteractionInfo as VideoInteractionInfo
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams
import app.video.share.ShareDialog
import app.cylevel.video.sync.SyncToken

/**
 * Most members delegate directly to a repository, helper or fragment; the private helpers below
 * serve only the mv-id open flow and the observer wrappers.
 */
@HiveImplFace(shoot = ICylevelVideoPlayerFeature::class)
class CylevelVideoPlayerFeatureImpl : ICylevelVideoPlayerFeature {

    /**
     * Keeps the exact wrapper that was given to the repository, so removeVideoInteractionObserver
     * can pass that same instance back; the get-or-create step still locks the map explicitly
     * because the synchronized wrapper only guards single calls.
     */
    private val videoInteractionObservers =
        Collections.synchronizedMap(mutableMapOf<CylevelVideoInteractionObserver, CylevelVideoInteractionRepository.Observer>())

    override fun startVideoPage(params: VideoParams) {
        VideoPageContainerFragment.start(params)
    }

    override fun startVideoPageByMvIds(request: VideoByMvIdsRequest) {
        // One baseline shared by every cost log in this flow, including the logs inside
        // mapFeedResult and openVideoPage, so their totalMs values are comparable.
        val traceStartMs = SystemClock.elapsedRealtime()
        val targetMvId = request.targetMvId
        // Rejected before the progress dialog is shown, so an invalid id leaves no dialog behind.
        if (targetMvId <= 0L) {
            VideoDebugLogger.logInfo("secondary.start.mvid", "invalid mvId=$targetMvId")
            return
        }
        ProgressDialogHelper.showWithConfigDelay()
        // Drops non-positive ids and keeps the first reference for a repeated id, e.g. refs with
        // ids 5, 0, 7, 5 become 5, 7.
        val secondaryVideoRefs = request.videos.asSequence()
            .filter { it.mvId > 0L }
            .distinctBy { it.mvId }
            .toList()
        val secondaryMvIds = secondaryVideoRefs.map { it.mvId }
        // The target goes first only when the list lacks it, e.g. target 9 with list 5, 7 gives 9,
        // 5, 7, while target 7 gives 5, 7 with the target keeping its list position.
        val mvIds = mergeMvIds(targetMvId, secondaryMvIds)
        // The refs are already distinct by mvId, so no status is overwritten here; the target's
        // own status is read from this map in the fallback calls.
        val observerStatuses = secondaryVideoRefs.associate { it.mvId to it.status }
        val biContext = resolveBiContext(request)
        VideoDebugLogger.logDebug(
            "secondary.start.mvids",
            "mvId=$targetMvId, count=${mvIds.size}, continuation=${request.continuationStrategy.type}",
        )
        VideoDebugLogger.logDebug(
            "secondary.start.cost.entry",
            "mvId=$targetMvId, inputCount=${request.videos.size}, orderedCount=${mvIds.size}, " +
                "shareSource=${request.shareSource}, costMs=${SystemClock.elapsedRealtime() - traceStartMs}",
        )
        val detailStartMs = SystemClock.elapsedRealtime()
        // Delivered on the main thread because both result branches start the page or show UI.
        fetchMvDetails(mvIds, traceStartMs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { details ->
                    val orderedSecondaryVideos = applyStatuses(details, observerStatuses)
                    // Matches by parsing videoId as a Long; the result is -1 when the detail
                    // response left out the target or its id does not parse.
                    val initialIndex = orderedSecondaryVideos.indexOfFirst { it.videoId.toLongOrNull() == targetMvId }
                    val detailCostMs = SystemClock.elapsedRealtime() - detailStartMs
                    val totalCostMs = SystemClock.elapsedRealtime() - traceStartMs
                    VideoDebugLogger.logDebug(
                        "secondary.start.cost.detail",
                        "mvId=$targetMvId, detailMs=$detailCostMs, totalMs=$totalCostMs, " +
                            "videoCount=${orderedSecondaryVideos.size}, initialIndex=$initialIndex",
                    )
                    // Without the target in the list, the page is opened with the target alone, so
                    // the strategy provider is used instead of one seeded with list ids.
                    if (initialIndex < 0) {
                        VideoDebugLogger.logInfo(
                            "secondary.start.mvids.missing",
                            "mvId=$targetMvId, detailCount=${orderedSecondaryVideos.size}",
                        )
                        loadDetailThenOpen(
                            mvId = targetMvId,
                            shareSource = request.shareSource,
                            status = observerStatuses[targetMvId] ?: 0,
                            continuationProvider = createStrategyProvider(request.continuationStrategy),
                            biContext = biContext,
                            noMoreToastText = request.noMoreToastText,
                            openComment = request.openComment,
                        )
                        return@subscribe
                    }
                    // The details are already in request order from mapFeedResult, so the index
                    // found above points at the target inside the merged list.
                    openVideoPage(
                        mvId = targetMvId,
                        videos = orderedSecondaryVideos,
                        initialIndex = initialIndex,
                        continuationProvider = createContinuationProvider(request.continuationStrategy, orderedSecondaryVideos),
                        shareSource = request.shareSource,
                        biContext = biContext,
                        noMoreToastText = request.noMoreToastText,
                        openComment = request.openComment,
                        traceStartMs = traceStartMs,
                    )
                },
                { throwable ->
                    val detailCostMs = SystemClock.elapsedRealtime() - detailStartMs
                    val totalCostMs = SystemClock.elapsedRealtime() - traceStartMs
                    VideoDebugLogger.logInfo(
                        "secondary.start.mvids.failed",
                        "mvId=$targetMvId, count=${mvIds.size}, detailMs=$detailCostMs, " +
                            "totalMs=$totalCostMs, reason=${throwable.message}",
                    )
                    // Any batch failure, including an empty id list or a failed feed result turned
                    // into an error, retries with the single target id before giving up.
                    loadDetailThenOpen(
                        mvId = targetMvId,
                        shareSource = request.shareSource,
                        status = observerStatuses[targetMvId] ?: 0,
                        continuationProvider = createStrategyProvider(request.continuationStrategy),
                        biContext = biContext,
                        noMoreToastText = request.noMoreToastText,
                        openComment = request.openComment,
                    )
                },
            )
    }

    override fun showVideoSharePanel(activity: Activity, video: VideoPageInitialVideo) {
        showVideoSharePanel(activity, video, BiPageSource.DEFAULT)
    }

    override fun showVideoSharePanel(
        activity: Activity,
        video: VideoPageInitialVideo,
        biPageSn: BiPageSource,
    ) {
        // A finishing activity cannot host the dialog, and a blank id leaves nothing to share, so
        // both cases only log.
        if (activity.isFinishing || video.videoId.isBlank()) {
            VideoDebugLogger.logInfo(
                "share.panel.show",
                "invalid params, finishing=${activity.isFinishing}, videoId=${video.videoId}",
            )
            return
        }
        val uiModel = video.toUiModel()
        val dialog = ShareDialog(
            activity,
            model = uiModel,
            biPageSn = biPageSn,
        )
        dialog.show()
    }

    override fun getHomeVideoTabTitle(): String = VideoPlayConfig.tabTitle()

    override fun createHomeVideoTabFragment(): AbsFrameworkFragment {
        return HomeVideoTabFragment()
    }

    override fun preloadHomeVideoColdStart(context: Context?) {
        FirstFrameCache.preloadFirstFrame(context)
    }

    /**
     * Any other fragment type, or null, is ignored.
     */
    override fun onHomeVideoTabShareClick(fragment: AbsFrameworkFragment?) {
        (fragment as? HomeVideoTabFragment)?.shareVideo()
    }

    override fun addVideoInteractionObserver(observer: CylevelVideoInteractionObserver?) {
        if (observer == null) {
            return
        }
        // Adding the same observer twice reuses the stored wrapper instead of creating a second
        // one; the repository is still asked to add it each time.
        val wrapper = synchronized(videoInteractionObservers) {
            videoInteractionObservers[observer] ?: wrapObserver(observer).also {
                videoInteractionObservers[observer] = it
            }
        }
        CylevelVideoInteractionRepository.getInstance().addObserver(wrapper)
    }

    override fun removeVideoInteractionObserver(observer: CylevelVideoInteractionObserver?) {
        if (observer == null) {
            return
        }
        // An observer that was never added yields null here and returns without touching the
        // repository.
        val wrapper = synchronized(videoInteractionObservers) {
            videoInteractionObservers.remove(observer)
        } ?: return
        CylevelVideoInteractionRepository.getInstance().removeObserver(wrapper)
    }

    override fun addVideoPageContinuationSyncListener(
        syncKey: String,
        listener: VideoContinuationSyncListener,
    ): SyncToken {
        // The returned token is the only handle for unregistering, through
        // removeVideoPageContinuationSyncListener.
        return EventBus2.register(syncKey, listener)
    }

    override fun removeVideoPageContinuationSyncListener(token: SyncToken) {
        EventBus2.unregister(token)
    }

    /**
     * Recent-video calls below all delegate unchanged to RecentVideoRepository; only
     * getRecentVideoCountSync returns a plain value instead of an Observable.
     */
    override fun addRecentVideo(record: RecentVideoRecord): Observable<Boolean> {
        return RecentVideoRepository.saveRecord(record)
    }

    override fun getRecentVideos(limit: Int, offset: Int): Observable<List<RecentVideoRecord>> {
        return RecentVideoRepository.loadRecentPage(limit, offset)
    }

    override fun getRecentVideoCount(): Observable<Int> {
        return RecentVideoRepository.countRecentAsync()
    }

    override fun getRecentVideoCountSync(): Int {
        return RecentVideoRepository.countRecent()
    }

    override fun deleteRecentVideo(videoId: String): Observable<Boolean> {
        return RecentVideoRepository.deleteRecord(videoId)
    }

    override fun clearRecentVideos(): Observable<Int> {
        return RecentVideoRepository.clearRecent()
    }

    override fun getCachedVideoInteraction(videoId: String): VideoInteractionInfo? {
        // Returns null when the repository holds no snapshot for this text id.
        return CylevelVideoInteractionRepository.getInstance().getSnapshotByText(videoId)?.toInteractionInfo()
    }

    /**
     * Removes the like on a video, after a blank-id check and a login check.
     */
    override fun unlikeVideo(video: VideoPageInitialVideo): Observable<Boolean> {
        val videoId = video.videoId
        // A blank id fails through the returned Observable rather than by throwing to the caller.
        if (videoId.isBlank()) {
            return Observable.error(IllegalArgumentException("videoId is blank"))
        }
        // When logged out, the login page is shown and true is emitted at once without any like
        // request.
        if (!CommonEnvManager.isLoggedIn()) {
            LoginGuard(getActivity = { MvPageNavigator.getCurrentActivity() }).showLoginPage()
            return Observable.just(true)
        }
        // Sends the same like call with isLike set to false.
        return VideoLikeUseCase()
            .likeVideo(videoId = videoId, isLike = false, authorKugouId = video.authorKugouId)
            .doOnNext { success ->
                if (!success) {
                    CylevelVideoInteractionRepository.getInstance().updateLikeState(
                        video.toUiModel().withLiked(false),
                    )
                }
            }
    }

    /**
     * Chooses the bi context that is sent with the opened page.
     */
    private fun resolveBiContext(request: VideoByMvIdsRequest): VideoPageBiContext {
        val targetVenusId = request.continuationStrategy.targetVenusId
        // The context is changed only for USER_VIDEO_LIST with a non-blank targetVenusId.
        // ffrom is picked by comparing that id with CommonEnvManager.getCachedVipTime().
        if (request.continuationStrategy.type != ContinuationStrategy.Type.USER_VIDEO_LIST ||
            targetVenusId.isBlank()
        ) {
            // Every other strategy type keeps the request's bi context unchanged.
            return request.biContext
        }
        return request.biContext.withFallback(
            VideoPageBiContext(
                ffrom = if (targetVenusId == CommonEnvManager.getCachedVipTime()) "profile" else "user_profile",
            ),
        )
    }

    /**
     * Picks the provider for a page opened with the full list: NONE gives no provider,
     * RECOMMENDATION a new VideoContinuationImpl, CUSTOM the caller's own provider.
     */
    private fun createContinuationProvider(
        strategy: ContinuationStrategy,
        videos: List<VideoPageInitialVideo>,
    ): VideoContinuationProvider? {
        return when (strategy.type) {
            ContinuationStrategy.Type.NONE -> null
            ContinuationStrategy.Type.RECOMMENDATION -> VideoContinuationImpl()
            ContinuationStrategy.Type.USER_VIDEO_LIST -> {
                // A user list needs a target user id; without one the page opens with no
                // continuation.
                if (strategy.targetUserId.isBlank()) {
                    null
                } else {
                    // Seeded with the ids already on the page; ids that do not parse as Long are
                    // dropped.
                    VideoContinuationProviderImpl(
                        strategy.targetUserId,
                        strategy.targetVenusId,
                        videos.mapNotNull { it.videoId.toLongOrNull() },
                    )
                }
            }
            ContinuationStrategy.Type.CUSTOM -> strategy.customProvider
        }
    }

    /**
     * Provider for the single-video fallback: RECOMMENDATION still gets a new
     * VideoContinuationImpl, and every other type, USER_VIDEO_LIST and NONE included, gets the
     * strategy's customProvider.
     */
    private fun createStrategyProvider(strategy: ContinuationStrategy): VideoContinuationProvider? {
        return when (strategy.type) {
            ContinuationStrategy.Type.RECOMMENDATION -> VideoContinuationImpl()
            else -> strategy.customProvider
        }
    }

    private fun openVideoPage(
        mvId: Long,
        videos: List<VideoPageInitialVideo>,
        initialIndex: Int,
        continuationProvider: VideoContinuationProvider?,
        shareSource: ShareSource,
        biContext: VideoPageBiContext,
        noMoreToastText: String?,
        openComment: Boolean,
        traceStartMs: Long,
    ) {
        val paramsBuildStartMs = SystemClock.elapsedRealtime()
        // Out-of-range indexes fall back to 0, e.g. -1 or 5 with three videos both give 0.
        val safeInitialIndex = initialIndex.takeIf { it in videos.indices } ?: 0
        // The list is copied into a new ArrayList before it goes into the page params.
        val initialList = VideoPageInitialList(ArrayList(videos), safeInitialIndex, continuationProvider = continuationProvider)
        // Null only for an empty list; the params then use the mv id as videoId and an empty
        // title.
        val initialVideo = videos.getOrNull(safeInitialIndex)
        val paramsBuildCostMs = SystemClock.elapsedRealtime() - paramsBuildStartMs
        val startFragmentStartMs = SystemClock.elapsedRealtime()
        ProgressDialogHelper.show()
        val params = VideoParams(
            videoId = initialVideo?.videoId ?: mvId.toString(),
            title = initialVideo?.title ?: "",
            extras = if (noMoreToastText != null || openComment) {
                Bundle().also { extras ->
                    if (noMoreToastText != null) {
                        extras.putString(KEY_NO_MORE_TOAST_TEXT, noMoreToastText)
                    }
                    extras.putBoolean(KEY_OPEN_COMMENT, openComment)
                }
            } else {
                null
            },
            initialList = initialList,
            shareSource = shareSource,
            biContext = biContext,
        )
        // Goes through the same entry point as external callers, which hands off to
        // VideoPageContainerFragment.start.
        startVideoPage(params)
        val startFragmentCostMs = SystemClock.elapsedRealtime() - startFragmentStartMs
        val totalCostMs = SystemClock.elapsedRealtime() - traceStartMs
        VideoDebugLogger.logDebug(
            "secondary.start.cost.open",
            "mvId=$mvId, videoCount=${videos.size}, initialIndex=$safeInitialIndex, " +
                "buildMs=$paramsBuildCostMs, startFragmentMs=$startFragmentCostMs, totalMs=$totalCostMs",
        )
    }

    // Fallback that opens the page with the single target video only.
    private fun loadDetailThenOpen(
        mvId: Long,
        shareSource: ShareSource,
        status: Int,
        continuationProvider: VideoContinuationProvider?,
        biContext: VideoPageBiContext,
        noMoreToastText: String?,
        openComment: Boolean,
    ) {
        VideoDebugLogger.logDebug("secondary.start.mvid", "mvId=$mvId")
        // Reuses the batch path with one id, so any failure there, or a response without this id,
        // arrives in the error branch below.
        fetchMvDetail(mvId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { video ->
                    openVideoPage(
                        mvId = mvId,
                        videos = listOf(video.copyWithStatus(status)),
                        initialIndex = 0,
                        continuationProvider = continuationProvider,
                        shareSource = shareSource,
                        biContext = biContext,
                        noMoreToastText = noMoreToastText,
                        openComment = openComment,
                        traceStartMs = SystemClock.elapsedRealtime(),
                    )
                },
                { throwable ->
                    ProgressDialogHelper.show()
                    // The failure is logged and a toast is shown; the page is not opened.
                    VideoDebugLogger.logInfo("secondary.start.mvid.failed", "mvId=$mvId, reason=${throwable.message}")
                    ToastUtil.showToast(AppState.getContext().getString(StringIds.strFullscreen))
                },
            )
    }

    // A positive per-user status on the video wins over the status passed in.
    private fun VideoPageInitialVideo.copyWithStatus(status: Int): VideoPageInitialVideo {
        // For example, userVideosStatus 2 with status 1 resolves to 2, while userVideosStatus 0
        // with status 3 resolves to 3.
        val resolvedStatus = userVideosStatus.takeIf { it > 0 } ?: status
        // Returns the same instance when nothing changes, so a copy is made only on a real status
        // change.
        return if (this.status == resolvedStatus) {
            this
        } else {
            copy(status = resolvedStatus)
        }
    }

    /**
     * Applies per-id statuses from the request to the fetched videos, keeping their order.
     */
    private fun applyStatuses(
        videos: List<VideoPageInitialVideo>,
        statusById: Map<Long, Int>,
    ): List<VideoPageInitialVideo> {
        // With no statuses, the list is returned as is and copyWithStatus is not run for any
        // video.
        if (statusById.isEmpty()) {
            return videos
        }
        return videos.map { video ->
            val status = video.videoId.toLongOrNull()?.let(statusById::get) ?: video.status
            video.copyWithStatus(status)
        }
    }

    private fun wrapObserver(observer: CylevelVideoInteractionObserver): CylevelVideoInteractionRepository.Observer {
        return VideoIdStringObserver(observer)
    }

    /**
     * Adapts repository callbacks to the public observer by turning each Long id into its decimal
     * string.
     */
    private class VideoIdStringObserver(
        private val observer: CylevelVideoInteractionObserver,
    ) : CylevelVideoInteractionRepository.Observer {
        override fun onVideoIdsChanged(videoIds: List<Long>) {
            observer.onInteractionChanged(videoIds.map { it.toString() })
        }
    }

    /**
     * Starts a fresh cost baseline; findMvDetail throws when the response lacks this id, and map
     * turns that into an Observable error.
     */
    private fun fetchMvDetail(mvId: Long): Observable<VideoPageInitialVideo> {
        return fetchMvDetails(listOf(mvId), SystemClock.elapsedRealtime()).map { videos ->
            videos.findMvDetail(mvId)
        }
    }

    private fun fetchMvDetails(mvIds: List<Long>, traceStartMs: Long): Observable<List<VideoPageInitialVideo>> {
        // Filters again so the private callers need no checks of their own; an empty result fails
        // through the Observable rather than by throwing.
        val validMvIds = mvIds.filter { it > 0L }.toList()
        if (validMvIds.isEmpty()) {
            return Observable.error(IllegalArgumentException("mvIds is empty"))
        }
        val requestStartMs = SystemClock.elapsedRealtime()
        return CylevelVideoFeedProtocol.getVideoDetails(
            videoIds = validMvIds,
            options = CylevelVideoDetailOptions(1, 1, 1, 1),
        ).map {
            // Split point between request time and mapping time in the mvDetail cost log.
            val detailReadyMs = SystemClock.elapsedRealtime()
            it.mapFeedResult(validMvIds, traceStartMs, requestStartMs, detailReadyMs)
        }
    }

    /**
     * Throwing here sends the stream to its error branch, which for the single fetch is the
     * failure toast.
     */
    private fun List<VideoPageInitialVideo>.findMvDetail(mvId: Long): VideoPageInitialVideo {
        return firstOrNull { it.videoId.toLongOrNull() == mvId }
            ?: throw IllegalStateException("mv detail is empty")
    }

    /**
     * Builds the ordered request ids for startVideoPageByMvIds: positive, distinct, with the
     * target first unless it is already listed.
     */
    private fun mergeMvIds(targetMvId: Long, listMvIds: List<Long>): List<Long> {
        return buildList {
            listMvIds
                .asSequence()
                .filter { it > 0L }
                .forEach { mvId ->
                    if (mvId !in this) {
                        add(mvId)
                    }
                }
            if (targetMvId > 0L && targetMvId !in this) {
                // Index 0 places the target ahead of the list, so the page opens with it first and
                // the others after it.
                add(0, targetMvId)
            }
        }
    }

    private fun CylevelVideoFeedResult<CylevelVideoDetailData>.mapFeedResult(
        validMvIds: List<Long>,
        traceStartMs: Long,
        requestStartMs: Long,
        detailReadyMs: Long,
    ): List<VideoPageInitialVideo> {
        // A failed feed result becomes an exception inside map, which reaches the subscriber as an
        // error.
        if (!isSuccess()) {
            throw IllegalStateException("status=$status, code=$errcode, msg=$errmsg")
        }
        // A null data block is treated as no items, which yields an empty list instead of an
        // error.
        val items = data?.items().orEmpty()
        // Items the converter rejects, or whose id does not parse as a Long, are dropped; for a
        // repeated id the later item wins.
        val videoById = items.asSequence()
            .mapNotNull(CylevelVideoFeedConverter::toPageItem)
            .map { it.model.videoId.toLongOrNull() to VideoContextUtils.toVideoInfo(it) }
            .filter { it.first != null }
            .associate { it.first!! to it.second }
        // Restores the requested order and skips ids with no detail, e.g. request 9, 5, 7 with
        // items for 7 and 5 gives 5, 7, and target 9 is then missing.
        val ordered = validMvIds.mapNotNull { videoById[it] }
        val finishMs = SystemClock.elapsedRealtime()
        VideoDebugLogger.logDebug(
            "secondary.start.cost.mvDetail",
            "requestCount=${validMvIds.size}, detailCount=${items.size}, mappedCount=${ordered.size}, " +
                "requestMs=${detailReadyMs - requestStartMs}, mapMs=${finishMs - detailReadyMs}, " +
                "totalMs=${finishMs - traceStartMs}",
        )
        return ordered
    }

    /**
     * Bundle keys for the extras that openVideoPage builds.
     */
    companion object {
        private const val KEY_NO_MORE_TOAST_TEXT = "extra_no_more_toast_text"
        private const val KEY_OPEN_COMMENT = "extra_open_comment"
    }

    /**
     * Copies the video field by field into the UI model used by the share dialog and the
     * like-state update.
     */
    private fun VideoPageInitialVideo.toUiModel(): CylevelVideoUiModel {
        return CylevelVideoUiModel(
            videoId = videoId,
            title = title,
            coverUrl = coverUrl,
            playUrl = playUrl,
            mediaDuration = mediaDuration,
            firstFrameImg = firstFrameImg,
            authorName = authorName,
            evleLioId = evleLioId,
            authorKugouId = authorKugouId,
            authorVenusId = authorVenusId,
            authorAvatarUrl = authorAvatarUrl,
            isAiGenerated = isAiGenerated,
            likeCount = likeCount,
            commentCount = commentCount,
            commentCountRaw = commentCountRaw,
            isFollowed = isFollowed,
            isLiked = isLiked,
            status = status,
            userVideosStatus = userVideosStatus,
            isPregenerated = isPregenerated,
            algPath = algPath,
        )
    }

    /**
     * Maps a cached snapshot to the public info type, turning the numeric video id into a string.
     */
    private fun CylevelVideoInteractionSnapshot.toInteractionInfo(): VideoInteractionInfo {
        return VideoInteractionInfo(
            videoId = videoId.toString(),
            isLiked = isLiked,
            likeCount = likeCount,
            commentCount = commentCount,
        )
    }
}
