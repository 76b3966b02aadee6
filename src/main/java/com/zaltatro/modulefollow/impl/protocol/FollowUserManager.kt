/*
 * Runs follow, unfollow, follow-list and relation queries against a FollowUserProtocol off the
 * main thread and reports results through FollowCallback. Each public method wraps the user id in
 * an Observable, shifts to the io scheduler, maps the id through a companion helper that calls the
 * protocol synchronously, shifts back to the main thread, and subscribes a matching success and
 * error action. One shared instance comes from getInstance, and every call uses one lazily created
 * protocol object.
 */
package com.zaltatro.modulefollow.impl.protocol

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// instance方式创建单例模式
class FollowUserManager {

    // 使用lazy创建protocol对象
    private val service: Lazy<FollowUserProtocol> = lazy { createService() }

    companion object {

        /**
         * Volatile so a thread that reads a non-null instance outside the lock also sees it fully
         * constructed.
         */
        @Volatile
        private var instance: FollowUserManager? = null
        @JvmStatic
        fun getInstance(): FollowUserManager {
            // The first read skips the lock once set; the second read inside synchronized stops
            // two threads that both passed the first check from each building a manager.
            return instance ?: synchronized(this) {
                instance ?: FollowUserManager().also { instance = it }
            }
        }

        /**
         * Takes targetId before userId but passes them to the protocol as userId, targetId;
         * requestFollow and requestFollowRelation swap the same way.
         */
        private fun requestUnFollow(
            followUserManager: FollowUserManager,
            targetId: Long,
            userId: Long
        ): FollowUserProtocol.FollowActionResponse? {
            return followUserManager.getService().unfollow(userId, targetId)
        }

        /**
         * Applies the captured request lambda to the emitted id, so the blocking call runs on
         * whatever thread map runs on.
         */
        private fun mapUnFollow(
            followUserManager: (value: Long) -> FollowUserProtocol.FollowActionResponse?,
            value: Long
        ): FollowUserProtocol.FollowActionResponse? {
            return followUserManager.invoke(value)
        }

        private fun requestFollow(
            followUserManager: FollowUserManager,
            targetId: Long,
            userId: Long
        ): FollowUserProtocol.FollowActionResponse? {
            return followUserManager.getService().follow(userId, targetId)
        }

        private fun mapFollow(
            followUserManager: (value: Long) -> FollowUserProtocol.FollowActionResponse?,
            value: Long
        ): FollowUserProtocol.FollowActionResponse? {
            return followUserManager.invoke(value)
        }

        /**
         * Page and pageSize reach the protocol unchanged, after userId.
         */
        private fun requestFollowList(
            followUserManager: FollowUserManager,
            page: Int,
            pageSize: Int,
            userId: Long
        ): FollowUserProtocol.FollowListResponse? {
            return followUserManager.getService().getFollowList(userId, page, pageSize)
        }

        private fun mapFollowList(
            followUserManager: (value: Long) -> FollowUserProtocol.FollowListResponse?,
            value: Long
        ): FollowUserProtocol.FollowListResponse? {
            return followUserManager.invoke(value)
        }

        private fun requestFollowRelation(
            followUserManager: FollowUserManager,
            targetId: Long,
            userId: Long
        ): FollowUserProtocol.RelationQueryResponse? {
            return followUserManager.getService().getFollowRelation(userId, targetId)
        }

        private fun mapFollowRelation(
            followUserManager: (value: Long) -> FollowUserProtocol.RelationQueryResponse?,
            value: Long
        ): FollowUserProtocol.RelationQueryResponse? {
            return followUserManager.invoke(value)
        }
    }

    /**
     * The lambda captures this manager and targetId, leaving only userId to flow through the
     * stream.
     */
    private fun followObservable(userId: Long, targetId: Long): Observable<FollowUserProtocol.FollowActionResponse?> {
        val function: (Long) -> FollowUserProtocol.FollowActionResponse? = { value -> requestFollow(this, targetId, value) }
        // observeOn(io) moves the map, and so the network call, onto an io thread; an exception
        // thrown there ends the stream in the error action.
        return Observable.just<Long>(userId)
            .observeOn(Schedulers.io())
            .map<FollowUserProtocol.FollowActionResponse?> { value -> mapFollow(function, value) }
    }

    private fun unFollowObservable(userId: Long, targetId: Long): Observable<FollowUserProtocol.FollowActionResponse?> {
        val function: (Long) -> FollowUserProtocol.FollowActionResponse? = { value -> requestUnFollow(this, targetId, value) }
        return Observable.just<Long>(userId)
            .observeOn(Schedulers.io())
            .map<FollowUserProtocol.FollowActionResponse?> { value -> mapUnFollow(function, value) }
    }

    private fun getFollowListObservable(userId: Long, page: Int, pageSize: Int): Observable<FollowUserProtocol.FollowListResponse?> {
        val function: (Long) -> FollowUserProtocol.FollowListResponse? = { value -> requestFollowList(this, page, pageSize, value) }
        return Observable.just<Long>(userId)
            .observeOn(Schedulers.io())
            .map<FollowUserProtocol.FollowListResponse?> { value -> mapFollowList(function, value) }
    }

    private fun getFollowRelationObservable(userId: Long, targetId: Long): Observable<FollowUserProtocol.RelationQueryResponse?> {
        val function: (Long) -> FollowUserProtocol.RelationQueryResponse? = { value -> requestFollowRelation(this, targetId, value) }
        return Observable.just<Long>(userId)
            .observeOn(Schedulers.io())
            .map<FollowUserProtocol.RelationQueryResponse?> { value -> mapFollowRelation(function, value) }
    }

    /**
     * First access runs createService; Kotlin's default lazy is synchronized, so concurrent first
     * calls still share one protocol object.
     */
    private fun getService(): FollowUserProtocol {
        return service.value
    }

    private fun createService(): FollowUserProtocol {
        return FollowUserProtocol()
    }

    /**
     * 关注
     * @param userId
     * @param targetId
     * @param callback
     */
    fun follow(userId: Long, targetId: Long, callback: FollowCallback<FollowUserProtocol.FollowActionResponse>?) {
        // The second observeOn delivers results to the actions on the main thread, so callbacks
        // may touch UI; this method returns at once without waiting.
        followObservable(userId, targetId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowSuccessAction(callback), FollowErrorAction(callback))
    }

    /**
     * 取消关注
     * @param userId
     * @param targetId
     * @param callback
     */
    fun unFollow(userId: Long, targetId: Long, callback: FollowCallback<FollowUserProtocol.FollowActionResponse>?) {
        // The unfollow action classes behave like the follow ones: a null response becomes
        // onError.
        unFollowObservable(userId, targetId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnFollowSuccessAction(callback), UnFollowErrorAction(callback))
    }

    /**
     * 获取关注列表
     * @param userId
     * @param page
     * @param pageSize
     * @param callback
     */
    @JvmOverloads
    fun getFollowList(userId: Long, callback: FollowCallback<FollowUserProtocol.FollowListData>?, page: Int, pageSize: Int) {
        // Success needs status 1 and non-null data, checked in FollowListSuccessAction; anything
        // else reaches onError.
        getFollowListObservable(userId, page, pageSize).observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowListSuccessAction(callback), FollowListErrorAction(callback))
    }

    /**
     * 获取关注关系
     * @param userId
     * @param targetId
     * @param callback
     */
    fun getFollowRelation(userId: Long, targetId: Long, callback: FollowCallback<FollowUserProtocol.RelationData?>?) {
        // Relation results are passed on only when errorCode equals 1, checked in
        // FollowRelationSuccessAction.
        getFollowRelationObservable(userId, targetId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowRelationSuccessAction(callback), FollowRelationErrorAction(callback))
    }

    /**
     * onSuccess takes a nullable T so relation data that is absent can pass through; onError
     * receives both thrown exceptions and Throwables built by the success actions.
     */
    interface FollowCallback<T> {
        // 成功回调
        fun onSuccess(data: T?)

        // 失败回调
        fun onError(throwable: Throwable)
    }
}
