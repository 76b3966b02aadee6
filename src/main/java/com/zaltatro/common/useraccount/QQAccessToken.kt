/*
 * Holds an open id, an access token, an expiry value and an update timestamp, with Gson field
 * names set by SerializedName. Tokens are equal and hash alike by openId alone, while compareTo
 * orders them by updateMillis, so two equal tokens can still compare as different. Both public
 * getters may return a SwordProxy result instead of the stored field when SwordSwitches.switches1
 * is set.
 */
package com.zaltatro.common.useraccount

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * updateMillis defaults to the creation time, so a token built without it sorts by when it was
 * constructed.
 */
class QQAccessToken(
    openId: String = "",
    accessToken: String? = "",
    @SerializedName("expires_in") private var expiresIn: Int = 0,
    @SerializedName("updateMillis") private var updateMillis: Long = System.currentTimeMillis()
) : Comparable<QQAccessToken> {

    @SerializedName("openid")
    var openId: String = openId
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxyResult = SwordProxy.proxy0Arg(this, 27535035744778L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return field
        }
        /**
         * With a private setter, the property can be written only inside the class or by
         * reflection-based deserialization.
         */
        private set

    @SerializedName("access_token")
    var accessToken: String? = accessToken
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxyResult = SwordProxy.proxy0Arg(this, 27543625679372L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
            }
            return field
        }
        private set

    override fun compareTo(other: QQAccessToken): Int {
        if (SwordSwitches.switches1 != null) {
            val swordProxyResult = SwordProxy.proxy1Arg(other, this, 27569395483658L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // Sorts in ascending order: a token with updateMillis 1000 comes before one with 2000,
        // because 1000.compareTo(2000) is negative.
        return updateMillis.compareTo(other.updateMillis) //updateMillis 大的排在后面
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        // Requires an exact class match, so a subclass instance never equals a QQAccessToken.
        if (QQAccessToken::class.java != obj.javaClass) {
            return false
        }
        val other: QQAccessToken = obj as QQAccessToken
        // Compares through the openId getter, so a proxied getter value takes part in equality.
        if (openId != other.openId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return openId.hashCode()
    }
}
