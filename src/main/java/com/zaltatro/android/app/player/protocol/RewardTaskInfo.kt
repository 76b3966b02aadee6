/*
 * Models one bounty task shown in a reward card: identifier, title, description, cover, reward
 * amount, view and submit counts, and optional publisher details. Getters return the SwordProxy
 * value when it is supported and the stored field otherwise. The counts and the amount are
 * non-null and default to 0, while the text fields and the publisher default to null. coverUrl and
 * viewCount have no getters here.
 */
package com.zaltatro.android.app.player.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * - [RewardPublisherInfo] 当前项没有发布者信息时为 null。
 */
data class RewardTaskInfo(
    private val bountyNo: String? = null,
    private val title: String? = null,
    private val description: String? = null,
    private val coverUrl: String? = null,
    private val rewardAmount: Long = 0L,
    private val viewCount: Long = 0L,
    private val submitCount: Long = 0L,
    private val publisherInfo: RewardPublisherInfo? = null
) {
    fun bountyNo(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146067543410192L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return bountyNo
    }

    fun description(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146076133344786L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return description
    }

    fun publisherInfo(): RewardPublisherInfo? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146097608181271L)
            if (result.isSupported) {
                return result.result as RewardPublisherInfo?
            }
        }
        return publisherInfo
    }

    fun rewardAmount(): Long {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146084723279380L)
            if (result.isSupported) {
                // Because the return type is non-null Long, a null proxy result throws instead of
                // falling back to 0.
                return result.result as Long
            }
        }
        // This is 0 when the task was built without an amount, so a real 0 cannot be told apart
        // from a missing value.
        return rewardAmount
    }

    fun submitCount(): Long {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146093313213974L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return submitCount
    }

    fun title(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146071838377489L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return title
    }

    val hasBountyOrTitle: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146101903149072L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // This reads the stored fields directly, so proxied bountyNo() or title() values do
            // not affect it. For example, a blank bountyNo with title "A" gives true, while both
            // blank or null gives false.
            return !bountyNo.isNullOrBlank() || !title.isNullOrBlank()
        }
}
