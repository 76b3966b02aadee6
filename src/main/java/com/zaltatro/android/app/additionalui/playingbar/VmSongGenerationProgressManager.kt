/*
 * Keeps one app-wide view of the latest song generation progress by polling a server endpoint
 * while at least one listener is registered, and turns each response into an Idle, Generating,
 * Completed or Failed state. The first listener starts tracking. Each response is fetched on the
 * io scheduler and handled on the main thread, and a Generating response schedules the next poll
 * on a main-looper Handler. A version counter is bumped on every start, restart and stop, so a
 * response whose captured version no longer matches is dropped. Generating states carry a start
 * and a target percent so the UI can animate between polls.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.account3.SubscriptionUtils
import app.realtime.ConfigManager2
import com.zaltatro.android.app.player.protocol.LatestSongProgressInfo
import com.zaltatro.android.app.player.protocol.LatestSongProgressProtocol
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal object VmSongGenerationProgressManager {
    private const val TAG = "xyz_song_generate"

    /**
     * The UI moves Idle -> Generating -> Completed, or to Failed after an error; Failed is never
     * stored as the current state, only dispatched.
     */
    sealed class SongGenerationState {
        object Idle : SongGenerationState()

        /**
         * startPercent is where the bar should begin and targetPercent where it should end after
         * durationMillis, which is also the delay before the next poll; progressPercent and
         * remainingSec are the raw server values.
         */
        class Generating(
            val startPercent: Int,
            val targetPercent: Int,
            val durationMillis: Long,
            val remainingSec: Long,
            val progressPercent: Int,
            val toast: String,
            val ugcId: String,
        ) : SongGenerationState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Generating) return false

                if (startPercent != other.startPercent) return false
                if (targetPercent != other.targetPercent) return false
                if (durationMillis != other.durationMillis) return false
                if (remainingSec != other.remainingSec) return false
                if (progressPercent != other.progressPercent) return false
                if (toast != other.toast) return false
                if (ugcId != other.ugcId) return false

                return true
            }

            override fun hashCode(): Int {
                var result = startPercent
                result = 31 * result + targetPercent
                result = 31 * result + durationMillis.hashCode()
                result = 31 * result + remainingSec.hashCode()
                result = 31 * result + progressPercent
                result = 31 * result + toast.hashCode()
                result = 31 * result + ugcId.hashCode()
                return result
            }

            override fun toString(): String {
                return "Generating(" +
                    "startPercent=$startPercent, " +
                    "targetPercent=$targetPercent, " +
                    "durationMillis=$durationMillis, " +
                    "remainingSec=$remainingSec, " +
                    "progressPercent=$progressPercent, " +
                    "toast=$toast, " +
                    "ugcId=$ugcId" +
                    ")"
            }
        }

        /**
         * lastRemainingSec and lastProgressPercent come from the last in-progress response seen
         * before completion, and are null when none was kept since the last reset.
         */
        class Completed(
            val remainingSec: Long,
            val progressPercent: Int,
            val ugcId: String,
            val progressStatus: Int,
            val lastRemainingSec: Long?,
            val lastProgressPercent: Int?,
        ) : SongGenerationState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Completed) return false

                if (remainingSec != other.remainingSec) return false
                if (progressPercent != other.progressPercent) return false
                if (ugcId != other.ugcId) return false
                if (progressStatus != other.progressStatus) return false
                if (lastRemainingSec != other.lastRemainingSec) return false
                if (lastProgressPercent != other.lastProgressPercent) return false

                return true
            }

            override fun hashCode(): Int {
                var result = remainingSec.hashCode()
                result = 31 * result + progressPercent
                result = 31 * result + ugcId.hashCode()
                result = 31 * result + progressStatus
                result = 31 * result + (lastRemainingSec?.hashCode() ?: 0)
                result = 31 * result + (lastProgressPercent ?: 0)
                return result
            }

            override fun toString(): String {
                return "Completed(" +
                    "remainingSec=$remainingSec, " +
                    "progressPercent=$progressPercent, " +
                    "ugcId=$ugcId, " +
                    "progressStatus=$progressStatus, " +
                    "lastRemainingSec=$lastRemainingSec, " +
                    "lastProgressPercent=$lastProgressPercent" +
                    ")"
            }
        }

        object Failed : SongGenerationState()
    }

    interface Listener {
        fun onStateChanged(state: SongGenerationState)
    }

    /**
     * All polling callbacks and scheduled runnables run on the main looper, which is why the state
     * below is plain mutable fields.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Insertion ordered and duplicate free, so adding the same listener twice is reported as not
     * added and triggers nothing.
     */
    private val listeners = linkedSetOf<Listener>()

    private var state: SongGenerationState = SongGenerationState.Idle
    /**
     * True while polling should continue; cleared on completion, failure or stop, which makes
     * pending callbacks and scheduleNext no-ops.
     */
    private var tracking = false
    /**
     * Set once the server reports completion; it blocks startTracking until a forced restart, a
     * failure or the last listener leaving clears it.
     */
    private var completed = false
    /**
     * The ugcId of the song currently being tracked, used to detect when the server starts
     * reporting a different song.
     */
    private var currentUgcId: String? = null
    /**
     * Last in-progress response, copied into Completed when generation finishes.
     */
    private var lastProgress: LatestSongProgressInfo? = null
    /**
     * elapsedRealtime of the last Generating update; 0 means no update, which makes
     * interpolateProgress return the state unchanged.
     */
    private var lastUpdateMillis = 0L
    // Bumped on every start/stop so responses of outdated requests are ignored.
    private var version = 0L
    private var refreshSubscription: Subscription? = null
    /**
     * Read from config once per process and never reset.
     */
    private var cachedIntervalMillis: Long? = null

    /**
     * Posted by scheduleNext so each poll starts the next request on the main thread.
     */
    private val pollRunnable = Runnable {
        startRequest()
    }

    fun addListener(listener: Listener, forceRefresh: Boolean) {
        val wasEmpty = listeners.isEmpty()
        val added = listeners.add(listener)
        // A late joiner gets the current progress at once, advanced by the time already elapsed in
        // the current poll interval, instead of waiting for the next response.
        if (added) {
            (state as? SongGenerationState.Generating)?.let { s ->
                notifyListener(listener, interpolateProgress(s))
            }
        }
        when {
            // The when branches are exclusive: a forced refresh restarts polling even if other
            // listeners exist or generation had completed, and the Completed replay below is then
            // skipped.
            forceRefresh -> restartTracking()
            wasEmpty && added -> startTracking()
            // Generation already finished, so no poll runs; the new listener is handed the stored
            // Completed state directly.
            added && completed -> notifyListener(listener, state)
            else -> Unit
        }
    }

    /**
     * Removing the last listener cancels polling and wipes all progress, so the next addListener
     * starts from Idle.
     */
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            stopTracking(clearState = true)
        }
    }

    /**
     * Estimates how far the bar should be at the end of the next interval. Example: start 40, cost
     * 100s, remaining 50s, interval 5000ms gives total 100000, remaining 45000, elapsed 55000, so
     * 55 percent.
     */
    fun computeDisplayPercent(
        startPercent: Int,
        estimatedCostSec: Long,
        remainingSec: Long,
        durationMillis: Long,
    ): Int {
        // Missing estimates or an already finished countdown leave the display where it is rather
        // than dividing by zero.
        if (estimatedCostSec <= 0 || remainingSec <= 0 || durationMillis <= 0) {
            return startPercent
        }

        val totalMillis = estimatedCostSec * 1000L
        val remainingMillisBeforeClamp = remainingSec * 1000L
        // Subtracting the interval projects the remaining time to when the next poll is due, never
        // below zero.
        val remainingMillis =
            (remainingMillisBeforeClamp - durationMillis).coerceAtLeast(0L)
        val elapsedMillis = totalMillis - remainingMillis
        val clientPercent =
            ((elapsedMillis.toDouble() / totalMillis.toDouble()) * 100).toInt()
        // The result never drops below startPercent, for example when remainingSec exceeds
        // estimatedCostSec and elapsed goes negative, and never exceeds 100.
        return minOf(maxOf(startPercent, clientPercent), 100)
    }

    /**
     * No-op while already polling or after completion, so adding more listeners never starts a
     * second poll loop.
     */
    private fun startTracking() {
        if (listeners.isEmpty() || tracking || completed) return
        tracking = true
        version++
        if (DebugLog.DEBUG) {
            DebugLog.debug(TAG, "start shared progress tracking, version=$version")
        }
        startRequest()
    }

    /**
     * Always bumps the version and cancels the pending poll and the in-flight request, so no late
     * response can change state after this call.
     */
    private fun stopTracking(clearState: Boolean) {
        val previousTracking = tracking
        tracking = false
        version++
        cancelRequest()
        if (clearState) {
            completed = false
            currentUgcId = null
            state = SongGenerationState.Idle
            lastProgress = null
            lastUpdateMillis = 0L
        }
        if (DebugLog.DEBUG && (previousTracking || clearState)) {
            DebugLog.debug(
                TAG,
                "stop shared progress tracking, clearState=$clearState, version=$version",
            )
        }
    }

    /**
     * Keeps a Generating state so the next response continues from its targetPercent instead of
     * jumping back; any other state is reset to Idle.
     */
    private fun restartTracking() {
        if (listeners.isEmpty()) return
        cancelRequest()
        tracking = true
        completed = false
        version++
        if (state !is SongGenerationState.Generating) {
            state = SongGenerationState.Idle
            currentUgcId = null
            lastProgress = null
        }
        if (DebugLog.DEBUG) {
            DebugLog.debug(TAG, "restart shared progress tracking, version=$version")
        }
        startRequest()
    }

    /**
     * Only one request is ever in flight: a pending poll and any earlier subscription are
     * cancelled before a new one is issued.
     */
    private fun startRequest() {
        if (!tracking || listeners.isEmpty()) return
        mainHandler.removeCallbacks(pollRunnable)
        refreshSubscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        // Captured now so the result can be matched against the version current when it arrives.
        val requestVersion = version
        refreshSubscription = Observable.just(Unit)
            .map { fetchLatestSongProgress() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { info -> onRequestSuccess(requestVersion, info) },
                { error -> onRequestError(requestVersion, error) },
            )
    }

    private fun fetchLatestSongProgress(): LatestSongProgressInfo? =
        LatestSongProgressProtocol.fetchLatestSongProgress()

    /**
     * Stale responses, and any arriving after tracking stopped or all listeners left, are ignored.
     */
    private fun onRequestSuccess(requestVersion: Long, info: LatestSongProgressInfo?) {
        if (!isCurrentVersion(requestVersion)) return
        handleProgress(info)
    }

    /**
     * Any fetch error ends tracking for all listeners through stopOnFailure.
     */
    private fun onRequestError(requestVersion: Long, error: Throwable) {
        if (!isCurrentVersion(requestVersion)) return
        stopOnFailure("request error: ${error.message}")
    }

    /**
     * A null response counts as a failure, like any status other than 1 or 2.
     */
    private fun handleProgress(info: LatestSongProgressInfo?) {
        if (info == null) {
            stopOnFailure("invalid response")
            return
        }

        when {
            // Status 2, or status 1 with zero seconds left, is treated as completion; polling
            // stops and Completed stays stored for later listeners.
            info.progressStatus == 2 || (info.progressStatus == 1 && info.remainingSec == 0L) -> {
                val lastInfo = lastProgress
                val completedState = SongGenerationState.Completed(
                    remainingSec = info.remainingSec,
                    progressPercent = info.progressPercent,
                    ugcId = info.ugcId,
                    progressStatus = info.progressStatus,
                    lastRemainingSec = lastInfo?.remainingSec,
                    lastProgressPercent = lastInfo?.progressPercent,
                )
                tracking = false
                completed = true
                currentUgcId = null
                state = completedState
                lastUpdateMillis = 0L
                cancelRequest()
                if (DebugLog.DEBUG) {
                    DebugLog.debug(
                        TAG,
                        "generation completed, progressStatus=${info.progressStatus}, remainingSec=${info.remainingSec}",
                    )
                }
                notifyListeners(completedState)
            }

            info.progressStatus == 1 -> {
                // An empty ugcId never counts as a switch, so the previous song's progress is
                // kept.
                val incomingUgcId = info.ugcId.takeIf { it.isNotEmpty() }
                val isSwitchingSong =
                    incomingUgcId != null && incomingUgcId != currentUgcId
                if (isSwitchingSong) {
                    lastProgress = null
                    if (DebugLog.DEBUG) {
                        DebugLog.debug(
                            TAG,
                            "switch song, oldUgcId=$currentUgcId, newUgcId=$incomingUgcId, progress=${info.progressPercent}",
                        )
                    }
                    currentUgcId = incomingUgcId
                }
                val durationMillis = resolveIntervalMillis(info)
                val previousTargetPercent =
                    (state as? SongGenerationState.Generating)?.targetPercent
                // On a switch the bar restarts from the server value; otherwise it never moves
                // backwards. Example: previous target 55 and server 50 give start 55.
                val startPercent =
                    if (isSwitchingSong) {
                        info.progressPercent
                    } else {
                        maxOf(
                            info.progressPercent,
                            previousTargetPercent ?: info.progressPercent,
                        )
                    }
                val targetPercent =
                    computeDisplayPercent(
                        startPercent = startPercent,
                        estimatedCostSec = info.estimatedCostSec,
                        remainingSec = info.remainingSec,
                        durationMillis = durationMillis,
                    )
                state =
                    SongGenerationState.Generating(
                        startPercent = startPercent,
                        targetPercent = targetPercent,
                        durationMillis = durationMillis,
                        remainingSec = info.remainingSec,
                        progressPercent = info.progressPercent,
                        toast = info.toast,
                        ugcId = info.ugcId,
                    )
                lastProgress = info
                lastUpdateMillis = SystemClock.elapsedRealtime()
                if (DebugLog.DEBUG) {
                    DebugLog.debug(
                        TAG,
                        "progress updated, ugcId=$currentUgcId, " +
                            "estimatedCostSec=${info.estimatedCostSec}, remainingSec=${info.remainingSec}, " +
                            "serverProgress=${info.progressPercent}, displayProgress=$startPercent->$targetPercent, " +
                            "nextRequestMillis=$durationMillis",
                    )
                }
                notifyListeners(state)
                // Schedules the next poll after the same interval the UI animates over.
                scheduleNext(durationMillis)
            }

            else -> stopOnFailure("unexpected progress status=${info.progressStatus}")
        }
    }

    /**
     * Each listener's exception is swallowed and logged, so one failing listener cannot stop
     * delivery to the others or break polling.
     */
    private fun notifyListener(listener: Listener, state: SongGenerationState) {
        try {
            listener.onStateChanged(state)
        } catch (e: Throwable) {
            if (DebugLog.DEBUG) {
                DebugLog.debug(TAG, "dispatch progress state error: ${e.message}")
            }
        }
    }

    /**
     * Iterates over a copy, so listeners may add or remove listeners from inside their callback.
     */
    private fun notifyListeners(state: SongGenerationState) {
        listeners.toList().forEach { listener ->
            notifyListener(listener, state)
        }
    }

    /**
     * Resets everything as a removal of the last listener would, then tells listeners about the
     * failure.
     */
    private fun stopOnFailure(reason: String) {
        val listenerCount = listeners.size
        tracking = false
        completed = false
        currentUgcId = null
        state = SongGenerationState.Idle
        lastProgress = null
        lastUpdateMillis = 0L
        cancelRequest()
        if (DebugLog.DEBUG) {
            DebugLog.debug(
                TAG,
                "stop progress tracking after failure, reason=$reason, listenerCount=$listenerCount",
            )
        }
        notifyListeners(SongGenerationState.Failed)
        // After a failure every listener is dropped and must call addListener again to resume
        // tracking.
        listeners.clear()
    }

    /**
     * Skipped once tracking has stopped, for example when completion or failure happened during
     * this same response.
     */
    private fun scheduleNext(delayMillis: Long) {
        if (!tracking || listeners.isEmpty()) {
            return
        }
        mainHandler.removeCallbacks(pollRunnable)
        mainHandler.postDelayed(pollRunnable, delayMillis)
    }

    private fun resolveIntervalMillis(info: LatestSongProgressInfo): Long {
        if (cachedIntervalMillis == null) {
            cachedIntervalMillis =
                ConfigManager2.getInstance().getLong(
                    ConfigKey("listen.switchparam.cylevel.generating_progress_interval"),
                    5_000L,
                )
        }
        // Values of 500ms or less fall back to 5000ms; a configured 300 gives 5000, a configured
        // 8000 gives 8000.
        return cachedIntervalMillis
            ?.takeIf { it > 500L }
            ?: 5_000L
    }

    // Advances the displayed start percent by the time elapsed since the last server update.
    private fun interpolateProgress(
        state: SongGenerationState.Generating,
    ): SongGenerationState.Generating {
        // Without a usable duration or any recorded update there is nothing to interpolate.
        if (state.durationMillis <= 0L || lastUpdateMillis <= 0L) {
            return state
        }

        // Clamped so a clock read past the interval cannot push the bar beyond targetPercent.
        val elapsedMillis =
            (SystemClock.elapsedRealtime() - lastUpdateMillis)
                .coerceIn(0L, state.durationMillis)
        // Linear interpolation. Example: start 40, target 55, duration 5000ms, 2000ms elapsed
        // gives 40 + 15 * 2000 / 5000 = 46.
        val displayProgress =
            state.startPercent +
                (((state.targetPercent - state.startPercent).toLong() * elapsedMillis) /
                    state.durationMillis).toInt()
        // The shortened duration lets the new listener reach targetPercent at the same moment as
        // listeners that started at the beginning of the interval.
        return SongGenerationState.Generating(
            startPercent = displayProgress,
            targetPercent = state.targetPercent,
            durationMillis = state.durationMillis - elapsedMillis,
            remainingSec = state.remainingSec,
            progressPercent = state.progressPercent,
            toast = state.toast,
            ugcId = state.ugcId,
        )
    }

    /**
     * Cancels both the scheduled poll and any in-flight fetch; the subscription reference is
     * cleared so it is not unsubscribed twice.
     */
    private fun cancelRequest() {
        mainHandler.removeCallbacks(pollRunnable)
        refreshSubscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        refreshSubscription = null
    }

    /**
     * A response counts only while tracking is on, listeners remain and no start, restart or stop
     * has happened since it was issued.
     */
    private fun isCurrentVersion(requestVersion: Long): Boolean {
        return tracking && listeners.isNotEmpty() && requestVersion == version
    }
}
