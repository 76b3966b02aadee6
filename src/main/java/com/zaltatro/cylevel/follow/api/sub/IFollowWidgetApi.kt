/*
 * Controls one follow button. bind connects views to a target provider and to login, network,
 * state-change and APM hooks. The owner then forwards login changes and follow events, queries or
 * toggles the relation, and finally releases it.
 */
package com.zaltatro.cylevel.follow.api.sub

import app.follow2.FollowStateChangeEvent
import app.follow2.FollowStateEvent
import app.follow2.FollowViews

/**
 * 关注 UI 控制口。
 */
interface IFollowWidgetApi {

    /**
     * 绑定关注按钮。
     *
     * @param followIApmProvider APM 上报
     */
    fun bind(
        views: FollowViews,
        provider: FollowTargetProvider,
        loginAction: ILoginAction,
        networkAction: INetworkAction,
        notifyStateChange: INotifyStateChange,
        followIApmProvider: IApmProvider,
    )

    /**
     * 登录状态改变时调用
     */
    fun onLoginStateChanged(isLoggedIn: Boolean)

    /**
     * 设置是否上报
     */
    fun setReport(isReport: Boolean)

    /**
     * Takes the same FollowStateChangeEvent type that INotifyStateChange.onStateChanged receives.
     */
    fun onFollowEvent(event: FollowStateChangeEvent)

    /**
     * 处理关注状态事件。
     */
    fun onFollowActionEvent(event: FollowStateEvent)


    /**
     * callback is nullable, so a fetch can be started without waiting for the result.
     */
    fun fetchFollowRelation(callback: FollowRelationCallback?)

    /**
     *  关注/取关。
     */
    fun toggleFollow(callback: FollowCallback?)

    /**
     * 释放资源。
     */
    fun release()

    fun onDestroy()

    interface FollowRelationCallback {
        fun onRelationResult(isFollowed: Boolean)
    }

    /**
     * Declares no members.
     */
    interface ToggleCallback

    interface FollowCallback {
        fun onFollowSuccess(targetUserId: Long)
        /**
         * throwable is nullable, so an error may carry only the target ID and code.
         */
        fun onFollowError(targetUserId: Long, errCode: Int, throwable: Throwable?)
    }
}
