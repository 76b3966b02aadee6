package com.zaltatro.cylevel.follow.api.sub

/**
 * 关注的 targetId / mixId 数据来源接口。
 */
interface FollowTargetProvider {
    /**
     * targetId is nullable while mixId is not, so users must handle a missing target.
     */
    val targetId: Long?
    val mixId: Long
}
