/*
 * Receives a FollowStateChangeEvent whenever follow state changes are reported.
 */
package com.zaltatro.cylevel.follow.api.sub

import app.follow2.FollowStateChangeEvent

/**
 * 状态变化通知接口。
 */
interface INotifyStateChange {
    fun onStateChanged(event: FollowStateChangeEvent)
}
