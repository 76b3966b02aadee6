/*
 * Syncs the logged-in user's follow list from a paged server API into local preferences and
 * ConfirmedFollowStateStore. Callers go through requestSync or forceRefresh, which decide under
 * one lock whether to queue the callback, answer at once or start a run. A run goes beginSync →
 * requestPage → processPage → advancePage, fetching one page at a time; runSyncInBackground then
 * checks and commits on an io thread, and finishSync settles callbacks, notifies listeners and may
 * restart for a queued force. A SessionKey of user id and generation is rechecked at the
 * asynchronous steps, so work begun before a user switch is dropped. Completion callbacks are
 * delivered on the main thread.
 */
package com.zaltatro.modulefollow.impl

import android.os.Handler
import android.os.Looper
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.userCenter.FollowUserHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulefollow.impl.protocol.FollowUserManager
import com.zaltatro.modulefollow.impl.protocol.FollowUserProtocol
import app.follow.cache.ConfirmedFollowStateStore
import java.util.Collections
import java.util.WeakHashMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.user.CommonEnvManager

object FollowListSyncCoordinator {

    private const val TAG = "CylevelFollowSync"
    private const val PAGE_SIZE = 20
    private val lock = Any()
    /**
     * Listeners are held weakly, so one with no other reference can vanish without removeListener;
     * the set is touched only under lock, and finishSync copies it before calling out.
     */
    private val listeners = Collections.newSetFromMap(WeakHashMap<Listener, Boolean>())
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Zero stands for no logged-in user; requestSync and forceRefresh reject non-positive ids, so
     * no sync runs for it.
     */
    private var currentUserId = 0L

    // Bumped on every user switch so results of an older session are ignored.
    private var generation = 0L
    /**
     * State of the current session's sync; null after a user switch until the next request creates
     * it.
     */
    private var syncState: SyncState? = null

    /**
     * Comparing both fields means a switch A→B→A still invalidates A's earlier work, because the
     * generation has moved on by two.
     */
    internal data class SessionKey(
        val userId: Long,
        val generation: Long,
    )

    /**
     * version and total come from the first page and later pages must match them; visitedPages
     * guards against page loops; confirmedStateSequence is read once in beginSync and passed to
     * the commit.
     */
    private data class PageAccumulator(
        val version: Long,
        val total: Int,
        val items: MutableList<FollowUserProtocol.FollowUserInfo>,
        val visitedPages: MutableSet<Int>,
        val confirmedStateSequence: Long,
    )

    /**
     * checked records that the last finished run succeeded, letting non-force requests answer at
     * once; inFlight marks a running chain and currentForce whether it was forced; pendingForce
     * and pendingForceCallbacks hold a force request that must run after the current chain.
     */
    private data class SyncState(
        val key: SessionKey,
        var checked: Boolean = false,
        var inFlight: Boolean = false,
        var currentForce: Boolean = false,
        var pendingForce: Boolean = false,
        val currentCallbacks: MutableList<CompletionCallback> = ArrayList(),
        val pendingForceCallbacks: MutableList<CompletionCallback> = ArrayList(),
    )

    interface CompletionCallback {
        fun onComplete(success: Boolean)
    }

    interface Listener {
        fun onListChanged(userId: Long)
    }

    fun addListener(listener: Listener) {
        synchronized(lock) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: Listener) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }

    /**
     * A logout or non-positive id maps to 0. Example: user 5 logged in, call with isLoggedIn=false
     * gives target 0, so switchUser bumps generation, clears syncState and returns user 5's
     * waiting callbacks, which are failed outside the lock.
     */
    fun setLoggedInUser(isLoggedIn: Boolean, userId: Long) {
        val targetUserId = if (isLoggedIn) {
            userId.takeIf { it > 0L } ?: 0L
        } else {
            0L
        }
        val callbacks = synchronized(lock) {
            if (currentUserId == targetUserId) {
                emptyList()
            } else {
                switchUser(targetUserId)
            }
        }
        notifyCallbacks(callbacks, success = false)
    }

    fun requestSync(
        userId: Long,
        force: Boolean,
        callback: CompletionCallback? = null,
    ) {
        // Non-positive ids fail the callback at once and create no state.
        if (userId <= 0L) {
            callback?.let { notifyCallbacks(listOf(it), success = false) }
            return
        }
        var switchedCallbacks = emptyList<CompletionCallback>()
        var immediateKey: SessionKey? = null
        var immediateSuccess = false
        synchronized(lock) {
            // Switching first fails the old user's waiting callbacks and makes the key below carry
            // the new generation.
            switchedCallbacks = switchUser(userId)
            val key = newSessionKey(userId)
            val state = syncState?.takeIf { it.key == key } ?: SyncState(key).also { syncState = it }
            when {
                state.inFlight && force && state.currentForce -> {
                    callback?.let { state.currentCallbacks.add(it) }
                }

                state.inFlight && force -> {
                    state.pendingForce = true
                    callback?.let { state.pendingForceCallbacks.add(it) }
                }

                state.inFlight -> {
                    callback?.let { state.currentCallbacks.add(it) }
                }

                // Example: after one successful requestSync(7, false), a second requestSync(7,
                // false) reports success immediately with no request.
                !force && state.checked -> {
                    immediateSuccess = true
                    immediateKey = null
                }

                else -> {
                    state.inFlight = true
                    state.currentForce = force
                    callback?.let { state.currentCallbacks.add(it) }
                    immediateKey = key
                }
            }
        }
        // Notifications happen after the lock is released so callback code does not run while
        // holding it.
        notifyCallbacks(switchedCallbacks, success = false)
        if (immediateSuccess) {
            callback?.let { notifyCallbacks(listOf(it), success = true) }
            return
        }
        immediateKey?.let(::beginSync)
    }

    /**
     * Unlike requestSync there is no callback, and a run in flight, even a forced one, gets
     * pendingForce so a fresh run follows it.
     */
    fun forceRefresh(userId: Long) {
        if (userId <= 0L) {
            return
        }
        var switchedCallbacks = emptyList<CompletionCallback>()
        var immediateKey: SessionKey? = null
        synchronized(lock) {
            switchedCallbacks = switchUser(userId)
            val key = newSessionKey(userId)
            val state = syncState?.takeIf { it.key == key } ?: SyncState(key).also { syncState = it }
            if (state.inFlight) {
                state.pendingForce = true
            } else {
                state.inFlight = true
                state.currentForce = true
                immediateKey = key
            }
        }
        notifyCallbacks(switchedCallbacks, success = false)
        immediateKey?.let(::beginSync)
    }

    /**
     * Called with lock held. Bumping generation makes every key of the old session fail
     * matchesSession; the drained callbacks are returned for the caller to fail outside the lock.
     */
    private fun switchUser(userId: Long): List<CompletionCallback> {
        if (currentUserId == userId) {
            return emptyList()
        }
        val callbacks = drainCallbacks(syncState)
        currentUserId = userId
        generation += 1L
        syncState = null
        return callbacks
    }

    /**
     * Both lists are cleared after copying so the same callbacks cannot be notified twice.
     */
    private fun drainCallbacks(state: SyncState?): List<CompletionCallback> {
        if (state == null) {
            return emptyList()
        }
        val callbacks = ArrayList<CompletionCallback>()
        callbacks.addAll(state.currentCallbacks)
        callbacks.addAll(state.pendingForceCallbacks)
        state.currentCallbacks.clear()
        state.pendingForceCallbacks.clear()
        return callbacks
    }

    /**
     * Called right after switchUser, so the ids already match and this builds the key from the
     * current generation.
     */
    private fun newSessionKey(userId: Long): SessionKey {
        if (currentUserId != userId) {
            currentUserId = userId
            generation += 1L
            syncState = null
        }
        return SessionKey(
            userId = userId,
            generation = generation,
        )
    }

    /**
     * A stale key still goes through finishSync, which returns early for it.
     */
    private fun beginSync(key: SessionKey) {
        if (!isSessionActive(key)) {
            finishSync(key, success = false, updated = false)
            return
        }
        DebugLog.logDebugPair(TAG, "开始同步关注列表 userId=${key.userId}")
        requestPage(
            key = key,
            page = 1,
            accumulator = null,
            confirmedStateSequence = ConfirmedFollowStateStore.getSequence(key.userId),
        )
    }

    /**
     * Each page is its own request; key, page and accumulator ride in the callback closure, so
     * pages chain without shared mutable state. A null response or error ends the run as failed.
     */
    private fun requestPage(
        key: SessionKey,
        page: Int,
        accumulator: PageAccumulator?,
        confirmedStateSequence: Long,
    ) {
        if (!isSessionActive(key)) {
            finishSync(key, success = false, updated = false)
            return
        }
        FollowUserManager.getInstance().getFollowList(
            key.userId,
            object : FollowUserManager.FollowCallback<FollowUserProtocol.FollowListData> {
                override fun onSuccess(data: FollowUserProtocol.FollowListData?) {
                    if (data == null || !isSessionActive(key)) {
                        finishSync(key, success = false, updated = false)
                        return
                    }
                    processPage(
                        key = key,
                        requestedPage = page,
                        data = data,
                        accumulator = accumulator,
                        confirmedStateSequence = confirmedStateSequence,
                    )
                }

                override fun onError(throwable: Throwable) {
                    finishSync(key, success = false, updated = false)
                }
            },
            page,
            PAGE_SIZE,
        )
    }

    private fun processPage(
        key: SessionKey,
        requestedPage: Int,
        data: FollowUserProtocol.FollowListData,
        accumulator: PageAccumulator?,
        confirmedStateSequence: Long,
    ) {
        val pageItems = data.lists
        // Rejects a response for a different page than asked, a negative version or total, or a
        // missing list.
        if (data.page != requestedPage || data.listVer < 0L || data.total < 0 || pageItems == null) {
            finishSync(key, success = false, updated = false)
            return
        }
        // First page: if the local version equals the server's and a full sync was committed
        // before, paging stops. Example: local version 7, sync state 1, server listVer 7 → success
        // with updated=false, so listeners are not told.
        if (accumulator == null) {
            val prefs = CommonSettingPrefs.getInstance()
            val localVersion = prefs.getFollowListVersion(key.userId)
            val hasOfficial = prefs.getFollowListSyncState(key.userId) >= 1
            if (localVersion == data.listVer && hasOfficial) {
                DebugLog.logDebugPair(TAG, "已经最新，无需同步 userId=${key.userId}, version=${data.listVer}")
                loadAndApplyFollowList(key)
                finishSync(key, success = true, updated = false)
                return
            }
            DebugLog.logDebugPair(
                TAG,
                "需要更新，开始更新 userId=${key.userId}, localVersion=$localVersion, remoteVersion=${data.listVer}, total=${data.total}",
            )
            advancePage(
                key = key,
                currentPage = requestedPage,
                currentPageItemCount = pageItems.size,
                nextPage = data.nextPage,
                accumulator = PageAccumulator(
                    version = data.listVer,
                    total = data.total,
                    items = pageItems.toMutableList(),
                    visitedPages = mutableSetOf(requestedPage),
                    confirmedStateSequence = confirmedStateSequence,
                ),
            )
            return
        }
        // A changed version or total between pages means the list moved mid-sync, so the run
        // aborts instead of mixing snapshots.
        if (data.listVer != accumulator.version || data.total != accumulator.total) {
            finishSync(key, success = false, updated = false)
            return
        }
        accumulator.items.addAll(pageItems)
        accumulator.visitedPages.add(requestedPage)
        advancePage(
            key = key,
            currentPage = requestedPage,
            currentPageItemCount = pageItems.size,
            nextPage = data.nextPage,
            accumulator = accumulator,
        )
    }

    private fun advancePage(
        key: SessionKey,
        currentPage: Int,
        currentPageItemCount: Int,
        nextPage: Int,
        accumulator: PageAccumulator,
    ) {
        // Example with total 45 and 20 per page: page 1 gives 20 items and nextPage 2, page 2
        // gives 40 and nextPage 3, page 3 gives 45 and nextPage 0, so the commit runs. Ending with
        // 44 items, or passing 45, fails.
        if (accumulator.items.size > accumulator.total) {
            finishSync(key, success = false, updated = false)
            return
        }
        if (nextPage == 0) {
            if (accumulator.items.size == accumulator.total) {
                runSyncInBackground(key, accumulator)
            } else {
                finishSync(key, success = false, updated = false)
            }
            return
        }
        // A next page that does not move forward, was already fetched, or follows an empty page
        // would loop, so the run fails.
        if (nextPage <= currentPage ||
            accumulator.visitedPages.contains(nextPage) ||
            currentPageItemCount == 0
        ) {
            finishSync(key, success = false, updated = false)
            return
        }
        requestPage(
            key = key,
            page = nextPage,
            accumulator = accumulator,
            confirmedStateSequence = accumulator.confirmedStateSequence,
        )
    }

    /**
     * The commit runs on the io scheduler and its result is handled on the main thread.
     */
    private fun runSyncInBackground(key: SessionKey, accumulator: PageAccumulator) {
        Observable.fromCallable { commitPage(key, accumulator) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { success ->
                    onCommitResult(
                        key = key,
                        accumulator = accumulator,
                        success = success,
                    )
                },
                { throwable ->
                    onSyncError(key, throwable)
                },
            )
    }

    /**
     * Commits only if FollowUserHelper.isFollowingAll accepts every fetched id; the session is
     * checked again after that call so a switch during it is caught. false leads to finishSync
     * with failure.
     */
    private fun commitPage(
        key: SessionKey,
        accumulator: PageAccumulator,
    ): Boolean {
        if (!isSessionActive(key)) {
            return false
        }
        val userIds = accumulator.items.map { it.userId }
        val isFollowing = FollowUserHelper.isFollowingAll(key.userId, userIds)
        if (isFollowing && isSessionActive(key)) {
            val success = commitAccumulator(
                key = key,
                accumulator = accumulator,
            )
            if (success) {
                return true
            }
            return false
        } else {
            return false
        }
    }

    /**
     * Under the lock a user switch cannot slip between the session check and the writes. Sync
     * state 1 is what processPage later reads as a completed full sync.
     */
    private fun commitAccumulator(
        key: SessionKey,
        accumulator: PageAccumulator,
    ): Boolean {
        synchronized(lock) {
            if (!matchesSession(key) || CommonEnvManager.getUserId() != key.userId) {
                return false
            }
            val prefs = CommonSettingPrefs.getInstance()
            prefs.setFollowListVersion(key.userId, accumulator.version)
            prefs.setFollowListSyncState(key.userId, 1)
            ConfirmedFollowStateStore.applySync(
                key.userId,
                accumulator.version,
                accumulator.confirmedStateSequence,
            )
        }
        return true
    }

    /**
     * updated follows success, so listeners hear only after a real commit.
     */
    private fun onCommitResult(
        key: SessionKey,
        accumulator: PageAccumulator,
        success: Boolean,
    ) {
        if (success && isSessionActive(key)) {
            DebugLog.logDebugPair(
                TAG,
                "更新完成 userId=${key.userId}, version=${accumulator.version}, total=${accumulator.total}",
            )
            loadAndApplyFollowList(key)
        }
        finishSync(
            key = key,
            success = success,
            updated = success,
        )
    }

    private fun onSyncError(
        key: SessionKey,
        throwable: Throwable,
    ) {
        finishSync(key, success = false, updated = false)
    }

    /**
     * Failures here are only reported and do not change the sync result.
     */
    private fun loadAndApplyFollowList(key: SessionKey) {
        Observable.fromCallable { fetchFollowIds(key) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { followIds -> applyFollowIds(key, followIds) },
                { throwable -> DebugLog.reportException(throwable) },
            )
    }

    private fun applyFollowIds(
        key: SessionKey,
        followIds: List<Long>,
    ) {
        if (isSessionActive(key)) {
            logFollowed(userIds = followIds)
        }
    }

    private fun fetchFollowIds(key: SessionKey): List<Long> {
        return FollowUserHelper.getFollowedUserIds(key.userId)
    }

    /**
     * Non-positive ids and duplicates are dropped before logging.
     */
    private fun logFollowed(userIds: Iterable<Long>) {
        val normalized = userIds.filter { it > 0L }
        DebugLog.logDebugPair(TAG, "关注了{${normalized.distinct().joinToString(",")}}")
    }

    /**
     * A stale key returns silently; its callbacks were already failed by switchUser. checked takes
     * success, so after a failed run the next non-force request goes to the network again.
     */
    private fun finishSync(
        key: SessionKey,
        success: Boolean,
        updated: Boolean,
    ) {
        var callbacks = emptyList<CompletionCallback>()
        var listenersSnapshot = emptyList<Listener>()
        var shouldRunAgain = false
        synchronized(lock) {
            val state = syncState
            if (!matchesSession(key) || CommonEnvManager.getUserId() != key.userId || state == null || state.key != key) {
                return
            }
            callbacks = state.currentCallbacks.toList()
            state.currentCallbacks.clear()
            state.checked = success
            shouldRunAgain = state.pendingForce
            state.pendingForce = false
            // The queued force takes over with the same key: its callbacks become current and
            // inFlight stays true so new requests join it.
            if (shouldRunAgain) {
                state.inFlight = true
                state.currentForce = true
                state.currentCallbacks.addAll(state.pendingForceCallbacks)
                state.pendingForceCallbacks.clear()
            } else {
                state.inFlight = false
                state.currentForce = false
            }
            listenersSnapshot = if (updated && success) {
                listeners.toList()
            } else {
                emptyList()
            }
        }
        notifyCallbacks(callbacks, success)
        listenersSnapshot.forEach { it.onListChanged(key.userId) }
        // Restart happens after notifying and outside the lock.
        if (shouldRunAgain) {
            beginSync(key)
        }
    }

    /**
     * Runs inline on the main thread, otherwise posts to it; runCatching keeps one throwing
     * callback from stopping the rest.
     */
    private fun notifyCallbacks(callbacks: List<CompletionCallback>, success: Boolean) {
        if (callbacks.isEmpty()) {
            return
        }
        val runnable = Runnable {
            callbacks.forEach { callback ->
                runCatching {
                    callback.onComplete(success)
                }.onFailure(DebugLog::reportException)
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * The session fields are read under the lock; the CommonEnvManager user id must also match the
     * key.
     */
    private fun isSessionActive(key: SessionKey): Boolean {
        val inSession = synchronized(lock) { matchesSession(key) }
        return inSession && CommonEnvManager.getUserId() == key.userId
    }

    private fun matchesSession(key: SessionKey): Boolean {
        return currentUserId == key.userId && generation == key.generation
    }
}
