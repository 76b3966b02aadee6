/*
 * Reads follow states for a list of target users, either directly, in the background, or after
 * syncing the follow list, and sends follow or unfollow requests. Reads take FollowUserHelper
 * results, or all-false defaults if it fails, and filter them through ConfirmedFollowStateStore.
 * Background reads run on the RxJava io scheduler and deliver on the main thread. Follow requests
 * go to FollowUserManager with a FollowStateCallback. A shared AtomicBoolean lets the caller hear
 * at most one outcome. On confirmed success the state is stored, and for the logged-in user the
 * follow list is refreshed and a FollowActionEvent is dispatched.
 */
package com.zaltatro.module

import android.os.Handler
import android.os.Looper
import com.zaltatro.common.userCenter.FollowUserHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulefollow.impl.FollowListSyncCoordinator
import com.zaltatro.modulefollow.impl.FollowWidgetApiImpl
import com.zaltatro.modulefollow.impl.protocol.FollowUserManager
import com.zaltatro.modulefollow.impl.protocol.FollowUserProtocol
import com.zaltatro.cylevel.follow.api.IFollowFeature
import com.zaltatro.cylevel.follow.api.sub.IFollowWidgetApi
import com.lordaren.newbee.annotation.HiveImplFace
import app.follow.cache.ConfirmedFollowStateStore
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.user.CommonEnvManager
import vemusevent.FollowActionEvent
import vemusevent.CylevelEventRegistry
import java.util.concurrent.atomic.AtomicBoolean

@HiveImplFace(shoot = IFollowFeature::class)
class CylevelFollowFeature : IFollowFeature {
    /**
     * Used only to post the invalid-argument failure, so even that immediate rejection reaches the
     * caller later, on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun createFollowWidgetApi(): IFollowWidgetApi {
        return FollowWidgetApiImpl()
    }

    /**
     * Runs on the calling thread, and loadStatesAsync calls it from an io thread. If
     * FollowUserHelper throws, the error is reported and targets [5, 7] fall back to {5=false,
     * 7=false} before filtering.
     */
    override fun getLocalUserFollowStates(userId: Long, targetUserIds: List<Long>): Map<Long, Boolean> {
        val fetchedStates = runCatching {
            FollowUserHelper.getFollowStates(userId, targetUserIds)
        }.onFailure { error ->
            error.reportException()
        }.getOrElse {
            buildDefaultStates(targetUserIds)
        }
        return ConfirmedFollowStateStore.filterFollowStates(userId, targetUserIds, fetchedStates)
    }

    override fun getLocalUserFollowStatesAsync(
        userId: Long,
        targetUserIds: List<Long>,
        callback: IFollowFeature.LocalUserFollowStatesCallback
    ) {
        // The list is copied here, so later changes by the caller do not reach the background
        // read.
        loadStatesAsync(userId, targetUserIds.toMutableList()) { states ->
            callback.onResult(states)
        }
    }

    override fun setUserFollowStateAsync(
        userId: Long,
        targetUserId: Long,
        followed: Boolean,
        callback: IFollowFeature.SetUserFollowStateCallback
    ) {
        // Non-positive ids and following oneself fail with code -1 and no throwable, without
        // contacting FollowUserManager or setting the delivery flag.
        if (userId <= 0L || targetUserId <= 0L || userId == targetUserId) {
            mainHandler.post {
                // An exception thrown by the caller's callback is caught and reported, so it does
                // not crash the main looper.
                runCatching {
                    callback.onFailure(targetUserId, followed, -1, null)
                }.orNullReport()
            }
            return
        }

        // FollowStateCallback and invokeFollowCallback share this flag, so only the first outcome
        // reaches the caller, even if FollowUserManager reports more than once.
        val callbackDelivered = AtomicBoolean(false)
        val followCallback = FollowStateCallback(
            followed = followed,
            feature = this,
            callbackDelivered = callbackDelivered,
            callback = callback,
            targetUserId = targetUserId,
            userId = userId
        )

        if (followed) {
            FollowUserManager.getInstance().follow(userId, targetUserId, followCallback)
        } else {
            FollowUserManager.getInstance().unFollow(userId, targetUserId, followCallback)
        }
    }

    override fun syncAndGetUserFollowStatesAsync(
        userId: Long,
        targetUserIds: List<Long>,
        force: Boolean,
        callback: IFollowFeature.SyncedUserFollowStatesCallback
    ) {
        val targetIds = targetUserIds.toMutableList()
        // States are read after the sync finishes, whether or not it succeeded, and the success
        // flag is handed to the caller with them.
        FollowListSyncCoordinator.requestSync(userId, force, object : FollowListSyncCoordinator.CompletionCallback {
            override fun onComplete(success: Boolean) {
                loadStatesAsync(userId, targetIds) { states ->
                    callback.onSynced(states, success)
                }
            }
        })
    }

    private fun loadStatesAsync(
        userId: Long,
        targetUserIds: List<Long>,
        onCompleted: (Map<Long, Boolean>) -> Unit
    ) {
        // The defaults are built once, up front, so both failure paths below can deliver them.
        val fallbackStates = buildDefaultStates(targetUserIds)
        val deliverResult = AtomicBoolean(false)
        Observable.fromCallable {
            getLocalUserFollowStates(userId, targetUserIds)
        }.onErrorReturn { throwable ->
            throwable.reportException()
            // A failure inside the callable becomes the all-false defaults here, so the error
            // handler below sees only failures raised later in the chain.
            fallbackStates
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ states ->
                if (deliverResult.compareAndSet(false, true)) {
                    onCompleted(states)
                }
            }, { error ->
                error.reportException()
                // In RxJava, an exception thrown by onCompleted in the success handler is routed
                // here. The flag is already set by then, so the fallback is not delivered on top
                // of the earlier result.
                if (deliverResult.compareAndSet(false, true)) {
                    onCompleted(fallbackStates)
                }
            })
    }

    /**
     * The LinkedHashMap keeps first-seen order and collapses duplicates, so [3, 3, 8] gives
     * {3=false, 8=false}.
     */
    private fun buildDefaultStates(targetUserIds: List<Long>): Map<Long, Boolean> {
        val defaultStates = LinkedHashMap<Long, Boolean>()
        targetUserIds.forEach { targetUserId ->
            if (!defaultStates.containsKey(targetUserId)) {
                defaultStates[targetUserId] = false
            }
        }
        return defaultStates
    }

    private fun invokeFollowCallback(
        callbackDelivered: AtomicBoolean,
        targetUserId: Long,
        followed: Boolean,
        errCode: Int,
        throwable: Throwable?,
        callback: IFollowFeature.SetUserFollowStateCallback
    ) {
        // Failure is reported only if no outcome has been delivered yet; later outcomes are
        // dropped silently.
        if (callbackDelivered.compareAndSet(false, true)) {
            runCatching {
                callback.onFailure(targetUserId, followed, errCode, throwable)
            }.orNullReport()
        }
    }

    /**
     * Reports the exception held by a runCatching result, if there is one; a successful result
     * does nothing.
     */
    private fun Result<Unit>.orNullReport() {
        val throwable = exceptionOrNull()
        if (throwable != null) {
            throwable.reportException()
        }
    }

    private fun Throwable.reportException() {
        DebugLog.reportException(this)
    }

    private class FollowStateCallback(
        private val followed: Boolean,
        private val feature: CylevelFollowFeature,
        private val callbackDelivered: AtomicBoolean,
        private val callback: IFollowFeature.SetUserFollowStateCallback,
        private val targetUserId: Long,
        private val userId: Long
    ) : FollowUserManager.FollowCallback<FollowUserProtocol.FollowActionResponse> {
        override fun onSuccess(data: FollowUserProtocol.FollowActionResponse?) {
            // When following, error code 31702 counts as success, alongside status 1.
            val isFollowedById31702 = followed && data?.errCode == 31702
            if (data?.status == 1 || isFollowedById31702) {
                // The flag is claimed before storing, so a racing onError cannot report failure
                // for a change that was confirmed.
                if (!callbackDelivered.compareAndSet(false, true)) {
                    return
                }
                // An exception from the store counts as not persisted. Either way the caller still
                // gets onSuccess; only an error is logged.
                val isPersisted = runCatching {
                    ConfirmedFollowStateStore.setFollowed(userId, targetUserId, followed)
                }.onFailure { throwable ->
                    throwable.reportException()
                }.getOrDefault(false)
                if (!isPersisted) {
                    DebugLog.logErrorPair("CylevelFollowFeature", "Failed to persist confirmed follow state")
                }
                runCatching {
                    callback.onSuccess(targetUserId, followed)
                }.orNullReport()
                // The refresh and the event happen only when the request was made for the
                // currently logged-in user.
                if (CommonEnvManager.isLoggedIn() &&
                    CommonEnvManager.getUserId() == userId
                ) {
                    FollowListSyncCoordinator.forceRefresh(userId)
                    runCatching {
                        // The action code is 0 for follow and 1 for unfollow, and both ids are
                        // sent as strings.
                        CylevelEventRegistry.dispatch(
                            FollowActionEvent(
                                if (followed) 0 else 1,
                                userId.toString(),
                                targetUserId.toString()
                            )
                        )
                    }.onFailure { throwable ->
                        throwable.reportException()
                    }
                }
            } else {
                // A null response, or any other status, ends up here. Its errCode, or 0 when there
                // is none, is forwarded with no throwable.
                feature.invokeFollowCallback(
                    callbackDelivered,
                    targetUserId,
                    followed,
                    data?.errCode ?: 0,
                    null,
                    callback
                )
            }
        }

        override fun onError(throwable: Throwable) {
            // Request errors are forwarded with error code 0 and the throwable.
            feature.invokeFollowCallback(
                callbackDelivered,
                targetUserId,
                followed,
                0,
                throwable,
                callback
            )
        }

        /**
         * As a nested class that is not inner, it has no implicit outer receiver, so it carries
         * its own copies of the reporting helpers.
         */
        private fun Result<Unit>.orNullReport() {
            exceptionOrNull()?.reportException()
        }

        private fun Throwable.reportException() {
            DebugLog.reportException(this)
        }
    }

    private companion object
}
