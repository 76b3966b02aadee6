package com.zaltatro.android.welberex.entity.msg.follow

/**
 * 关注状态变化的监听
 */
interface FollowStatusChangedListener
