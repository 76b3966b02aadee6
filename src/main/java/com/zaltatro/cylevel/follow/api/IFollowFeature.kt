/*
 * Declares the follow feature: a factory for the follow-button controller, plus ways to read, sync
 * and set whether one user follows others. Reads and syncs take a list of target IDs and return a
 * map from target user ID to followed flag. Async methods answer through the nested callback
 * interfaces.
 */
package com.zaltatro.cylevel.follow.api

import com.zaltatro.cylevel.follow.api.sub.IFollowWidgetApi
import com.lordaren.newbee.annotation.HiveApiFace

/**
 * 提供关注接口
 */

@HiveApiFace
interface IFollowFeature {

    /**
     * 创建关注 UI 控制器。
     */
    fun createFollowWidgetApi(): IFollowWidgetApi

    /**
     * 读取本地用户关注状态
     */
    fun getLocalUserFollowStatesAsync(
        userId: Long,
        targetUserIds: List<Long>,
        callback: LocalUserFollowStatesCallback
    )

    /**
     * Synchronous form of getLocalUserFollowStatesAsync, returning the same map directly instead
     * of through a callback.
     */
    fun getLocalUserFollowStates(userId: Long, targetUserIds: List<Long>): Map<Long, Boolean>

    /**
     * 同步并获取用户关注状态
     */
    fun syncAndGetUserFollowStatesAsync(
        userId: Long,
        targetUserIds: List<Long>,
        force: Boolean,
        callback: SyncedUserFollowStatesCallback
    )


    /**
     * 修改用户关注状态
     */
    fun setUserFollowStateAsync(
        userId: Long,
        targetUserId: Long,
        followed: Boolean,
        callback: SetUserFollowStateCallback
    )

    fun interface SyncedUserFollowStatesCallback {
        // syncSucceeded is passed alongside the states, so the caller learns whether the sync
        // worked.
        fun onSynced(states: Map<Long, Boolean>, syncSucceeded: Boolean)
    }

    fun interface LocalUserFollowStatesCallback {
        fun onResult(states: Map<Long, Boolean>)
    }

    interface SetUserFollowStateCallback {
        fun onSuccess(targetUserId: Long, followed: Boolean)
        /**
         * throwable is nullable, so a failure may carry only the target, the requested state and
         * an error code.
         */
        fun onFailure(targetUserId: Long, followed: Boolean, errCode: Int, throwable: Throwable?)
    }


}
