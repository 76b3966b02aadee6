/*
 * Keeps an in-memory cache of like and comment snapshots keyed by numeric video id, filled from a
 * detail feed and, for ids the feed leaves without a comment count, from a per-video comment API.
 * observeSnapshots claims ids that are neither in flight nor complete and fresh, runs both fetches
 * synchronously inside the Observable, and emits the ids whose cached values changed. Local
 * updates and remote results both pass through commitSnapshot, which drops a remote result when a
 * newer write is already cached and notifies observers for each changed id. Readers may pass ids
 * as numbers or decimal text and get null when the text does not parse or nothing is cached.
 */
package com.norratra.cylevel.video.player

import com.zaltatro.cmt.api.ICmtFeature
import com.zaltatro.cmt.api.sub.ICmtNum
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailOptions
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedItem
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import rx.Observable
import service.ServiceLocator
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Only one instance exists, reached through getInstance, so every caller shares one cache, one
 * in-flight set and one observer list.
 */
class CylevelVideoInteractionRepository private constructor() {

    /**
     * Receives a one-element id list for each committed change, on whichever thread made that
     * commit.
     */
    interface Observer {
        fun onVideoIdsChanged(videoIds: List<Long>)
    }

    /**
     * commitSnapshot also locks this map so that reading the old entry, comparing and writing
     * happen as one step.
     */
    private val snapshots = Collections.synchronizedMap(mutableMapOf<Long, CylevelVideoInteractionSnapshot>())
    /**
     * Ids claimed by a running observeSnapshots call, so the same id is not fetched twice at once.
     */
    private val inFlightVideoIds = Collections.synchronizedSet(mutableSetOf<Long>())
    /**
     * A copy-on-write set lets observers be added or removed during notification and ignores
     * duplicate registrations.
     */
    private val observers = CopyOnWriteArraySet<Observer>()

    fun addObserver(observer: Observer?) {
        observer ?: return
        observers += observer
    }

    fun removeObserver(observer: Observer?) {
        observer ?: return
        observers -= observer
    }

    /**
     * All work runs on the subscribing thread when someone subscribes, because both fetches block;
     * each subscription claims ids again.
     */
    fun observeSnapshots(videoIds: List<Long>): Observable<List<Long>> {
        return Observable.create { emitter ->
            val requestStartedAt = System.currentTimeMillis()
            val claimedVideoIds = claimNewIds(videoIds)

            // Reached when every id is non-positive, already in flight, or complete and less than
            // a second old.
            if (claimedVideoIds.isEmpty()) {
                emitter.onNext(emptyList())
                emitter.onCompleted()
                return@create
            }

            // Collects only ids whose commit changed something; on failure the ids gathered so far
            // are still emitted.
            val updatedVideoIds = mutableSetOf<Long>()
            try {
                val fallbackVideoIds = fetchDetailSnapshots(
                    videoIds = claimedVideoIds,
                    requestStartedAt = requestStartedAt,
                    updatedVideoIds = updatedVideoIds
                )
                // Only the fallback ids go here; e.g. claimed [5, 7] where the detail carries a
                // comment count for 5 only gives [7].
                fetchCommentCounts(
                    videoIds = fallbackVideoIds,
                    requestStartedAt = requestStartedAt,
                    updatedVideoIds = updatedVideoIds
                )
                emitter.onNext(updatedVideoIds.toList())
                emitter.onCompleted()
            } catch (t: Throwable) {
                VideoDebugLogger.logError(
                    moduleTag = "extra.refresh",
                    message = "unexpected failed: ${t.message}",
                    throwable = t
                )
                emitter.onNext(updatedVideoIds.toList())
                emitter.onCompleted()
            } finally {
                // Releases the claims even after a failure, so a later call can fetch these ids
                // again.
                inFlightVideoIds.removeAll(claimedVideoIds)
            }
        }
    }

    /**
     * "12" looks up id 12; text that is not a Long returns null.
     */
    fun getSnapshotByText(videoIdText: String): CylevelVideoInteractionSnapshot? {
        val videoId = videoIdText.toLongOrNull() ?: return null
        return getCachedSnapshot(videoId)
    }

    fun getCommentCountRaw(videoId: String): Long? {
        return findCachedSnapshot(videoId)?.commentCountRaw
    }

    /**
     * Returns the model unchanged when its id is not numeric or nothing is cached for it.
     */
    fun bindSnapshotTo(model: CylevelVideoUiModel): CylevelVideoUiModel {
        return findCachedSnapshot(model.videoId)?.let { model.applySnapshot(it) } ?: model
    }

    /**
     * Skips non-positive ids, repeats and uncached ids, and visits the rest in first-occurrence
     * order.
     */
    fun forEachSnapshot(videoIds: List<Long>, visitor: (CylevelVideoInteractionSnapshot) -> Unit) {
        videoIds
            .asSequence()
            .filter { it > 0 }
            .distinct()
            .mapNotNull { videoId -> getCachedSnapshot(videoId) }
            .forEach(visitor)
    }

    fun updateLikeState(model: CylevelVideoUiModel) {
        val videoId = model.videoId.toLongOrNull() ?: return
        // requestStartedAt is null, so this local write is never skipped, and its current
        // timestamp makes any remote result from a request started earlier get dropped.
        val updatedSnapshot = getSnapshotOrEmpty(videoId).copy(
            isLiked = model.isLiked,
            likeCount = model.likeCount,
            updatedAt = System.currentTimeMillis()
        )
        commitSnapshot(updatedSnapshot, requestStartedAt = null)
    }

    fun updateCommentCount(model: CylevelVideoUiModel) {
        val videoId = model.videoId.toLongOrNull() ?: return
        // Keeps the cached like fields and replaces only the comment fields.
        val updatedSnapshot = getSnapshotOrEmpty(videoId).copy(
            commentCount = model.commentCount,
            commentCountRaw = model.commentCountRaw,
            updatedAt = System.currentTimeMillis()
        )
        commitSnapshot(updatedSnapshot, requestStartedAt = null)
    }

    fun updateModelFields(model: CylevelVideoUiModel) {
        val videoId = model.videoId.toLongOrNull() ?: return
        // Built fresh rather than copied from the cache, so fields not passed here take the
        // constructor defaults.
        val snapshot = CylevelVideoInteractionSnapshot(
            videoId = videoId,
            isLiked = model.isLiked,
            likeCount = model.likeCount,
            commentCount = model.commentCount,
            commentCountRaw = model.commentCountRaw
        )
        commitSnapshot(snapshot, requestStartedAt = null)
    }

    private fun fetchCommentCounts(
        videoIds: List<Long>,
        requestStartedAt: Long,
        updatedVideoIds: MutableSet<Long>
    ) {
        val cmtFeature = ServiceLocator.getService(ICmtFeature::class.java)
        // Without the service, the fallback ids simply stay without comment counts.
        if (cmtFeature == null) {
            VideoDebugLogger.logInfo("extra.comment", "ICmtFeature is null")
            return
        }
        val cmtApi = cmtFeature.createCmtDataApi()
        // One blocking call per id, in order; one id failing is logged and the loop goes on.
        for (videoId in videoIds) {
            try {
                val result = cmtApi.fetchCmtList(
                    "YOUR_CMT_BIZ_CODE",
                    videoId.toString(),
                    ""
                ).toBlocking().first()
                // The provider reads the cache when it runs, so the comment fields land on the
                // latest cached snapshot.
                applySnapshot(videoId, requestStartedAt, updatedVideoIds) {
                    buildCommentSnapshot(videoId, result, requestStartedAt)
                }
            } catch (t: Throwable) {
                VideoDebugLogger.logInfo(
                    moduleTag = "extra.comment",
                    message = "videoId=$videoId failed: ${t.message}"
                )
            }
        }
    }

    // Returns the ids whose comment count was not delivered by the detail request.
    private fun fetchDetailSnapshots(
        videoIds: List<Long>,
        requestStartedAt: Long,
        updatedVideoIds: MutableSet<Long>
    ): List<Long> {
        // Keeps input order and removes repeats.
        val fallbackVideoIds = LinkedHashSet<Long>()
        try {
            // Filled before the request so that a thrown error returns every id as a fallback.
            fallbackVideoIds += videoIds
            val result = CylevelVideoFeedProtocol.getVideoDetails(
                videoIds = videoIds,
                options = CylevelVideoDetailOptions(1, 1, 1, 1)
            ).toBlocking().first()
            // A null or unsuccessful response sends every id to the comment fallback.
            if (result == null || !result.isSuccess()) {
                VideoDebugLogger.logInfo(
                    moduleTag = "extra.detail",
                    message = "detail failed status=${result?.status}, code=${result?.errcode}, msg=${result?.errmsg}"
                )
                return fallbackVideoIds.toList()
            }
            for (item in result.data?.items().orEmpty()) {
                val snapshot = item.toSnapshot() ?: continue
                // extractCommentNum returns "" when commentInfo exists but both fields are blank,
                // so such an id also leaves the fallback, with an empty count.
                if (snapshot.commentCount != null) {
                    fallbackVideoIds.remove(snapshot.videoId)
                }
                applySnapshot(snapshot.videoId, requestStartedAt, updatedVideoIds) {
                    buildDetailSnapshot(snapshot, requestStartedAt)
                }
            }
        } catch (t: Throwable) {
            VideoDebugLogger.logInfo(
                moduleTag = "extra.detail",
                message = "detail failed: ${t.message}"
            )
        }
        return fallbackVideoIds.toList()
    }

    private fun buildCommentSnapshot(
        videoId: Long,
        countApi: ICmtNum,
        requestStartedAt: Long
    ): CylevelVideoInteractionSnapshot {
        // Blank text falls back to the number; text "" with count 12 gives "12".
        val commentCountText = countApi.getCountText().orEmpty()
            .takeIf { it.isNotBlank() }
            ?: countApi.count().toString()
        return getSnapshotOrEmpty(videoId).copy(
            commentCount = commentCountText,
            commentCountRaw = countApi.count().toString().toLongOrNull(),
            updatedAt = requestStartedAt
        )
    }

    private fun buildDetailSnapshot(
        snapshot: CylevelVideoInteractionSnapshot,
        updatedAt: Long
    ): CylevelVideoInteractionSnapshot {
        return mergeSnapshot(
            current = getSnapshotOrEmpty(snapshot.videoId),
            other = snapshot,
            updatedAt = updatedAt
        )
    }

    /**
     * Null without a usable id; a missing likeInfo leaves both like fields null so the merge keeps
     * cached values, and isLike 1 means liked, any other value not liked.
     */
    private fun CylevelVideoFeedItem.toSnapshot(): CylevelVideoInteractionSnapshot? {
        val videoId = extractVideoId() ?: return null
        return CylevelVideoInteractionSnapshot(
            videoId = videoId,
            isLiked = likeInfo?.let { it.isLike == 1 },
            likeCount = likeInfo?.let { normalizeCount(it.likeNum) },
            commentCount = extractCommentNum(),
            commentCountRaw = commentInfo?.commentNum?.toLongOrNull()
        )
    }

    private fun CylevelVideoFeedItem.extractVideoId(): Long? {
        // The top-level id wins; a missing, non-numeric or non-positive one falls back to the id
        // in mvInfo.base.
        return videoId?.toLongOrNull()?.takeIf { it > 0 }
            ?: mvInfo?.base?.videoId?.toLongOrNull()?.takeIf { it > 0 }
    }

    private fun CylevelVideoFeedItem.extractCommentNum(): String? {
        // Null means no comment info, which the merge treats as keep the cached count; display
        // text is preferred over the number.
        val info = commentInfo ?: return null
        return when {
            !info.commentNumText.isNullOrBlank() -> normalizeCount(info.commentNumText)
            !info.commentNum.isNullOrBlank() -> normalizeCount(info.commentNum)
            else -> ""
        }
    }

    // Blank or non-positive numeric counts become an empty string.
    private fun normalizeCount(count: String?): String {
        // " 0 " and "-3" give "", "42" stays "42", and text that is not a Long, such as "3k", is
        // kept as is.
        val trimmed = count?.trim().orEmpty()
        if (trimmed.isBlank()) {
            return ""
        }
        return trimmed.takeIf { parsed ->
            parsed.toLongOrNull()?.let { it > 0 } ?: true
        } ?: ""
    }

    private fun findCachedSnapshot(videoIdText: String): CylevelVideoInteractionSnapshot? {
        return videoIdText.toLongOrNull()?.let { getCachedSnapshot(it) }
    }

    private fun getSnapshotOrEmpty(videoId: Long): CylevelVideoInteractionSnapshot {
        return snapshots[videoId] ?: CylevelVideoInteractionSnapshot(videoId = videoId)
    }

    private fun getCachedSnapshot(videoId: Long): CylevelVideoInteractionSnapshot? {
        return snapshots[videoId]
    }

    private fun claimNewIds(videoIds: List<Long>): List<Long> {
        val now = System.currentTimeMillis()
        // Locking the in-flight set makes the check-and-add atomic across callers; a repeated id
        // in the input fails the add and is filtered out.
        return synchronized(inFlightVideoIds) {
            videoIds
                .filter { videoId ->
                    videoId > 0 && tryClaimId(now, videoId)
                }
        }
    }

    // A complete snapshot younger than one second is not refreshed again.
    private fun tryClaimId(now: Long, videoId: Long): Boolean {
        val snapshot = snapshots[videoId]
        // commentCountRaw does not count toward completeness. With updatedAt 1000, now 1999 is
        // skipped and now 2000 is claimed.
        val isComplete = snapshot != null &&
            snapshot.isLiked != null &&
            snapshot.likeCount != null &&
            snapshot.commentCount != null
        if (isComplete && now - snapshot.updatedAt < 1000L) {
            return false
        }
        // Returns false when another request already holds this id.
        return inFlightVideoIds.add(videoId)
    }

    private fun applySnapshot(
        videoId: Long,
        requestStartedAt: Long,
        updatedVideoIds: MutableSet<Long>,
        snapshotProvider: () -> CylevelVideoInteractionSnapshot
    ) {
        // The id is recorded only when the commit reports a visible change.
        if (commitSnapshot(snapshotProvider(), requestStartedAt)) {
            updatedVideoIds += videoId
        }
    }

    private fun commitSnapshot(
        snapshot: CylevelVideoInteractionSnapshot,
        requestStartedAt: Long?
    ): Boolean {
        var changed = false
        var skipped = false
        synchronized(snapshots) {
            val oldSnapshot = snapshots[snapshot.videoId]
            // Only remote results are skipped, and only when the cached snapshot is strictly newer
            // than the request start: started 5000 and liked locally at 5200 drops the result,
            // equal times do not.
            if (requestStartedAt != null && oldSnapshot != null && oldSnapshot.updatedAt > requestStartedAt) {
                skipped = true
            } else {
                snapshots[snapshot.videoId] = snapshot
                // Written even when unchanged, which refreshes updatedAt.
                changed = hasChanged(oldSnapshot, snapshot)
            }
        }
        if (skipped) {
            VideoDebugLogger.logDebug(
                moduleTag = "extra.refresh.skip",
                message = "videoId=${snapshot.videoId} has newer local snapshot"
            )
        }
        // Observers are called after the lock is released, so callbacks never run while the map is
        // locked.
        if (changed) {
            notifyObservers(listOf(snapshot.videoId))
        }
        return changed
    }

    private fun hasChanged(
        oldSnapshot: CylevelVideoInteractionSnapshot?,
        newSnapshot: CylevelVideoInteractionSnapshot
    ): Boolean {
        // commentCountRaw and updatedAt are ignored; a new entry with all three fields null counts
        // as no change.
        if (oldSnapshot == null) {
            return newSnapshot.isLiked != null || newSnapshot.likeCount != null || newSnapshot.commentCount != null
        }
        return oldSnapshot.isLiked != newSnapshot.isLiked ||
            oldSnapshot.likeCount != newSnapshot.likeCount ||
            oldSnapshot.commentCount != newSnapshot.commentCount
    }

    private fun notifyObservers(videoIds: List<Long>) {
        // Each observer's exception is caught so the rest are still notified.
        observers.forEach { observer ->
            try {
                observer.onVideoIdsChanged(videoIds)
            } catch (t: Throwable) {
                VideoDebugLogger.logInfo(
                    moduleTag = "extra.repository.notify",
                    message = "observer failed: ${t.message}"
                )
            }
        }
    }

    private fun mergeSnapshot(
        current: CylevelVideoInteractionSnapshot,
        other: CylevelVideoInteractionSnapshot,
        updatedAt: Long
    ): CylevelVideoInteractionSnapshot {
        // Any non-null field from other wins, so an empty count string replaces a cached count
        // while null keeps it.
        return current.copy(
            isLiked = other.isLiked ?: current.isLiked,
            likeCount = other.likeCount ?: current.likeCount,
            commentCount = other.commentCount ?: current.commentCount,
            commentCountRaw = other.commentCountRaw ?: current.commentCountRaw,
            updatedAt = updatedAt
        )
    }

    companion object {
        /**
         * Created eagerly when the companion object is initialised.
         */
        private val instance = CylevelVideoInteractionRepository()

        fun getInstance(): CylevelVideoInteractionRepository {
            return instance
        }
    }
}
