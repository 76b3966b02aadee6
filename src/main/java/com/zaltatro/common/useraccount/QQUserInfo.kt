/*
 * Holds an open id, a nickname, an avatar URL and an update timestamp for a user, with Gson names
 * set by SerializedName. Equality and hash depend only on openId, while compareTo orders by
 * updateMillis, oldest first. Each public getter returns a SwordProxy result instead of its field
 * when SwordSwitches.switches1 is set and the proxy supports the call.
 */
package com.zaltatro.common.useraccount

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * openId has no default, so every Kotlin construction must supply it. nickName and avatarUrl
 * default to empty strings and may be null, and updateMillis defaults to the construction time.
 */
class QQUserInfo(
    openId: String,
    nickName: String? = "",
    avatarUrl: String? = "",
    @SerializedName("updateMillis") private var updateMillis: Long = System.currentTimeMillis()
) : Comparable<QQUserInfo> {

    @SerializedName("openid")
    var openId: String = openId
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxyResult = SwordProxy.proxy0Arg(this, 25250113109006L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return field
        }
        /**
         * A private setter keeps openId fixed after construction for outside callers, which keeps
         * the hash stable while the object sits in a set.
         */
        private set

    @SerializedName("nickName")
    var nickName: String? = nickName
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxyResult = SwordProxy.proxy0Arg(this, 25258703044104L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
            }
            return field
        }
        private set

    @SerializedName("avatarUrl")
    var avatarUrl: String? = avatarUrl
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxyResult = SwordProxy.proxy0Arg(this, 25267292978698L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
            }
            return field
        }
        private set

    override fun compareTo(other: QQUserInfo): Int {
        if (SwordSwitches.switches1 != null) {
            val swordProxyResult = SwordProxy.proxy1Arg(other, this, 25284472847886L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // With updateMillis values of 500 and 900, this returns a negative value, so the 900 entry
        // sorts last.
        return updateMillis.compareTo(other.updateMillis) //updateMillis 大的排在后面
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        // Requires the same runtime class, so subclass instances never compare equal.
        if (QQUserInfo::class.java != obj.javaClass) {
            return false
        }
        val other: QQUserInfo = obj as QQUserInfo
        // Nickname, avatar and timestamp are ignored here, so two records for one openId are equal
        // even if one is stale.
        if (openId != other.openId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing only openId, so entries that share an openId but differ in
        // nickname or avatar collapse into one in hash-based sets.
        return openId.hashCode()
    }
}
