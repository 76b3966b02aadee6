/*
 * Answers follow-relationship queries through FollowedUserDao. Each method first lets SwordProxy
 * take over when SwordSwitches.switches2 is set and the proxy reports isSupported, returning its
 * result cast to the method's type. getFollowStates also normalises its input before a single
 * batch lookup.
 */
package com.zaltatro.common.userCenter

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object FollowUserHelper {
    fun getFollowedUserIds(userId: Long): List<Long> {
        if (SwordSwitches.switches2 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(userId, this, 186895503134226L)
            if (swordProxy.isSupported) {
                return swordProxy.result as List<Long>
            }
        }
        return FollowedUserDao.getFollowedUserIds(userId)
    }

    /**
     * 批量检查关注状态。
     * key: checkedUserId, value: 是否已关注
     */
    fun getFollowStates(
        selfUserId: Long,
        targetUserIds: List<Long>,
    ): Map<Long, Boolean> {
        if (SwordSwitches.switches2 != null) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxy2Arg(selfUserId, targetUserIds, this, 186891208166929L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Map<Long, Boolean>
            }
        }
        // Duplicates collapse here, and every distinct id starts as false, including zero or
        // negative ones, so the map has one key per distinct input id in first-seen order.
        val requestIds = targetUserIds.distinct()
        val result = mutableMapOf<Long, Boolean>()
        requestIds.forEach { id ->
            result[id] = false
        }

        // Only positive ids reach the DAO; with selfUserId <= 0 or no positive ids, the all-false
        // map is returned without a query.
        val positiveIds = requestIds.mapNotNull { if (it > 0) it else null }
        if (selfUserId <= 0 || positiveIds.isEmpty()) {
            return result
        }

        // One batch query, turned into a hash set for constant-time lookups. Example: self 10,
        // targets [5, 5, -1, 7], DAO returns [7], result {5=false, -1=false, 7=true}.
        val batchFollowed = FollowedUserDao.getFollowedUserIdsIn(selfUserId, positiveIds).toHashSet()
        for (id in positiveIds) {
            result[id] = id in batchFollowed
        }

        return result
    }

    fun isFollowingAll(
        selfUserId: Long,
        targetUserIds: List<Long>,
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxy2Arg(selfUserId, targetUserIds, this, 186899798101523L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        return FollowedUserDao.replaceFollowedUserIds(selfUserId, targetUserIds)
    }
}
