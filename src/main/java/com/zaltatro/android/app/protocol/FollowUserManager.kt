/*
 * Runs follow, unfollow and follower-list requests off the main thread and delivers their results
 * through FollowCallback on the main thread. Each public method builds an Observable that emits
 * the user id, switches to the io scheduler to call FollowUserProtocol, then switches back to the
 * Android main thread. It subscribes a success action and an error action. The protocol object is
 * created on first use and shared by every request of the single instance from obtainInstance.
 */
package com.zaltatro.android.app.protocol

import kotlin.jvm.JvmStatic
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 关注用户管理器。
 *
 * 以回调形式封装 [FollowUserProtocol] 的请求。
 */
class FollowUserManager {

    interface FollowCallback<T> {
        fun onSuccess(data: T)
        fun onError(throwable: Throwable)
    }

    /**
     * Created on the first request and reused by every later one.
     */
    private val protocolLazy: Lazy<FollowUserProtocol> = lazy { FollowUserProtocol() }
    private val protocol: FollowUserProtocol
        get() = protocolLazy.value

    /**
     * Results arrive only through the callback; FollowSuccessAction reports a null response as an
     * error.
     */
    fun followUser(userId: Long, followUserId: Long, callback: FollowCallback<FollowUserProtocol.FollowActionResponse>?) {
        buildFollowObservable(userId, followUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FollowSuccessAction(callback),
                FollowErrorAction(callback),
            )
    }

    /**
     * Succeeds only when the relation query returns status 1; a null response or any other status
     * calls neither callback method.
     */
    fun unfollowUser(userId: Long, followUserId: Long, callback: FollowCallback<FollowUserProtocol.RelationData?>?) {
        buildUnfollowObservable(userId, followUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UnfollowSuccessAction(callback),
                UnfollowErrorAction(callback),
            )
    }

    /**
     * Follows the same rule as unfollowUser: onSuccess receives the list data only for status 1,
     * and errors thrown by the request go to onError.
     */
    fun fetchFollowers(userId: Long, callback: FollowCallback<FollowUserProtocol.FollowListData?>?) {
        buildFollowersObservable(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FollowersSuccessAction(callback),
                FollowersErrorAction(callback),
            )
    }

    private fun buildFollowObservable(userId: Long, followUserId: Long): Observable<FollowUserProtocol.FollowActionResponse?> {
        // just emits on the subscribing thread, so the observeOn placed before map moves the
        // protocol call onto an io thread.
        return Observable.just(userId)
            .observeOn(Schedulers.io())
            .map(
                Func1(fun (userIds: Long): FollowUserProtocol.FollowActionResponse? {
                    return predictFollowAction(userIds, followUserId)
                })
            )
    }

    private fun buildUnfollowObservable(
        userId: Long,
        followUserId: Long,
    ): Observable<FollowUserProtocol.RelationQueryResponse?> =
        Observable.just(userId).observeOn(Schedulers.io()).map { queryId: Long ->
            protocol.getFollowRelation2(queryId, followUserId)
        }

    private fun buildFollowersObservable(userId: Long): Observable<FollowUserProtocol.FollowListResponse?> =
        Observable.just(userId).observeOn(Schedulers.io()).map(::fetchFollowerList)

    private fun fetchFollowerList(targetUserId: Long): FollowUserProtocol.FollowListResponse? = protocol.getFollowList2(targetUserId)

    /**
     * Sends the follow request through protocol.follow2 with the source id first and the target id
     * second.
     */
    private fun predictFollowAction(sourceUserId: Long, targetUserId: Long): FollowUserProtocol.FollowActionResponse? =
        protocol.follow2(sourceUserId, targetUserId)

    companion object {
        @Volatile
        private var instance: FollowUserManager? = null

        @JvmStatic
        fun obtainInstance(): FollowUserManager = instance ?: synchronized(this) {
            instance ?: FollowUserManager().also { instance = it }
        }
    }
}
