/*
 * Adapts the shared video page's business callbacks to Cylevel feed items. Each IVideo is resolved
 * to the model of a CylevelVideoPageItem, like and author actions go through a freshly built
 * CylevelVideoActionDispatcher, and every replaced model is handed to onModelSelected. Interaction
 * snapshot changes flow from CylevelVideoInteractionRepository to the registered extra-info
 * observers on the main thread, and the repository subscription is held only while at least one
 * observer is registered. onVideoProgressUpdated records the current item, and onVideoUpdated and
 * onMvStatusChanged later check against it. Playback callbacks also save recent-video records and
 * positions, send BI play reports, report pregenerated videos when the confirmed id changes, and
 * serve cached first frames on the home tab.
 */
package com.norratra.cylevel.video.player

import android.app.Activity
import android.graphics.drawable.Drawable
import gesture.DoubleTapEvent
import app.report4.StatReporter
import service.ServiceLocator
import app.user.CommonEnvManager
import com.zaltatro.common.utils.DeviceInfoUtils
import app.cylevel.video.BiPageSource
import app.cylevel.video.CylevelRecentVideoRecord as RecentVideoRecord
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoPageBiContext
import com.zaltatro.pulu.video.bean.IVideo
import com.zaltatro.pulu.video.core.extension.VideoBusinessActionAdapter
import com.zaltatro.pulu.video.core.extension.VideoBusinessActionHandler
import com.zaltatro.pulu.video.core.extension.VideoFirstFrameResultHandler
import com.zaltatro.pulu.video.core.extension.VideoFollowStatusStore
import com.zaltatro.pulu.video.core.extension.VideoPageActionHost
import com.zaltatro.pulu.video.core.extension.VideoPlaySourceRefreshHandler
import com.zaltatro.pulu.video.core.extension.VideoPlaybackConfirmedHandler
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiProvider
import com.zaltatro.pulu.video.fragment.IFitModeProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.player.api.IPlayerFeature
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedRefresher
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedResult
import model2.TypedEntry
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Every constructor argument has a default, so a bare instance behaves as the home tab with
 * default share and BI sources; onModelSelected receives each model that becomes current or is
 * replaced, and onFirstFrameReady receives the model of each first-frame result.
 */
class CylevelVideoBusinessHandler(
    private val pageScene: PageScene = PageScene.HOME_TAB,
    private val shareSource: ShareSource = ShareSource.DEFAULT,
    private val biPageSn: BiPageSource = BiPageSource.DEFAULT,
    private val biContext: VideoPageBiContext = VideoPageBiContext(),
    private val supplementBottomReserveHeightPx: Int = 0,
    private val onModelSelected: (CylevelVideoUiModel) -> Unit = {},
    private val onFirstFrameReady: (CylevelVideoUiModel) -> Unit = {}
) : VideoBusinessActionAdapter(),
    VideoPlaySourceRefreshHandler,
    VideoFirstFrameResultHandler,
    VideoPlaybackConfirmedHandler {

    private val interactionRepository = CylevelVideoInteractionRepository.getInstance()
    // Tracks whether interactionObserver is registered, so the repository sees at most one add
    // before each remove.
    private var observing = false
    // Copy-on-write lets notifyExtraInfoObservers iterate while observers are added or removed,
    // and adding the same observer twice keeps a single entry.
    private val extraInfoObservers = CopyOnWriteArraySet<VideoBusinessActionHandler.VideoExtraInfoObserver>()
    // Forwards repository change batches to postExtraInfoNotify, which moves delivery onto the
    // main thread.
    private val interactionObserver = object : CylevelVideoInteractionRepository.Observer {
        override fun onVideoIdsChanged(videoIds: List<Long>) {
            postExtraInfoNotify(videoIds)
        }
    }
    // Last id accepted by onPlaybackConfirmed; only one id is kept, so the sequence A, A, B, A
    // reports A twice and B once.
    private var lastVideoId = 0L
    // String ids whose exposure has already been reported; nothing in this class removes entries,
    // so each id is reported at most once per handler instance.
    private val dispatchedIds = mutableSetOf<String>()
    // Set by onVideoProgressUpdated, with 0 standing for no video or no id.
    private var currentVideoId = 0L
    private var currentItem: CylevelVideoPageItem? = null

    // A new dispatcher is built for every action; the activity is looked up only when the
    // dispatcher asks for it, and onModelChanged writes the updated model into the item, the
    // repository and onModelSelected, in that order.
    private fun createActionDispatcher(
        host: VideoPageActionHost?,
        video: IVideo?
    ): CylevelVideoActionDispatcher {
        return CylevelVideoActionDispatcher(
            pageScene = pageScene,
            shareSource = shareSource,
            biPageSn = biPageSn,
            activityProvider = { resolveActivity(host) },
            onModelChanged = { updatedModel ->
                val cylevelVideo = video as? CylevelVideoPageItem
                cylevelVideo?.model = updatedModel
                interactionRepository.updateModelFields(updatedModel)
                onModelSelected(updatedModel)
            }
        )
    }

    // The fragment's activity wins; only when it is missing is the host context converted.
    private fun resolveActivity(host: VideoPageActionHost?): Activity? {
        val hostActivity = host?.fragment?.activity
        return hostActivity ?: DeviceInfoUtils.getActivityFromContext(host?.context)
    }

    private fun dispatchAction(
        host: VideoPageActionHost?,
        video: IVideo?,
        action: ActionType
    ) {
        // Null video or a non-Cylevel item does nothing.
        val model = resolveVideoModel(video) ?: return
        val dispatcher = createActionDispatcher(host, video)
        dispatcher.dispatch(action, model)
    }

    // Idempotent: a second call while observing returns before touching the repository.
    private fun registerInteractionObserver() {
        if (observing) return
        interactionRepository.addObserver(interactionObserver)
        observing = true
    }

    private fun unregisterInteractionObserver() {
        if (!observing) return
        interactionRepository.removeObserver(interactionObserver)
        observing = false
    }

    private fun resolveVideoModel(video: IVideo?): CylevelVideoUiModel? {
        return (video as? CylevelVideoPageItem)?.model
    }

    // Only logs; binding changes no state here.
    override fun onVideoBound(host: VideoPageActionHost?, video: IVideo?) {
        VideoDebugLogger.logDebug("business.onVideoCompleted", VideoDebugLogger.describeVideo(video))
    }

    override fun onVideoIdsRemoved(host: VideoPageActionHost?, videoIds: List<Long>?) {
        // A null list counts as empty, and non-positive ids and repeats are dropped, so [5, 0, 5,
        // -1, 7] becomes [5, 7].
        val ids = (videoIds ?: emptyList()).asSequence().filter { it > 0L }.distinct().toList()
        if (ids.isEmpty()) return
        VideoDebugLogger.logDebug("extra.sync", "ids=$ids")
        // Snapshots are fetched on the io scheduler and the result is handled on the main thread;
        // failures are only logged, and the returned subscription is not kept.
        interactionRepository.observeSnapshots(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updatedIds ->
                    if (updatedIds.isNotEmpty()) {
                        VideoDebugLogger.logDebug("extra.sync.success", "updated=$updatedIds")
                    }
                },
                { throwable ->
                    VideoDebugLogger.logInfo(
                        "extra.sync.failed",
                        "ids=$ids, reason=${throwable.message}"
                    )
                }
            )
    }

    override fun addExtraInfoObserver(
        host: VideoPageActionHost?,
        observer: VideoBusinessActionHandler.VideoExtraInfoObserver?
    ) {
        if (observer == null) return
        // The first observer added starts the repository subscription.
        extraInfoObservers += observer
        registerInteractionObserver()
    }

    override fun removeExtraInfoObserver(
        host: VideoPageActionHost?,
        observer: VideoBusinessActionHandler.VideoExtraInfoObserver?
    ) {
        if (observer == null) return
        extraInfoObservers -= observer
        // The repository subscription stops only when the last observer has been removed.
        if (extraInfoObservers.isEmpty()) {
            unregisterInteractionObserver()
        }
    }

    override fun onVideoProgressUpdated(host: VideoPageActionHost?, video: IVideo?, position: Int) {
        VideoDebugLogger.logDebug(
            "business.onVideoSelected",
            "position=$position, ${VideoDebugLogger.describeVideo(video)}"
        )
        // A null video or a null id leaves 0, which later skips the snapshot sync.
        currentVideoId = video?.id ?: 0L
        currentItem = video as? CylevelVideoPageItem
        resolveVideoModel(video)?.let { model ->
            FollowControllerRegistry.setCurrentVideoId(model.videoId)
            onModelSelected(model)
            // Exposure is reported only once per video id.
            if (dispatchedIds.add(model.videoId)) {
                val dispatcher = createActionDispatcher(host, video)
                dispatcher.reportExposure(model)
            }
        }
        // Only positive ids trigger a sync, so id 42 leads to observeSnapshots([42]) while 0
        // returns here.
        val videoId = currentVideoId.takeIf { it > 0L } ?: return
        onVideoIdsRemoved(host, listOf(videoId))
    }

    override fun filterVideoIds(host: VideoPageActionHost?, videoIds: List<Long>?): List<Long> {
        // Collects the videoId of each snapshot that forEachSnapshot yields, dropping repeats
        // while keeping first-seen order.
        val resolved = LinkedHashSet<Long>()
        interactionRepository.forEachSnapshot(videoIds ?: emptyList()) { snapshot ->
            resolved += snapshot.videoId
        }
        if (resolved.isNotEmpty()) {
            VideoDebugLogger.logDebug("extra.applyCached", "ids=$resolved")
        }
        return resolved.toList()
    }

    private fun notifyExtraInfoObservers(videoIds: List<Long>) {
        if (videoIds.isEmpty()) return
        extraInfoObservers.forEach { observer ->
            runCatching {
                observer.onExtraInfoLoaded(videoIds)
            }.onFailure { throwable ->
                VideoDebugLogger.logInfo("extra.notify", "observer failed: ${throwable.message}")
            }
        }
    }

    private fun postExtraInfoNotify(videoIds: List<Long>) {
        if (videoIds.isEmpty()) return
        // Wrapping the ids in just with observeOn delivers the notification on the main thread.
        Observable.just(videoIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ids -> notifyExtraInfoObservers(ids) },
                { throwable ->
                    VideoDebugLogger.logInfo("extra.notify", "post failed: ${throwable.message}")
                }
            )
    }

    override fun onPlaybackConfirmed(host: VideoPageActionHost?, video: IVideo?) {
        val cylevelVideo = video as? CylevelVideoPageItem ?: return
        val model = cylevelVideo.model
        // Non-numeric or non-positive ids stop here, so "abc" and "0" both return.
        val videoId = model.videoId.toLongOrNull()?.takeIf { it > 0L } ?: return
        if (lastVideoId == videoId) return
        lastVideoId = videoId
        // Only pregenerated models lead to a feed report.
        if (model.isPregenerated) {
            preloadPregeneratedFeed(model, videoId)
        }
    }

    override fun onVideoUpdated(video: IVideo?) {
        val item = video as? CylevelVideoPageItem ?: return
        val patched = interactionRepository.bindSnapshotTo(item.model)
        // Uses equals, so a snapshot that changes nothing triggers no write-back or callback.
        if (patched == item.model) return
        item.model = patched
        // Only the item last passed to onVideoProgressUpdated reaches onModelSelected.
        if (item.id == currentVideoId) {
            onModelSelected(patched)
        }
    }

    override fun checkPlayAllowed(host: VideoPageActionHost?, video: IVideo?, onSuccess: Action1<Boolean>?) {
        VideoDebugLogger.logDebug("business.onLikeClick", VideoDebugLogger.describeVideo(video))
        val model = resolveVideoModel(video)
        // Pregenerated models answer false without dispatching anything.
        if (model?.isPregenerated == true) {
            onSuccess?.call(false)
            return
        }
        dispatchAction(host, video, ActionType.LIKE)
        // The callback gets the negation of isLiked read before the dispatch: a liked model gives
        // false, an unliked one true, and a missing model true.
        onSuccess?.call((model?.isLiked?.not()) ?: true)
    }

    fun onMvStatusChanged(mvId: String, status: Int) {
        // Ignores status changes unless they name the current item's videoId.
        val item = currentItem ?: return
        if (item.model.videoId != mvId) return
        val updated = PlayerStateManager.updateStatus(item.model, status)
        item.model = updated
        onModelSelected(updated)
    }

    override fun getSupplementUiProvider(): VideoSupplementUiProvider {
        VideoDebugLogger.logDebug(
            "business.getSupplementUiProvider",
            "scene=$pageScene, supplementBottomReserveHeightPx=$supplementBottomReserveHeightPx"
        )
        // A new provider is built on each call, sharing this handler's scene, sources, BI context
        // and onModelSelected.
        return CylevelVideoSupplementProvider(
            bottomReserveHeightPx = supplementBottomReserveHeightPx,
            pageScene = pageScene,
            shareSource = shareSource,
            biPageSn = biPageSn,
            biContext = biContext,
            onModelSelected = onModelSelected
        )
    }

    override fun onVideoExtraDataChanged(host: VideoPageActionHost?, video: IVideo?, holder: Any?) {
        VideoDebugLogger.logDebug("business.onAuthorClick", VideoDebugLogger.describeVideo(video))
        // Routes through the AUTHOR action; non-Cylevel items are ignored by dispatchAction.
        dispatchAction(host, video, ActionType.AUTHOR)
    }

    override fun onVideoShown(host: VideoPageActionHost?, video: IVideo?) {
        VideoDebugLogger.logDebug("business.reportVideoDirect", VideoDebugLogger.describeVideo(video))
    }

    override fun onPlayRequested(
        host: VideoPageActionHost?,
        video: IVideo?,
        event: DoubleTapEvent?,
        onLikeSuccess: Action1<Boolean>?
    ) {
        val eventTime = event?.eventTime
        val playPosition = event?.playPosition
        val duration = event?.duration
        val tapX = event?.getTapX()
        val tapY = event?.getTapY()
        val rawX = event?.rawX
        val rawY = event?.rawY
        val videoDesc = VideoDebugLogger.describeVideo(video)
        VideoDebugLogger.logDebug(
            "business.onDoubleTap",
            "eventTime=$eventTime, playPosition=$playPosition, duration=$duration, " +
                "tap=($tapX,$tapY), raw=($rawX,$rawY), $videoDesc"
        )
        // Reports the current like state without dispatching any action; a non-Cylevel item gives
        // false.
        onLikeSuccess?.let { callback ->
            val model = resolveVideoModel(video)
            callback.call(model?.isLiked == true)
        }
    }
    override fun onPlaybackReported(
        host: VideoPageActionHost?,
        video: IVideo?,
        playRangeMs: Long,
        reason: String?,
        mediaDurationMs: Long,
        extra: String?
    ) {
        VideoDebugLogger.logDebug(
            "business.trackVideoPlayEnd",
            "reason=$reason, extra=$extra, playRangeMs=$playRangeMs, " +
                "mediaDurationMs=$mediaDurationMs, ${VideoDebugLogger.describeVideo(video)}"
        )
        // The BI report needs a Cylevel model, while the recent position is updated regardless.
        resolveVideoModel(video)?.let { model ->
            BiReporter(pageScene, biPageSn, biContext).reportPlayEnd(
                model,
                playRangeMs,
                reason,
                mediaDurationMs
            )
        }
        updateRecentPosition(video, playRangeMs)
    }

    override fun dispatchPlayCheck(host: VideoPageActionHost?, video: IVideo?, onSuccess: Action1<Boolean>?) {
        val model = resolveVideoModel(video)
        // The checks run in order: pregenerated answers false, already liked answers true with no
        // action, and anything else falls through to checkPlayAllowed, which dispatches LIKE.
        if (model?.isPregenerated == true) {
            onSuccess?.call(false)
            return
        }
        if (model?.isLiked == true) {
            onSuccess?.call(true)
            return
        }
        checkPlayAllowed(host, video, onSuccess)
    }

    override fun trackAction(host: VideoPageActionHost?, video: IVideo?, name: String?) {
        VideoDebugLogger.logDebug(
            "business.trackVideoClick",
            "name=$name, ${VideoDebugLogger.describeVideo(video)}"
        )
        // The BI reporter here is built without biContext, unlike the play-end report.
        resolveVideoModel(video)?.let { model ->
            BiReporter(pageScene, biPageSn).reportPlayState(name, model)
        }
    }

    override fun onVideoQualityChanged(host: VideoPageActionHost?, video: IVideo?, position: Int) {
        VideoDebugLogger.logDebug(
            "business.trackVideoExpose",
            "position=$position, ${VideoDebugLogger.describeVideo(video)}"
        )
    }

    override fun createCoverDrawable(
        host: VideoPageActionHost?,
        video: IVideo?,
        position: Int,
        containerWidth: Int,
        containerHeight: Int,
        fitModeProvider: IFitModeProvider?
    ): Drawable? {
        val fitMode = fitModeProvider?.fitMode
        VideoDebugLogger.logDebug(
            "business.firstFrameCache",
            "position=$position, container=${containerWidth}x$containerHeight, fitMode=$fitMode, ${VideoDebugLogger.describeVideo(video)}"
        )
        // Only the first position on the home tab reads the cache; every other case returns null.
        return if (pageScene == PageScene.HOME_TAB && position == 0) {
            FirstFrameCache.getCachedDrawable(video)
        } else {
            null
        }
    }

    override fun isInteractionLocked(host: VideoPageActionHost?): Boolean {
        // Locked exactly when the scene is the home tab.
        return pageScene == PageScene.HOME_TAB
    }

    override fun canShowSupplementUi(host: VideoPageActionHost?): Boolean = false

    override fun getFollowStatusStore(host: VideoPageActionHost?): VideoFollowStatusStore {
        VideoDebugLogger.logDebug("business.createFollowStatusStore", "use NONE")
        return VideoFollowStatusStore.EMPTY
    }

    override fun onFirstFrameResult(
        host: VideoPageActionHost?,
        video: IVideo?,
        success: Boolean,
        errorCode: Int
    ) {
        // The model callback fires on success and failure alike; runCatching is inline, so the
        // return below leaves the whole method, and exceptions from StatReporter are swallowed.
        resolveVideoModel(video)?.let { onFirstFrameReady(it) }
        runCatching {
            if (pageScene != PageScene.HOME_TAB) return
            video?.id?.let { id ->
                StatReporter.endSession(id, success, errorCode)
            }
        }
    }

    override fun onVideoCompleted(host: VideoPageActionHost?, video: IVideo?) {
        VideoDebugLogger.logDebug("business.onPlaybackStarted", VideoDebugLogger.describeVideo(video))
        // The recent record is saved before the pause attempt, so a failed pause does not stop it.
        recordRecentVideo(video)
        try {
            // A missing IPlayerFeature service skips the pause; exceptions are logged and not
            // rethrown.
            val playerFeature = ServiceLocator.get(IPlayerFeature::class.java)
            playerFeature?.pauseCurrentPlaybackForVideoIfPlaying()
        } catch (throwable: Exception) {
            VideoDebugLogger.logInfo(
                "business.onPlaybackStarted",
                "pause player failed: ${throwable.message}"
            )
        }
    }

    override fun refreshPlaySource(
        host: VideoPageActionHost?,
        video: IVideo?,
        onSuccess: Action1<TypedEntry>?,
        onFailed: Action0?
    ) {
        // Stays null when the video is null, which leads to the failure callback.
        val refreshed = video?.let {
            CylevelVideoFeedRefresher.refreshPlaySource(it.id, it.playUrl)
        }
        val url = refreshed?.key
        // A missing or blank key counts as no backup url, and only onFailed is called.
        if (!url.isNullOrBlank()) {
            VideoDebugLogger.logDebug(
                "business.refreshPlayUrl",
                "use backup url=${VideoDebugLogger.describeUrl(url)}, ${VideoDebugLogger.describeVideo(video)}"
            )
            onSuccess?.call(refreshed)
        } else {
            VideoDebugLogger.logInfo(
                "business.refreshPlayUrl",
                "no backup url, fail callback. ${VideoDebugLogger.describeVideo(video)}"
            )
            onFailed?.call()
        }
    }

    override fun onVideoActionConfirmed(
        host: VideoPageActionHost?,
        video: IVideo?,
        onSuccess: Action1<String>?,
        onFailed: Action0?
    ) {
        // Turns the TypedEntry success into a String callback carrying its key; the failure
        // callback is passed through unchanged.
        refreshPlaySource(host, video, { dispatchPlayUrl(onSuccess, it) }, onFailed)
    }

    override fun onVideoReleased(host: VideoPageActionHost?, video: IVideo?) {
        VideoDebugLogger.logDebug("business.preloadFirstFrame", VideoDebugLogger.describeVideo(video))
        // Prefetching is limited to the home tab, the same scene in which createCoverDrawable
        // reads the cache.
        if (pageScene == PageScene.HOME_TAB) {
            FirstFrameCache.prefetch(host?.context, video?.firstFrameImg)
        }
    }

    private fun updateRecentPosition(video: IVideo?, playRangeMs: Long) {
        val cylevelVideo = video as? CylevelVideoPageItem
        // The model's videoId is preferred, then the numeric id as text, then empty; an empty id
        // or a zero or negative range skips the save.
        val videoId = cylevelVideo?.model?.videoId ?: video?.id?.toString() ?: ""
        if (playRangeMs > 0 && videoId.isNotBlank()) {
            RecentVideoRepository.setPlayPosition(videoId, playRangeMs)
                .subscribe(
                    { },
                    { throwable ->
                        VideoDebugLogger.logInfo(
                            "recent.updatePosition",
                            "failed: ${throwable.message}, videoId=$videoId"
                        )
                    }
                )
        }
    }

    private fun preloadPregeneratedFeed(model: CylevelVideoUiModel, videoId: Long) {
        // A non-numeric evleLioId is sent as 0.
        val bookedTime = model.evleLioId.toLongOrNull() ?: 0L
        // Deferring makes the login and VIP checks run at subscription time, on the io scheduler.
        Observable.defer {
            createFeedObservable(videoId, bookedTime)
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> reportFeedResult(videoId, result) },
                { throwable -> reportFeedError(videoId, throwable) }
            )
    }

    private fun createFeedObservable(videoId: Long, bookedTime: Long): Observable<CylevelVideoFeedResult<Any?>> {
        // Without login, or with a blank or "0" cached VIP time, an empty observable completes
        // with no result, so neither the result nor the error handler runs.
        if (!CommonEnvManager.isLoggedIn()) {
            return Observable.empty()
        }
        val vipTime = CommonEnvManager.getCachedVipTime().orEmpty()
        if (vipTime.isBlank() || vipTime == "0") {
            return Observable.empty()
        }
        return CylevelVideoFeedProtocol.reportPregeneratedVideo(vipTime, videoId, bookedTime)
    }

    private fun reportFeedResult(videoId: Long, result: CylevelVideoFeedResult<*>) {
        // Successful results are silent; only failures log their status and errcode.
        if (result.isSuccess()) return
        VideoDebugLogger.logInfo(
            "pregenerated.report",
            "failed: videoId=$videoId, status=${result.status}, errcode=${result.errcode}"
        )
    }

    private fun reportFeedError(videoId: Long, throwable: Throwable) {
        VideoDebugLogger.logInfo(
            "pregenerated.report",
            "failed: videoId=$videoId, ${throwable.message}"
        )
    }

    private fun recordRecentVideo(video: IVideo?) {
        val cylevelVideo = video as? CylevelVideoPageItem
        // Only Cylevel items are recorded.
        if (cylevelVideo == null) return
        val videoInfo = VideoContextUtils.toVideoInfo(cylevelVideo)
        // New records start at position 0; updateRecentPosition later sets the position through
        // setPlayPosition.
        RecentVideoRepository.saveRecord(
            RecentVideoRecord(
                video = videoInfo,
                playPositionMs = 0L,
                scene = pageScene.name
            )
        ).subscribe(
            { added ->
                if (!added) {
                    // A false result means the repository did not add the record, and that case is
                    // only logged.
                    VideoDebugLogger.logInfo(
                        "recent.add",
                        "skip recent record, ${VideoDebugLogger.describeVideo(video)}"
                    )
                }
            },
            { throwable ->
                VideoDebugLogger.logInfo(
                    "recent.add",
                    "failed: ${throwable.message}, ${VideoDebugLogger.describeVideo(video)}"
                )
            }
        )
    }

    private fun dispatchPlayUrl(onSuccess: Action1<String>?, refreshed: TypedEntry?) {
        // A null entry or a null key passes null to the callback.
        onSuccess?.call(refreshed?.key)
    }

}
