/*
 * Holds a reward publisher's identifiers, nickname and avatar, with proxied getters like the other
 * reward classes and a check for whether anything is worth showing. No getter is declared for
 * nickname; only hasAnyInfo reads it.
 */
package com.zaltatro.android.app.player.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class RewardPublisherInfo(
    private val venusId: String? = null,
    private val kugouUserId: Long? = null,
    private val nickname: String? = null,
    private val avatar: String? = null
) {
    fun avatar(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146312356549649L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return avatar
    }

    fun kugouUserId(): Long? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146303766614551L)
            if (result.isSupported) {
                return result.result as Long?
            }
        }
        return kugouUserId
    }

    fun venusId(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146299471647254L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return venusId
    }

    /** 至少包含一项可展示的信息 */
    val hasAnyInfo: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146316651516946L)
                if (result.isSupported) {
                    // A null proxied result throws here, because the cast target Boolean is
                    // non-null.
                    return result.result as Boolean
                }
            }
            // Strings count only when not blank, but kugouUserId counts whenever it is non-null.
            // So blank venusId, nickname and avatar with kugouUserId 0 still yield true, while all
            // null or blank yields false.
            return !venusId.isNullOrBlank() ||
                kugouUserId != null ||
                !nickname.isNullOrBlank() ||
                !avatar.isNullOrBlank()
        }
}
